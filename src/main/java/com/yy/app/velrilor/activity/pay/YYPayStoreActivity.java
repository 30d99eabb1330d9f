/*
 * Recharge screen. The user picks a product or types a whole-number amount, picks a pay channel
 * and presses pay. onCreate wires the views, disables pay, resolves the return URI and requests
 * the product list. It then restores the saved channel. The product list arrives in
 * onPayQueryProductListAck, which fills the grid and enables pay unless the SMS checks fail.
 * submitPayment passes the request to the media manager for the selected channel. onPayRechargeAck
 * then shows an SMS dialog or a web payment page, reports an error, or finishes on success. The
 * paying flag blocks repeat submissions between a request and its acknowledgement.
 */
package com.yy.app.velrilor.activity.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.sdk.pay.PayManager;
import com.yy.a.appmodel.sdk.pay.PayManager.Currency;
import com.yy.a.appmodel.sdk.pay.PayManager.PayChannel;
import com.yy.a.appmodel.sdk.pay.ProductItem;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.NetworkUtil;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.LogUtil;
import com.yy.appmodel.util.ResponseParser;
import com.yy.appmodel.util.SimUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.MainActivity;
import com.yy.a.velrilor.widget.ExpandableHeightGridView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 兑换界面
 */
public class YYPayStoreActivity extends BaseFragmentActivity implements PayCallback.PayQueryProductListAckCallback, PayCallback.PayRechargeAckCallback {
    /**
     * Set by PayItemClickListener when a product is tapped; several fields here are
     * package-private so the listeners in this package can reach them.
     */
    ProductItem selectedProduct = null;
    private final static int DEFAULT_FLAG = 1;
    private static final String PREF_PAY_WAY = "pay_way";
    /**
     * Used when no channel has been saved yet.
     */
    private static final PayChannel DEFAULT_PAY_METHOD = PayChannel.AliAppPay;
    /**
     * Rebuilt on every product-list acknowledgement; it holds the filtered list that was last
     * shown.
     */
    private List<ProductItem> products = new ArrayList<ProductItem>();
    /**
     * Filled lazily by getPaymentMethods. Positions in this list are grid positions and differ
     * from indexes in PayChannel.values().
     */
    private List<PayChannel> paymentMethods = new ArrayList<PayChannel>();
    private TextView tipView;
    ExpandableHeightGridView productGrid;
    private ExpandableHeightGridView paymentMethodGrid;
    EditText amountInput;
    private Button payButton;
    /**
     * Null until selectPayWay runs. showProducts, validateAmount and validateAmountText call
     * methods on it, so restorePayWay must have run before them.
     */
    private PayChannel selectedMethod;
    PaymentOptionAdapter<ProductItem> productAdapter;
    private PaymentOptionAdapter<PayManager.PayChannel> methodAdapter;
    /**
     * Only filled for SMS submissions, after the "+86" prefix is stripped.
     */
    private String phoneNumber = null;
    public static final String EXTRA_TEL_NUMBER = "field_tel_number";
    public static final String EXTRA_AMOUNT = "field_amount";
    public static final String EXTRA_ACCOUNT = "field_account";
    public static final String EXTRA_PRODUCT_ID = "field_product_id";
    public static final String EXTRA_PRODUCT_NAME = "field_product_name";
    public static final String EXTRA_CHARGE_AMOUNT = "field_charge_amount";
    public static final String EXTRA_APPROACH = "field_approach";
    public static final String EXTRA_PAY_TYPE = "field_pay_type";
    public static final String EXTRA_TEL_CHARGE = "field_tel_charge";
    public static final String EXTRA_ORDER_ID = "field_order_id";
    public static final String EXTRA_RETURN_URI = "field_return_uri";
    /**
     * True from a submission until onPayRechargeAck clears it. While true, submitPayment sends
     * nothing and only repeats the toast and progress.
     */
    boolean paying = false;
    private String returnUri;
    /**
     * True while SMS is the selected channel; finishIfPaused turns it into the input's visibility.
     */
    private boolean inputHidden = false;

