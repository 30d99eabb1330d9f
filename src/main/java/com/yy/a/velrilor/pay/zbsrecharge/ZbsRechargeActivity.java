/*
 * Runs the purple-gem recharge screen on top of BasePayActivity, with ZbsRechargeViewModel as its
 * presenter. A product list event sets the charge rate and shows the products. startPay sends a
 * recharge request, and a returned order event is tagged with the chosen pay type and handed back
 * to the view model. The Ali pay URL or WX pay parameters that follow start the matching app
 * payment. presenter is assigned only in initPresenter, so the other methods rely on that having
 * run.
 */
package com.yy.a.velrilor.pay.zbsrecharge;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pay.bean.ChargeCurrencyInfo;
import com.yy.a.velrilor.basesdk.pay.event.ChargeCurrencyEvent;
import com.yy.a.velrilor.basesdk.pay.event.PayOrderEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ChargeCurrencyType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.app.velrilor.pay.base.BasePayActivity;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

public class ZbsRechargeActivity extends BasePayActivity<ZbsRechargeViewModel, ChargeCurrencyInfo> {

    /** 紫晶钻充值比率 */
    private int chargeRate = 1000;

    @Override
    protected ChargeCurrencyType getCurrencyType() {
        return ChargeCurrencyType.PurpleGem;
    }

    @Override
    protected void initPresenter() {
        presenter = ViewModelProviders.of(this).get(ZbsRechargeViewModel.class);

        presenter.getChargeCurrencyEvent().observe(this, new Observer<ChargeCurrencyEvent>() {
            @Override
            public void onChanged(ChargeCurrencyEvent event) {
                handleChargeCurrency(event);
            }

            public void handleChargeCurrency(ChargeCurrencyEvent event) {
                showNoticeDialog(event);
            };
        });

        presenter.getPayOrderEvent().observe(this, new Observer<PayOrderEvent>() {
            @Override
            public void onChanged(PayOrderEvent event) {
                handleOrderInfo(event);
            }

            public void handleOrderInfo(PayOrderEvent event) {
                onOrderInfoResult(event);
            };
        });

        presenter.getAliPayUrlLiveData().observe(this, (@Nullable String aliPayUrl) -> {
            if (!StringUtils2.isEmpty(aliPayUrl)) {
                Logger.info("PayInfoTag", "ZbsRechargeActivity: getAliPayResult");
                startAliPay(aliPayUrl);
            }
        });

        presenter.getWxPayLiveData().observe(this, (@Nullable PayUtils.WxAppPayResult wxPayResult) -> {
            if (wxPayResult != null) {
                Logger.info("PayInfoTag", "ZbsRechargeActivity: onWXPayResult");
                startWeixinPay(wxPayResult);
            }
        });
    }

    /**
     * Closes the open dialog first. For WXAppPay or AliAppPay it stamps that type on the order and
     * passes the order to the view model; for any other currentPayType the order goes no further.
     */
    private void onOrderInfoResult(PayOrderEvent event) {
        dismissDialog();

        Logger.info("PayInfoTag", "ZbsRechargeActivity: onChargeCurrency getOrderInfo success, payType = %s", currentPayType.name());

        switch (currentPayType) {
            case WXAppPay: {
                event.orderInfo.payType = PayType.WXAppPay;
                presenter.sendPayOrderInfo(event.orderInfo);
            }
            break;

            case AliAppPay: {
                event.orderInfo.payType = PayType.AliAppPay;
                presenter.sendPayOrderInfo(event.orderInfo);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Events whose available flag is false are ignored. A first item with rate 10 sets chargeRate
     * to 10; a first item with rate 0, or an empty or null list, keeps the old rate, but
     * showProducts still gets the list.
     */
    private void showNoticeDialog(ChargeCurrencyEvent event) {
        if (event.available) {
            if (event.currencyList != null && event.currencyList.size() > 0 && event.currencyList.get(0).getChargeRate() != 0) {
                chargeRate = event.currencyList.get(0).getChargeRate();
            }
            showProducts(event.currencyList);
        }
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.purple_recharge);
    }

    /**
     * Example: amount "6" at the default rate gives 6.0 * 1000 = 6000.0, so relAmount is "6000.0".
     * The amount must parse as a double, or Double.valueOf throws NumberFormatException.
     */
    @Override
    protected void setAmountText(String amount) {
        Logger.info("PayInfoTag", "ZbsRechargeActivity: setPayHint --> %s", amount);

        double purpleAmount = Double.valueOf(amount);

        String relAmount = purpleAmount * getRechargeRate() + "";

        payHintView.setText(ResourceUtil.getFormattedString(R.string.purple_gem_pay_select_hint, amount, relAmount));
    }

    @Override
    protected int getRechargeRate() {
        return chargeRate;
    }

    @Override
    protected void loadData() {
        presenter.loadBalance();
    }

    /**
     * A typed amount wins and is sent with configId "0". With empty input, the checked product's
     * cid is used, so cid 5 gives "5"; with neither, nothing is sent. The loading dialog stays up
     * until onOrderInfoResult calls dismissDialog.
     */
    @Override
    public void startPay() {
        String configId;

        if (amountInput.getText().length() != 0) {
            configId = "0";
        } else {
            if(checkedProduct == null) {
                return;
            }
            configId = String.valueOf(checkedProduct.getCid());
        }

        Logger.info("PayInfoTag", "ZbsRechargeActivity: goNextStep, configId = %s, payAmount = %.2f, payType = %s",
                configId, payAmount, currentPayType.name());

        presenter.requestRecharge(currentPayType, payAmount, configId);

        dismissDialog();
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The privacy notice appears on each resume until the flag is stored, which happens right
        // after the first display.
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        if(!appPrefs.getBoolean("key_has_show_charge_privacy_notify_zbs", false)) {
            ToastUtil.showLongToast(this, "充值消费涉及您个人信息（网络身份标识、交易和消费记录）收集，平台已采取安全措施保护您的信息，请您放心体验");
            appPrefs.setBoolean("key_has_show_charge_privacy_notify_zbs", true);
        }
    }
}
