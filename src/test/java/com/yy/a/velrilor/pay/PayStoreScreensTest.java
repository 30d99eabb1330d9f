package com.yy.a.velrilor.pay;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.pay.widget.PayDialog;
import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The YY coin store: an amount outside 1..2000 is refused with its message and starts no payment;
 * a WeChat payment answers unpaid (WeChat's answer comes back through WXPayEntryActivity) and the
 * store shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStoreScreensTest {

    @Test
    public void amountOutOfRangeRefusedAndWeChatAnswersUnpaid() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");
        ActivityNavigator.openYYPayStore(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        YYPayStoreActivity store = Robolectric.buildActivity(YYPayStoreActivity.class, intent).setup().get();
        waitFor(() -> store.findViewById(R.id.btn_charge_quickly).isEnabled());
        EditText amount = store.findViewById(R.id.et_pay_input_money);
        ((CheckBox) store.findViewById(R.id.cb_weixin)).setChecked(true);

        amount.setText("2001");
        store.findViewById(R.id.btn_charge_quickly).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(store.getString(R.string.pay_error_oversize, 2000), shownMessage(store));
        amount.setText("0");
        store.findViewById(R.id.btn_charge_quickly).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(store.getString(R.string.pay_error_invalid), shownMessage(store));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        amount.setText("6");
        store.findViewById(R.id.btn_charge_quickly).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitFor(() -> payDialog(store) != null);
        assertEquals(store.getString(R.string.pay_fail), text(payDialog(store), R.id.tv_title));
        assertEquals("用户取消操作", text(payDialog(store), R.id.tv_message));
    }

    private static Fragment payDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayDialog) {
                return f;
            }
        }
        return null;
    }

    private static String text(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** The message of the notice on screen. */
    private static String shownMessage(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                return text(f, R.id.tv_message);
            }
        }
        return null;
    }
}
