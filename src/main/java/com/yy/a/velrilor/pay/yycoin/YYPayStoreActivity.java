/*
 * Pay store screen for the YYCoin currency, built on BasePayActivity with YYPayViewModel as
 * presenter. loadData queries the product list and passes it to showProducts; an error is logged
 * and toasted when its message is not blank. initPresenter observes the view model's Alipay URL
 * and WeChat params and launches the matching payment when a usable value arrives. startPay builds
 * a product name from the amount, asks the view model for the chosen order type, reports an event,
 * then swaps the current dialog for a loading dialog. onResume shows a privacy notice toast once,
 * guarded by a preference flag.
 */
package com.yy.a.velrilor.pay.yycoin;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ChargeCurrencyType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.pay.base.BasePayActivity;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

public class YYPayStoreActivity extends BasePayActivity<YYPayViewModel, ProductInfo> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared callback for queryProducts; a blank error message is only logged, not shown.
     */
    private ErrorAwareCallback<List<ProductInfo>> productCallback = new ErrorAwareCallback<List<ProductInfo>>() {
        @Override
        public void onSuccess(List<ProductInfo> productList) {
            showProducts(productList);
        }

        @Override
        public void onError(int error, String message) {
            Logger.info("PayInfoTag", "YYPayStoreActivity: queryProducts error = %d, message = %s", error, message);
            if (!StringUtils2.isBlank(message)) {
                ToastUtil.showLongToast(YYPayStoreActivity.this, message);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        //hasShowChargePrivacyNotify
        if (!appPrefs.getBoolean("key_has_show_charge_privacy_notify_yb", false)) {
            ToastUtil.showLongToast(this, "充值消费涉及您个人信息（网络身份标识、交易和消费记录）收集，平台已采取安全措施保护您的信息，请您放心体验");
            appPrefs.setBoolean("key_has_show_charge_privacy_notify_yb", true);
        }
    }

    @Override
    protected ChargeCurrencyType getCurrencyType() {
        return ChargeCurrencyType.YYCoin;
    }

    @Override
    protected void initPresenter() {
        // ViewModelProviders.of(this) returns the same view model across configuration changes,
        // while these observers stop with this activity's lifecycle.
        presenter = ViewModelProviders.of(this).get(YYPayViewModel.class);
        presenter.getAliPayUrlResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String aliPayUrl) {
                handleAliPayResult(aliPayUrl);
            }

            public void handleAliPayResult(@Nullable String aliPayUrl) {
                // A null or blank URL is ignored, so no Alipay launch happens for it.
                if (!StringUtils2.isBlank(aliPayUrl)) {
                    Logger.info("PayInfoTag", "YYPayStoreActivity: getAliPayResult");
                    startAliPay(aliPayUrl);
                }
            }
        });

        presenter.getWxPayResult().observe(this, new Observer<PayUtils.WxAppPayResult>() {
            @Override
            public void onChanged(@Nullable PayUtils.WxAppPayResult wxAppPayResult) {
                handleWxPayResult(wxAppPayResult);
            }

            public void handleWxPayResult(@Nullable PayUtils.WxAppPayResult wxAppPayResult) {
                if (wxAppPayResult != null) {
                    Logger.info("PayInfoTag", "YYPayStoreActivity: onWXPayResult");
                    startWeixinPay(wxAppPayResult);
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.pay_title);
    }

    @Override
    protected void setAmountText(String amount) {
        Logger.info("PayInfoTag", "YYPayStoreActivity: setPayHint -> %s", amount);
        // The amount fills both placeholders of pay_select_hint.
        payHintView.setText(ResourceUtil.getFormattedString(R.string.pay_select_hint, amount, amount));
    }

    @Override
    protected void loadData() {
        presenter.queryProducts(productCallback);
    }

    @Override
    public void startPay() {
        // Rounds half-up to two decimals: 5 becomes "5.00" and 0.125 becomes "0.13".
        String productName = ResourceUtil.getFormattedString(R.string.pay_format_string_custom_product_name,
                new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        Logger.info("PayInfoTag", "YYPayStoreActivity: goNextStep, productName = %s, payAmount = %.2f, payType = %s",
                productName, payAmount, currentPayType.name());
        // Only AliAppPay and WXAppPay start an order; any other value goes straight to
        // dismissDialog and showLoadingDialog.
        switch (currentPayType) {
            case AliAppPay:
                presenter.payWithAlipay(productName, payAmount, PayUnit.CNY, "kuainan");
                HiidoReporter.reportEvent("pay_alipay");
                break;

            case WXAppPay:
                presenter.payWithWeChat(productName, payAmount, PayUnit.CNY, "kuainan");
                HiidoReporter.reportEvent("pay_weixin");
                break;
        }
        // The loading dialog replaces the current one; the URL or params observed in initPresenter
        // then drive the next step.
        dismissDialog();
        showLoadingDialog();
    }

    /**
     * One unit of CNY maps to one YYCoin.
     */
    @Override
    protected int getRechargeRate() {
        return 1;
    }
}
