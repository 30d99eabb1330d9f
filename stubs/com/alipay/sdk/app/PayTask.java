// Stand-in for the Alipay SDK's payment (com.alipay.sdk.app.PayTask). There is no Alipay here:
// pay() answers at once, in Alipay's result form, that the user cancelled (resultStatus 6001), so
// nothing is ever paid, unless a test calls setPaidForTest(true), which makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: true makes the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
