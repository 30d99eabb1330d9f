/*
 * Shows four account balances. The views start at zero in onCreate. Every onResume looks up the
 * pay component with id 100 and asks it for a balance map, whose values are rounded to two
 * decimals and written into the views. The charge button opens the pay store, and coming back from
 * it runs onResume again, which triggers a fresh query.
 */
package com.yy.a.velrilor.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;

import java.math.BigDecimal;
import java.util.Map;

public class MyYbActivity extends BaseActivity {

    @BindView(R.id.tv_YB)
    TextView ybView;
    @BindView(R.id.tv_ZBS)
    TextView zbsView;
    @BindView(R.id.tv_ZBSQ)
    TextView zbsqView;
    @BindView(R.id.tv_BBS)
    TextView bbsView;

    private PkPayService balanceService;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yb);
        ButterKnife.bind(this);
        resetBalanceViews();
    }

    private void resetBalanceViews() {
        // The first view uses a formatted string resource around zero, while the other three show
        // plain 0.00.
        BigDecimal zero = new BigDecimal(0);
        ybView.setText(ResourceUtil.getFormattedString(R.string.pay_format_string_custom_product_name, zero));
        zbsView.setText("0.00");
        zbsqView.setText("0.00");
        bbsView.setText("0.00");
    }

    @OnClick
    public void gotoChargeYb() {
        ActivityNavigator.openYYPayStore((Context) this);
    }

    @Override protected void onResume() {
        super.onResume();
        balanceService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        if (balanceService != null) {
            // If the component is missing, the views keep their previous text.
            balanceService.queryPayMap(balanceCallback);
        }
    }

    private ErrorAwareCallback<Map<String, Double>> balanceCallback = new ErrorAwareCallback<Map<String, Double>>() {
        @Override public void onSuccess(Map<String, Double> balances) {
            updateBalances(balances);
        }

        // On an error the balances already on screen stay as they are.
        @Override public void onError(int code, String msg) {

        }
    };

    private void updateBalances(Map<String, Double> balances) {
        // All four reads share one try block, so a failure on one key leaves that view and the
        // ones after it unchanged.
        try {
            BigDecimal bdbalance = new BigDecimal(balances.get("balance_yb"));
            // HALF_UP rounding to two places shows 3.5 as 3.50 and 2.125 as 2.13. new
            // BigDecimal(double) throws NumberFormatException for NaN or infinity, which the catch
            // below logs.
            ybView.setText(String.valueOf(bdbalance.setScale(2, BigDecimal.ROUND_HALF_UP)));
            BigDecimal bdbalancezbs = new BigDecimal(balances.get("balance_zbs"));
            zbsView.setText(String.valueOf(bdbalancezbs.setScale(2, BigDecimal.ROUND_HALF_UP)));
            BigDecimal bdbalancezbsq = new BigDecimal(balances.get("balance_zbsq"));
            zbsqView.setText(String.valueOf(bdbalancezbsq.setScale(2, BigDecimal.ROUND_HALF_UP)));
            BigDecimal bdbalanceBBS = new BigDecimal(balances.get("balance_bbs"));
            bbsView.setText(String.valueOf(bdbalanceBBS.setScale(2, BigDecimal.ROUND_HALF_UP)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
