package com.yy.a.velrilor.pay;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.mine.activity.MyBalanceActivity;
import com.yy.a.velrilor.pay.widget.PayDialog;
import com.yy.a.velrilor.pay.zbsrecharge.ZbsRechargeActivity;
import com.yy.app.velrilor.pay.redshell.RedShellChargeActivity;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine's balance screen opens the red-shell recharge; an Alipay payment of a typed amount answers
 * unpaid: the screen shows the failure dialog and the red-shell balance stays as it was. So does
 * the purple-gem recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreenTest {

    /** Retrofit answers on the main thread only on Android's VM, as the screens expect. */
    @Test
    public void unpaidAlipayShowsFailureAndCreditsNothing() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");

        MyBalanceActivity mine = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        String before = ((TextView) mine.findViewById(R.id.tv_hb_balance)).getText().toString();
        mine.findViewById(R.id.btn_hb_recharge).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        RedShellChargeActivity store = Robolectric.buildActivity(RedShellChargeActivity.class, intent).setup().get();

        View dialog = payWithAlipay(store);
        assertEquals(store.getString(R.string.pay_fail), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // Past the balance screen's 5 s throttle, so it asks the server again; give it a second.
        long refetch = System.currentTimeMillis() + 5500;
        waitFor(() -> System.currentTimeMillis() > refetch);
        MyBalanceActivity again = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(before, ((TextView) again.findViewById(R.id.tv_hb_balance)).getText().toString());
    }

    /** The purple-gem recharge sells what the pay service offers; Alipay's unpaid answer shows as the failure. */
    @Test
    public void zbsRechargeWithAlipayShowsUnpaid() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");
        ZbsRechargeActivity store = Robolectric.buildActivity(ZbsRechargeActivity.class).setup().get();
        waitFor(() -> store.findViewById(R.id.btn_charge_quickly).isEnabled());
        View dialog = payWithAlipay(store);
        assertEquals(store.getString(R.string.pay_fail), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("用户取消", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    /** Pays 6 with Alipay on the store's screen; the pay result dialog it shows. */
    private static View payWithAlipay(FragmentActivity store) throws InterruptedException {
        ((EditText) store.findViewById(R.id.et_pay_input_money)).setText("6");
        ((CheckBox) store.findViewById(R.id.cb_alipay)).setChecked(true);
        store.findViewById(R.id.btn_charge_quickly).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return payDialog(store) != null;
        });
        return payDialog(store).getView();
    }

    private static Fragment payDialog(FragmentActivity store) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayDialog) {
                return f;
            }
        }
        return null;
    }
}
