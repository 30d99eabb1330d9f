/*
 * Shows the user's balance. onResume asks the media manager for the balance, and onPayYbQueryAck
 * displays the amount rounded to two decimals.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;

import java.math.BigDecimal;

/**
 * 我的余额界面，显示余额信息
 */
public class MyYbActivity extends BaseFragmentActivity implements PayCallback.PayYbQueryAckCallback {

    private TextView balanceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yb);
        balanceView = (TextView) findViewById(R.id.yb_balance);
        View manageView = findViewById(R.id.yb_manage);
        manageView.setOnClickListener(new OpenMyYbListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again each time the screen returns to the foreground, so the balance refreshes
        // after leaving and coming back.
        AppManager.INSTANCE.getMediaManager().queryYbBalance();
    }

    @Override
    public void onPayYbQueryAck(double amount) {
        // new BigDecimal(double) keeps the exact binary value before rounding half-up. So 1.005,
        // stored as slightly less than 1.005, shows as 1.00, while 2.5 shows as 2.50.
        BigDecimal decimalAmount = new BigDecimal(amount);
        decimalAmount = decimalAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        balanceView.setText(getString(R.string.profile_text_my_yb_balance_hint, decimalAmount));
    }
}
