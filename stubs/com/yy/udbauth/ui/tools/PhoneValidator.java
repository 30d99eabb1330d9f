// Stand-in for the sign-in SDK's phone check (com.yy.udbauth.ui.tools.PhoneValidator): a number
// written with the international "00" prefix is 00, a country code and the number, all digits.
package com.yy.udbauth.ui.tools;

public class PhoneValidator {
    public static boolean isValidMobile(String number) {
        return number != null && number.matches("00[1-9]\\d{6,16}");
    }
}
