/*
 * Runs the red-shell recharge screen on top of BasePayActivity, with RedShellViewModel doing the
 * requests. loadData fetches the config, whose ratio and product list drive the page. startPay
 * opens a WeChat or Alipay order for payAmount, and the view model hands back an Alipay order
 * string or WeChat parameters that this page launches. Once onRechargeFinished runs, the order
 * status is queried, retried 500 ms after each unconfirmed reply, and only a confirmed order leads
 * to chargeRedShell with YBPay for payAmount times the ratio, whose reply decides the result
 * shown.
 */
package com.yy.app.velrilor.pay.redshell;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.TypedResult;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ChargeCurrencyType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.pay.base.BasePayActivity;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.math.BigDecimal;

public class RedShellChargeActivity extends BasePayActivity<RedShellViewModel, RedShellInfo> {
    /**
     * Multiplier from payAmount to the amount sent to chargeRedShell; it stays 1000 until a config
     * reply replaces it, so a failed config load leaves 1000 in use.
     */
    private int ratio = 1000;

    @Override
    protected ChargeCurrencyType getCurrencyType() {
        return ChargeCurrencyType.RedShell;
    }

    @Override
    protected int getRechargeRate() {
        return ratio;
    }

    @Override
    protected void initPresenter() {
        presenter = ViewModelProviders.of(this).get(RedShellViewModel.class);
        presenter.getRedShellConfig().observe(this, new Observer<RedShellConfigDataBean>() {
            @Override
            public void onChanged(@Nullable RedShellConfigDataBean redShellConfigDataBean) {
                applyConfig(redShellConfigDataBean);
            }

            public void applyConfig(@Nullable RedShellConfigDataBean redShellConfigDataBean) {
                // The view model posts only non-null config data, so the bean is read without a
                // null check; a null commodity list leaves the shown products unchanged.
                ratio = redShellConfigDataBean.getRatio();
                if (redShellConfigDataBean.getCommodity()!=null)
                    showProducts(redShellConfigDataBean.getCommodity());
            }
        });
        presenter.getOrderInfo().observe(this, new Observer<TypedResult<RedShellOrderInfo>>() {
            @Override
            public void onChanged(TypedResult<RedShellOrderInfo> redShellOrderInfoTypedResult) {
                handleOrderInfo(redShellOrderInfoTypedResult);
            }

            public void handleOrderInfo(TypedResult<RedShellOrderInfo> result) {
                Logger.info("PayInfoTag", "RedShellChargeActivity: on SlvRedShellOrderInfo");
                // Code 1 is a normal order and -603 is what the view model posts for result 6209;
                // both go to handlePayResult as success, while every other code reports -1 with
                // the message.
                if (result.code == 1 || result.code == -603) {
                    handlePayResult(result.code, "", true);
                } else {
                    onPayResult(-1, result.message);
                }
            }
        });
        presenter.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handleOrderStatus(s);
            }

            public void handleOrderStatus(@Nullable String orderInfo) {
                // Blank strings are ignored, so only a non-empty Alipay order string starts
                // Alipay.
                if (!StringUtils2.isBlank(orderInfo)) {
                    startAliPay(orderInfo);
                }
            }
        });
        presenter.getPayStatus().observe(this, new Observer<PayUtils.WxAppPayResult>() {
            @Override
            public void onChanged(@Nullable PayUtils.WxAppPayResult wxAppPayResult) {
                handlePayStatus(wxAppPayResult);
            }

            public void handlePayStatus(@Nullable PayUtils.WxAppPayResult wxAppPayResult) {
                if (wxAppPayResult != null) {
                    startWeixinPay(wxAppPayResult);
                }
            }
        });
        presenter.getQueryResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                handleQueryResult(success);
            }

            public void handleQueryResult(@Nullable Boolean success) {
                // The view model posts only true or false here, never null. A confirmed order
                // triggers the charge; otherwise the status is asked again after 500 ms, repeating
                // until confirmed. A failed query posts nothing, which ends the loop.
                if (success) {
                    onPriceChanged(payAmount);
                }else{
                    SchedulerProvider.getInstance().getMainExecutor().postDelayed(pollRunnable, 500L);
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.red_shell_recharge);
    }

    @Override
    protected void setAmountText(String amount) {
        Logger.info("PayInfoTag", "RedShellChargeActivity: setPayHint -> %s", amount);
        double usdAmount = Double.valueOf(amount);
        // Example: amount "6" with ratio 1000 shows "6" and "6000.0", the second being
        // String.valueOf of the double product. A non-numeric amount makes Double.valueOf throw
        // NumberFormatException.
        payHintView.setText(ResourceUtil.getFormattedString(R.string.red_shell_pay_select_hint, amount, String.valueOf(usdAmount * (double) getRechargeRate())));
    }

    @Override
    protected void loadData() {
        presenter.loadRedShellConfig();
    }

    @Override
    public void startPay() {
        // new BigDecimal takes the exact binary value of payAmount and rounds it half-up to two
        // places, so 12.5 gives "12.50".
        String productName = ResourceUtil.getFormattedString(R.string.pay_format_string_custom_product_name,
                new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        Logger.info("PayInfoTag", "RedShellChargeActivity: goNextStep productName = %s, payAmount = %.2f, payType = %s",
                productName, payAmount, currentPayType.name());
        // Only WeChat and Alipay start a request; any other pay type skips it, yet the dialog is
        // still dismissed and the loading dialog shown.
        switch (currentPayType) {
            case WXAppPay:
                presenter.payWithWeChat(productName, payAmount, PayUnit.CNY, "kuainan");
                HiidoReporter.reportEvent("pay_weixin");
                break;
            case AliAppPay:
                presenter.payWithAlipay(productName, payAmount, PayUnit.CNY, "kuainan");
                HiidoReporter.reportEvent("pay_alipay");
                break;
        }
        dismissDialog();
        showLoadingDialog();
    }

    @Override
    protected void onRechargeFinished() {
        // Uses the order id stored from the last pay-order reply; it is empty before any reply has
        // been parsed.
        presenter.queryOrderStatus(presenter.getOrderId());
    }

    @Override
    protected void onPriceChanged(double price) {
        Logger.info("PayInfoTag", "RedShellChargeActivity: chargeRedShell payAmount = %.2f", price);
        // Example: payAmount 6 at ratio 1000 sends 6000.0, which the view model casts to the long
        // 6000.
        presenter.chargeRedShell(PayType.YBPay, price*getRechargeRate());
    }

    // Queries the order status again while the charge is not confirmed yet
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            onRechargeFinished();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending retry so pollRunnable cannot query the view model after the page is
        // destroyed.
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(pollRunnable);
    }

    @Override
    protected void onResume(){
        super.onResume();
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        // The privacy toast appears on the first resume only; the flag stored in AppPrefs
        // suppresses it on every later resume.
        if (!appPrefs.getBoolean("key_has_show_charge_privacy_notify_redshell", false)){
            ToastUtil.showLongToast(this, "充值消费涉及您个人信息（网络身份标识、交易和消费记录）收集，平台已采取安全措施保护您的信息，请您放心体验");
            appPrefs.setBoolean("key_has_show_charge_privacy_notify_redshell", true);
        }
    }
}
