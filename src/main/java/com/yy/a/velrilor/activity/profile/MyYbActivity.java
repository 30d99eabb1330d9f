/*
 * Shows the user's Yb balance. The balance is requested from the pay model on every resume, so it
 * is current after returning to this screen, and onPayYbQueryAck formats the answer.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

import java.math.BigDecimal;

public class MyYbActivity extends BaseFragmentActivity implements PayCallback.PayYbQueryAckCallback {
    private TextView balanceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_yb);

        balanceText = (TextView) findViewById(R.id.tv_balance);

        View rechargeButton = findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.start(MyYbActivity.this, MyYbActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModel.INSTANCE.payModel().queryYb();
    }

    @Override
    public void onPayYbQueryAck(double ybCount) {
        // The BigDecimal holds the exact binary value of the double before it is rounded half up
        // to two places. So 10.5 shows as 10.50, but 1.005, which is stored slightly below that
        // value, shows as 1.00.
        BigDecimal bigDecimal = new BigDecimal(ybCount);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        balanceText.setText(getString(R.string.yb_hint, bigDecimal));
    }

}
