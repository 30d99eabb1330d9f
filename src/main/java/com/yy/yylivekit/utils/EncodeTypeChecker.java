/*
 * Reports whether an encode id is a hardware one: 200 and 220 give true, and every other id, 201
 * and 221 included, gives false.
 */
package com.yy.yylivekit.utils;

public class EncodeTypeChecker {

    public static boolean isHardwareEncode(int encodeType) {
        switch (encodeType) {
            case 200:
            case 220:
                return true;
            case 201:
            case 221:
                return false;
        }

        return false;
    }
}
