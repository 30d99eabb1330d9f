package com.yy.a.velrilor.pay.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** An Alipay payment answers unpaid: the app reads the cancelled status from Alipay's answer. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void alipayPaymentAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String answer = PayUtils.payWithAlipay(activity, new Handler(Looper.getMainLooper()), "order_id=1&total_fee=6");
        PayUtils.AliPayResult result = PayUtils.parseAliPayResult(answer);

        assertEquals("6001", result.resultStatus);
    }
}