    private AdapterView.OnItemClickListener productItemClickListener = new PayItemClickListener(this);
    private TextWatcher amountWatcher = new AmountWatcher(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_store);
        initViews();
        // Pay stays disabled until showProducts decides, so nothing can be submitted before
        // products exist.
        setPayEnabled(false);
        // Must run before any submission, because every recharge call passes returnUri.
        readReturnUri();
        AppManager.INSTANCE.getMediaManager().queryProductList();
        finishIfPaused();
        // Selects the saved channel before the product list is used, so showProducts can read
        // selectedMethod.
        restorePayWay();
        paying = false;
        // Issues a second query when no product list has been stored by this point.
        if (CollectionUtils.isEmpty(products)) {
            AppManager.INSTANCE.getMediaManager().queryProductList();
        }
        payButton.setOnClickListener(new PayButtonClickListener(this));
    }

    private void initViews() {
        setTitle(R.string.title_pay_store);
        productGrid = (ExpandableHeightGridView) findViewById(R.id.grid_products);
        productGrid.setOnItemClickListener(productItemClickListener);
        amountInput = (EditText) findViewById(R.id.input_amount);
        amountInput.setOnKeyListener(new PayKeyListener(this));
        amountInput.addTextChangedListener(amountWatcher);
        paymentMethodGrid = (ExpandableHeightGridView) findViewById(R.id.grid_payment_method);
        paymentMethodGrid.setOnItemClickListener(new PayGridItemClickListener(this));
        tipView = (TextView) findViewById(R.id.tip);
        payButton = (Button) findViewById(R.id.btn_pay);
        // Needs paymentMethodGrid assigned on the lines above, since the adapter is attached to
        // it.
        initMethodAdapter();

    }

    /**
     * The stored int is an index into PayChannel.values(), as written by selectPayWay. The default
     * is AliAppPay's index. Only negative values are replaced, because selectPayWay indexes the
     * array directly.
     */
    private void restorePayWay() {
        int methodPosition = AppManager.INSTANCE.getUserPreferences().getInt(PREF_PAY_WAY, indexInAllMethods(DEFAULT_PAY_METHOD));
        selectPayWay(methodPosition >= 0 ? methodPosition : indexInAllMethods(DEFAULT_PAY_METHOD));
        finishIfPaused();
    }


    /**
     * methodPosition indexes PayChannel.values(), and indexInPaymentMethods converts the channel
     * to a grid position. The method acts only when the channel changes. It then flags the input
     * hidden for SMS, checks the grid cell, and puts the channel's limit into the hint, e.g. 500
     * for UnionPay. Finally it stores the index.
     */
    void selectPayWay(int methodPosition) {
        initMethodAdapter();
        PayChannel newMethod = PayChannel.values()[methodPosition];
        if (selectedMethod == null || newMethod != selectedMethod) {
            selectedMethod = newMethod;
            // This only records the flag; finishIfPaused applies it to the view later.
            setInputHidden(selectedMethod.equals(PayChannel.Sms));
            methodAdapter.selectPosition(indexInPaymentMethods(selectedMethod), paymentMethodGrid);
            if (amountInput != null) {
                amountInput.setHint(getString(R.string.msg_pay_amount_hint, getMaxAmount(selectedMethod)));
            }
            SharedPreferences pref = AppManager.INSTANCE.getUserPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(PREF_PAY_WAY, methodPosition);
            // commit writes the preference synchronously before returning.
            editor.commit();
        }
    }

    /**
     * Creates the method adapter once; later calls from selectPayWay do nothing.
     */
    private void initMethodAdapter() {
        if (methodAdapter == null) {
            methodAdapter = new PaymentOptionAdapter<PayChannel>(this, true);
            List<PayChannel> methods = getPaymentMethods();
            methodAdapter.setItems(methods);
            paymentMethodGrid.setAdapter(methodAdapter);
            paymentMethodGrid.setExpanded(true);
        }
    }


    /**
     * The input must hold a number: it is parsed once as a double for the recharge call and once
     * as a BigDecimal for the subject text. Either parse throws otherwise. The subject amount is
     * rounded half-up to two places, e.g. "12" becomes "12.00".
     */
    final void submitPayment() {
        double amount = getAmount();
        BigDecimal bd = new BigDecimal(amountInput.getText().toString());
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        String subject = String.format(getResources().getString(R.string.force_unbind_confirm_title), bd.toString());
        if (selectedMethod == PayChannel.Sms) {
            phoneNumber = NetworkUtil.getPhoneNumber();
            // A number such as "+86123" becomes "123"; numbers without that prefix are kept as
            // they are.
            if (!CollectionUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3);
            }
        }
        if (selectedMethod == PayChannel.Sms && CollectionUtils.isEmpty(phoneNumber)) {
            // 没有手机号时不提交短信支付
        } else if (paying) {
            Toast.makeText(this, getString(R.string.msg_paying), Toast.LENGTH_SHORT).show();
            showLoading();
        } else {
            // Each channel calls its own media manager method with the same subject, amount,
            // currency and returnUri. Any other channel sends no request but still sets paying
            // below.
            switch (selectedMethod) {
                case AliAppPay:
                    AppManager.INSTANCE.getMediaManager().rechargeByAliApp(subject, amount, Currency.CNY, returnUri, "kuainan", this.getPageActivity());
                    break;
                case AliaPay:
                    AppManager.INSTANCE.getMediaManager().rechargeByAlipay(subject, amount, Currency.CNY, returnUri, "kuainan");
                    break;
                case UnionPay:
                    AppManager.INSTANCE.getMediaManager().rechargeByUnionPay(subject, amount, Currency.CNY, returnUri, "kuainan");
                    break;
                case Sms:
                    AppManager.INSTANCE.getMediaManager().rechargeBySms(subject, amount, Currency.CNY, returnUri, "kuainan", phoneNumber);
                    break;
                default:
                    break;
            }
            paying = true;
            hideLoading();
            showLoading();
        }
    }

    /**
     * NULL means empty text; INVALID_UNKNOW means the text did not parse as an int.
     */
    public enum AmountStatus {
        VALID, NULL, INVALID_UNKNOW, INVALID_OVERSIZE, INVALID_UNDERSIZE
    }

    /**
     * Sets the amount input's visibility from inputHidden; a change to that flag shows on screen
     * only after this runs.
     */
    public void finishIfPaused() {
        setAmountVisible(!inputHidden);
    }

    /**
     * Turns checkAmount's status into an error message. The oversize text uses the same limits as
     * getMaxAmount, e.g. UnionPay with "600" reports a limit of 500. Empty, non-positive and
     * unparsable input all share the undersize message.
     */
    final boolean validateAmount() {
        boolean valid;
        AmountStatus status = checkAmount(amountInput.getText());
        if (status == AmountStatus.INVALID_OVERSIZE) {
            String channelName = getString(R.string.msg_pay_method_wallet);
            int maxAmount = 2000;
            if (selectedMethod.equals(PayChannel.AliaPay)) {
                channelName = getString(R.string.msg_pay_method_alipay);
                maxAmount = 5000;
            } else if (selectedMethod.equals(PayChannel.UnionPay)) {
                channelName = getString(R.string.msg_pay_method_unionpay);
                maxAmount = 500;
            }
            showError(String.format(getString(R.string.msg_pay_error_oversize), channelName, maxAmount));
            valid = false;
        } else if (status == AmountStatus.INVALID_UNDERSIZE
                || status == AmountStatus.NULL || status == AmountStatus.INVALID_UNKNOW) {
            showError(getResources().getString(R.string.msg_pay_error_undersize));
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * A name such as "30.00" fills tip_amount_to_pay with 30. A null or empty name leaves only the
     * tip_amount prefix. Html.fromHtml renders the font tag so the amount shows in colour.
     */
    public void showTip(String selectName) {
        String tipText = "";
        if (selectName != null && selectName.length() > 0) {
            tipText = getString(R.string.tip_amount_to_pay, new BigDecimal(selectName).toBigInteger());
        }
        tipView.setText(Html.fromHtml(getString(R.string.tip_amount) + "<font color=\"#f57338\">" + tipText + "</font>"));
    }

    public void setAmountVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        amountInput.setVisibility(visibility);
    }

    /**
     * products is cleared first, so a null or empty result leaves it empty and the grid untouched.
     */
    @Override
    public void onPayQueryProductListAck(List<ProductItem> result) {
        products.clear();
        if (result == null || result.isEmpty()) {
            return;
        }
        // Only lists whose size leaves a remainder of 1 when divided by 3 are filtered, e.g. 7
        // items; lists of 6 or 8 are used as they arrive.
        if (result.size() % 3 == 1) {//去除1 Y这个商品
            for (ProductItem item : result) {
                if (!item.productId.contains("1 Y")) {
                    products.add(item);
                }
            }
        } else {
            products.addAll(result);
        }
        showProducts(products);

    }

    /**
     * Reports a network error in airplane mode or when no network is available; otherwise it shows
     * the given list if it is not empty.
     */
    private void fetchProducts(List<ProductItem> cachedProducts) {
        if (isAirplaneModeOn() || !NetworkUtil.isNetworkAvailable()) {
            showMessage(getString(R.string.app_name), getString(R.string.msg_network_error));
        } else if (!CollectionUtils.isEmpty(cachedProducts)) {
            showProducts(cachedProducts);
        }
    }

    /**
     * Reuses one adapter, replaces its items and clears the tip. Pay is then enabled unless SMS is
     * selected and the SIM is not ready or the operator name is "Unknown". In those cases a
     * message explains why; airplane mode gets the network error instead of the SIM message.
     */
    private void showProducts(List<ProductItem> featuredProducts) {
        if (featuredProducts == null || featuredProducts.isEmpty()) {
            return;
        }
        if (productAdapter == null) {
            productAdapter = new PaymentOptionAdapter<ProductItem>(this);
        }
        boolean isSmsPayment = selectedMethod.equals(PayChannel.Sms);
        productAdapter.setItems(featuredProducts);
        productGrid.setAdapter(productAdapter);
        productGrid.setExpanded(true);
        showTip("");
        String operator = NetworkUtil.getOperatorName();
        LogUtil.debugFormat(this, "YYPay operator is %s", operator);
        if (isSmsPayment) {
            if (!SimUtils.isSimReady()) {
                setPayEnabled(false);
                if (isAirplaneModeOn()) {
                    showMessage(getString(R.string.app_name), getString(R.string.msg_network_error));
                } else {
                    showMessage(getString(R.string.app_name), getString(R.string.msg_pay_error_sim_not_ready));
                }
            } else if (operator.equals("Unknown")) {
                setPayEnabled(false);
                showMessage(getString(R.string.app_name), getString(R.string.msg_pay_error_not_support_operator));
            } else {
                setPayEnabled(true);
            }
        } else {
            setPayEnabled(true);
        }
    }

    /**
     * Builds a new item that copies the icon, currency and description from product and takes the
     * given name and id, leaving product itself unchanged.
     */
    private ProductItem copyWithProduct(ProductItem product, String name, String id) {
        ProductItem smsProduct = new ProductItem();
        smsProduct.iconUrl = product.iconUrl;
        smsProduct.currency = product.currency;
        smsProduct.description = product.description;
        smsProduct.price = "com.yy.yyliveworld.android.1YCoin";
        smsProduct.productName = name;
        smsProduct.productId = id;
        return smsProduct;
    }

    /**
     * paying is cleared and progress hidden for every code. For -2, SMS goes to the confirm
     * dialog, while AliAppPay and the web channels set paying back to true so taps cannot
     * resubmit. -1 shows statusMsg, -3 shows a network error and 1 finishes with a success toast.
     * Other codes only clear paying.
     */
    @Override
    public void onPayRechargeAck(int result, String orderId, String resultJson, String statusMsg) {
        paying = false;
        hideLoading();

        if (result == -2) {
            if (selectedMethod == PayChannel.Sms) {
                handleSmsPayment(resultJson);
            } else if (selectedMethod.equals(PayChannel.AliAppPay)) {
                paying = true;
                hideLoading();
            } else {
                // The order id is stored before the web page opens. If the page navigates to the
                // default returnUri, PayWebViewActivity passes it to PayBridgeRouter, which starts
                // MainActivity.
                AppManager.INSTANCE.getNetworkManager().setLastOrderId(orderId);
                Intent intent = new Intent(this, PayWebViewActivity.class);
                intent.putExtra(PayWebViewActivity.EXTRA_URL, resultJson);
                startActivity(intent);
                paying = true;
                hideLoading();
            }
        } else if (result == -1) {
            LogUtil.warn(this, "code:" + result + " statusMsg:" + statusMsg);
            showError(statusMsg);
        } else if (result == -3) {
            showError(getString(R.string.msg_network_error));
        } else if (result == 1) {
            Toast.makeText(this, getString(R.string.msg_pay_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Parses the message body and destination from resultJson. The dialog opens only when both are
     * present, e.g. destination 12345 gives the URI smsto:12345; otherwise nothing is shown and
     * paying stays false. The dialog cannot be dismissed, so the user must confirm or cancel.
     */
    private void handleSmsPayment(String resultJson) {
        if (!CollectionUtils.isEmpty((CharSequence) resultJson)) {
            String smsBody = ResponseParser.parseSmsContent(resultJson);
            String smsNumber = ResponseParser.parseSmsDes(resultJson);
            String uriString = String.format("smsto:%s", smsNumber);
            if (!CollectionUtils.isEmpty((CharSequence) smsBody) && !CollectionUtils.isEmpty((CharSequence) smsNumber)) {
                paying = true;
                hideLoading();
                showLoading();
                DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
                builder.setMessage(getString(R.string.msg_sms_content, phoneNumber, smsBody, smsNumber));
                builder.setConfirmListener(new SmsConfirmAction(this, uriString, smsBody));
                builder.setCancelListener(new PayCancelListener(this));
                builder.setCancelable(false);
                AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    /**
     * Throws NumberFormatException when the input is empty or not numeric.
     */
    public double getAmount() {
        return Double.valueOf(amountInput.getText().toString());
    }

    public void setPayEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
    }

    public void setInputHidden(boolean state) {
        this.inputHidden = state;
    }

    /**
     * Fills the list lazily with AliAppPay alone, so the method grid has a single entry; the same
     * list instance is returned on every call.
     */
    final List<PayChannel> getPaymentMethods() {
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            List<PayChannel> payMethodList = new ArrayList<PayChannel>();
            payMethodList.add(PayChannel.AliAppPay);
            paymentMethods.addAll(payMethodList);
        }
        return paymentMethods;
    }

    private int indexInPaymentMethods(PayChannel c) {
        return indexOfChannel(paymentMethods, c);
    }

    int indexInAllMethods(PayChannel c) {
        return indexOfChannel(Arrays.asList(PayChannel.values()), c);
    }

    /**
     * Returns 0 when the channel is absent instead of -1. With the single-entry list,
     * indexInPaymentMethods(PayChannel.Sms) is 0, which checks the AliAppPay cell.
     */
    private int indexOfChannel(List<PayChannel> methods, PayChannel c) {
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i) == c) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Trims the text first, so "  50 " validates as 50; any exception becomes INVALID_UNKNOW.
     */
    public AmountStatus checkAmount(Editable s) {
        AmountStatus result = AmountStatus.NULL;
        try {
            if (s == null) {
                return AmountStatus.NULL;
            }
            String str = s.toString().trim();
            result = validateAmountText(str);
        } catch (Exception e) {
            e.printStackTrace();
            result = AmountStatus.INVALID_UNKNOW;
        }
        return result;
    }


    /**
     * Accepts whole numbers only. "12.5" and values beyond int range fail to parse and give
     * INVALID_UNKNOW, "0" gives INVALID_UNDERSIZE, and on the default channel "2001" gives
     * INVALID_OVERSIZE while "2000" is VALID.
     */
    AmountStatus validateAmountText(String str) {
        AmountStatus result = AmountStatus.NULL;
        try {
            if (str.length() == 0) {
                result = AmountStatus.NULL;
            } else {
                int value = Integer.valueOf(str);
                if (value <= 0) {
                    result = AmountStatus.INVALID_UNDERSIZE;
                } else {
                    int maxAmount = getMaxAmount(selectedMethod);
                    if (value > maxAmount) {
                        result = AmountStatus.INVALID_OVERSIZE;
                    } else {
                        result = AmountStatus.VALID;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = AmountStatus.INVALID_UNKNOW;
        }
        return result;
    }

    private boolean isAirplaneModeOn() {
        // A missing setting reads as 0 and counts as off.
        int airplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        return airplaneMode == 1;
    }

    private void readReturnUri() {
        returnUri = getIntent().getStringExtra(EXTRA_RETURN_URI);
        if (StringUtils2.isEmpty(returnUri)) {
            returnUri = PayBridgeRouter.getInstance().buildUrl(PayBridgeRouter.HOST_RECHARGE_SESSION, MainActivity.class);
        }
    }

    /**
     * Per-channel limit: 5000 for AliaPay, 500 for UnionPay and 2000 for every other channel,
     * including AliAppPay and SMS.
     */
    private int getMaxAmount(PayChannel method) {
        int maxAmount = 2000;
        switch (method) {
            case AliaPay:
                maxAmount = 5000;
                break;
            case UnionPay:
                maxAmount = 500;
                break;
            default:
                break;
        }
        return maxAmount;
    }

    private void showError(String message) {
        showMessage(getString(R.string.error_title), message);
    }

    public void showMessage(String title, String message) {
        AppManager.INSTANCE.getAudioManager().showMessage(this, message);
    }


    private void hideLoading() {
        AppManager.INSTANCE.getAudioManager().hideProgress();
    }

    private void showLoading() {
        AppManager.INSTANCE.getAudioManager().showProgress(this, R.string.paying_msg);
    }
}
