/*
 * Shows the user's wallet: four pay balances and a red shell balance, each written with two
 * decimals. onCreate binds the views, attaches LiveData observers on WalletViewModel and fills
 * zero placeholders. Each onResume asks the view model for the pay balances and, unless a red
 * shell value arrived within the last 5 seconds, for the red shell balance as well. Results return
 * through the observers into showPayBalance and showRedShellInfo, and the latter also updates a
 * static cache and timestamp. The three recharge buttons only open other screens.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.viewmodel.WalletViewModel;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;

import java.math.BigDecimal;

public class MyBalanceActivity extends BaseFragmentActivity<WalletViewModel> {

    @BindView(R.id.tv_yb_balance)
    TextView ybView;
    @BindView(R.id.tv_ZBS_balance)
    TextView zbsView;
    @BindView(R.id.tv_ZBSQ)
    TextView zbsqView;
    @BindView(R.id.tv_BBS)
    TextView bbsView;

    @BindView(R.id.btn_zbs_recharge)
    TextView btnZbsRecharge;
    @BindView(R.id.btn_hb_recharge)
    Button btnHbRecharge;
    @BindView(R.id.tv_hb_balance)
    TextView tvHbBalance;

    //获取红贝数的最小间隔时间
    private static final int MIN_REFRESH_INTERVAL = 5000;
    /**
     * Static, so the last red shell amount outlives this activity instance and is reused by the
     * next one opened within the refresh window; only showRedShellInfo writes it.
     */
    private static long cachedBalance;
    /**
     * -1 means no red shell result has arrived yet in this process, which forces the first refresh
     * to ask the view model.
     */
    private static long lastRefreshTime = -1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yb);
        // Views must be bound before initViews writes placeholders into them and before any
        // observer callback can touch them.
        ButterKnife.bind(this);
        // This assigns presenter, which onResume later depends on; onCreate always runs first, so
        // the field is set by then.
        initViewModel();
        initViews();
    }

    private void initViewModel() {
        presenter = ViewModelProviders.of(this).get(WalletViewModel.class);

        presenter.getBalanceData().observe(this, (Observer<BalanceBean>) this::showPayBalance);

        presenter.getRedShellBalanceData().observe(this, (Observer<RedShellBalanceInfo>) this::showRedShellInfo);
    }

    private void initViews() {
        setTitle(R.string.str_myBalance);
        // The top balance starts at zero inside the product-name format string, while the other
        // four fields start as plain "0.00".
        BigDecimal bigBalance = new BigDecimal(0);
        ybView.setText(ResourceUtil.getFormattedString(R.string.pay_format_string_custom_product_name, bigBalance));
        zbsView.setText("0.00");
        zbsqView.setText("0.00");
        bbsView.setText("0.00");
        tvHbBalance.setText("0.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pay balances are requested on every resume, while the red shell balance goes through the
        // time throttle below.
        presenter.queryBalance();
        refreshBalance();
    }

    private void refreshBalance() {
        long currentTime = System.currentTimeMillis();

        // Example: a result stored at 10,000 ms and a resume at 14,000 ms gives 4,000 ≤ 5,000, so
        // the cached value is shown; a resume at 15,001 ms asks for a new one.
        if (lastRefreshTime != -1L && (currentTime - lastRefreshTime <= MIN_REFRESH_INTERVAL)) {
            showRedShellBalance(cachedBalance);
        } else {
            presenter.fetchRedShellBalance();
        }
    }

    private void showPayBalance(BalanceBean balance) {
        // new BigDecimal(double) throws NumberFormatException for NaN or infinite values; catching
        // it here stops the remaining fields in this call from updating but keeps the screen
        // alive.
        try {
            ybView.setText(formatAmount(balance.getYbBalance()));
            zbsView.setText(formatAmount(balance.getZbsBalance()));
            zbsqView.setText(formatAmount(balance.getZbsqBalance()));
            bbsView.setText(formatAmount(balance.getBbsBalance()));
        } catch (NumberFormatException e) {
            Logger.error(this, e);
        }
    }

    private String formatAmount(Double value) {
        // The BigDecimal takes the exact binary value of the double and rounds half up to two
        // places, so 2.5 becomes "2.50" and 0.125 becomes "0.13".
        return String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    //刷新余额
    private void showRedShellInfo(@Nullable RedShellBalanceInfo info) {
        // The timestamp is taken when the result arrives, not when it was requested, so the
        // 5-second window counts from delivery.
        lastRefreshTime = System.currentTimeMillis();
        cachedBalance = info.getBalance();
        showRedShellBalance(info.getBalance());
    }

    private void showRedShellBalance(long amount) {
        // The long is only given two zero decimals and is not divided, so 150 is shown as
        // "150.00".
        tvHbBalance.setText(String.valueOf(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)));
    }

    @OnClick({R.id.btn_yb_charge, R.id.btn_zbs_recharge, R.id.btn_hb_recharge})
    public void onViewClicked(View view) {
        // The switch compares against the same three ids registered in @OnClick; any other id
        // falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.btn_yb_charge:
                ActivityNavigator.openYYPayStore(this);
                break;
            case R.id.btn_zbs_recharge:
                ActivityNavigator.openZbsRecharge(this);
                break;
            case R.id.btn_hb_recharge:
                ActivityNavigator.openRedShellCharge(this);
                break;
            default:
                break;
        }
    }
}
