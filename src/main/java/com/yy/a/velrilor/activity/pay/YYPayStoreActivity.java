/*
 * Drives a recharge screen: it shows a grid of products fetched from the pay model, takes an
 * optional typed amount, and lets the user choose a payment method before sending the order. The
 * payment method lives in the shared field payWay, which is restored from preferences in onCreate
 * and then read by amount validation, the product display and the recharge-result callback.
 * startPay picks one PayModel call from payWay and shows a loading dialog. The pay model answers
 * through onPayRechargeAck, which then either continues the order (SMS composer, web page) or
 * shows a result dialog. A text watcher and a grid click listener keep the amount hint, the pay
 * button text and the product selection in step with each other.
 */
package com.yy.a.velrilor.activity.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.sdk.pay.ChannelTemplateLoader;
import com.yy.a.appmodel.sdk.pay.PayNotifier;
import com.yy.a.appmodel.sdk.pay.PayOrders;
import com.yy.a.appmodel.sdk.pay.Product;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.ChannelUtil;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.NetworkUtil;
import com.yy.appmodel.util.KeyboardUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.util.SmsUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.widget.ExpandableHeightGridView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.app.velrilor.activity.pay.PayBridgeRouter;
import com.yy.a.velrilor.widget.dialog.PayDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class YYPayStoreActivity extends BaseFragmentActivity
        implements CompoundButton.OnCheckedChangeListener, PayCallback.PayQueryProductListAckCallback, PayCallback.PayRechargeAckCallback, PayNotifier.Listener {

    /**
     * Intent extra keys; of these, this class itself reads only EXTRA_RETURN_URI, in
     * readReturnUri.
     */
    public static final String EXTRA_PRODUCT_ID	  = "field_product_id";
    public static final String EXTRA_PRODUCT_NAME = "field_product_name";
    public static final String EXTRA_AMOUNT 	  = "field_amount";
    public static final String EXTRA_ACCOUNT 	  = "field_account";
    public static final String EXTRA_APPROACH 	  = "field_approach";
    public static final String EXTRA_ORDER_ID     = "field_order_id";
    public static final String EXTRA_CHARGE_AMOUNT = "field_charge_amount";
    public static final String EXTRA_RETURN_URI = "field_return_uri";
    public static final String EXTRA_PAY_TYPE = "field_pay_type";
    public static final String EXTRA_TEL_CHARGE = "field_tel_charge";
    public static final String EXTRA_TEL_NUMBER = "field_tel_number";
    /**
     * Preference key for the chosen payment method, stored as its index in
     * BackPressInterceptor.values().
     */
    private static final String PAY_WAY_KEY = "pay_way";
    private final static int DEFAULT_FLAG = 1;
    /**
     * Fallback method when no valid index is stored; restorePayWay resolves it to its position in
     * values().
     */
    private static final ChannelTemplateLoader.BackPressInterceptor DEFAULT_PAY_APPROACH = ChannelTemplateLoader.BackPressInterceptor.AliAppPay;

    private EditText amountInput;
    private Button payButton;
    private ExpandableHeightGridView productGrid;
    private TextView amountHint;
    private CheckBox aliCheck;
    private CheckBox wechatCheck;
    /**
     * Set to the first product when the grid is filled and to the tapped product on a grid click;
     * it supplies the amount shown in the hint and on the button.
     */
    private Product selectedProduct = null;
    /**
     * Filled only by onPayQueryProductListAck, which clears it first, so a repeated ack replaces
     * the products rather than appending to them.
     */
    private List<Product> productList = new ArrayList<>();
    private ExpandableHeightGridView payWayGrid;
    /**
     * Lazily given a single entry, AliAppPay, by getPayWayList, so the pay-way grid lists only
     * that method.
     */
    private List<ChannelTemplateLoader.BackPressInterceptor> payWayList = new ArrayList<>();

    private PayAdapter<ChannelTemplateLoader.BackPressInterceptor> payWayAdapter;
    private PayAdapter<Product> productAdapter;

    /**
     * Amount to charge, written by isAmountSelected or validateAmountInput just before startPay
     * reads it; the success dialog also formats it.
     */
    private double amount;
    private String returnUri;
    /**
     * Null until restorePayWay runs in onCreate; validateAmountInput, showProducts and
     * onPayRechargeAck call equals on it, so they need it set first.
     */
    private ChannelTemplateLoader.BackPressInterceptor payWay;
    private String phoneNumber = null;
    /**
     * Set true once a request or follow-up is under way, and reset in onPayRechargeAck and when
     * the SMS confirm dialog is cancelled.
     */
    private boolean paying = false;
    /**
     * Read by finishIfPaused to hide the amount input while SMS payment is selected.
     */
    private boolean smsPayment = false;
    /**
     * Created with the thread that builds the activity, so the delayed result dialogs in
     * onPayRechargeAck run on that thread.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yy_pay_stack);

        // The views must exist before the next calls, since showAmountHint, setPayEnabled and
        // restorePayWay all touch them.
        initViews();

        showAmountHint("1");

        // The button stays disabled until showProducts has a non-empty product list to show.
        setPayEnabled(false);

        readReturnUri();

        // The reply arrives through onPayQueryProductListAck, which fills productList and the
        // grid.
        AppModel.INSTANCE.getPayModel().queryProductList();

        finishIfPaused();

        // Sets payWay, which the later product display and amount checks depend on.
        restorePayWay();

        paying = false;

        // If productList is still empty at this point, the product list is requested a second
        // time.
        if (CollectionUtils.isEmpty((Collection<?>) productList)) {
            AppModel.INSTANCE.getPayModel().queryProductList();
        }

        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               // The amount is checked first, so an amount error toast is shown before any
               // payment-method warning; startPay runs only when both checks pass.
               if (isAmountSelected() && checkPayMethod() ){
                   startPay();
               }
            }
        });
    }

    /**
     * The format string receives the same amount twice, e.g. "30" fills both of its placeholders.
     */
    private void showAmountHint(String amount) {
        amountHint.setText(String.format(getResources().getString(R.string.select_amount_hint), amount, amount));
    }

    private void setPayButtonText(String text) {
        SpannableString spannableString = new SpannableString(text);
        int textLen = text.length();
        // Enlarges every character from index 4 to the end by 1.5, e.g. in a six-character text
        // the last two characters are enlarged; the text must be at least four characters long or
        // setSpan throws.
        spannableString.setSpan(new RelativeSizeSpan((float) 1.5), 4, textLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payButton.setText(spannableString);
    }

    /**
     * A selected product wins: its amount string is parsed into amount. With no product selected,
     * it falls back to the typed value, which shows an error toast when invalid.
     */
    private boolean isAmountSelected() {
        if (productAdapter != null) {
            int selectedItemIndex = productAdapter.getSelectedPosition();
            if (selectedItemIndex != -1) {
                // The adapter position is used as a child index of the grid, so the check depends
                // on that child being laid out at that index.
                View selectedItem = productGrid.getChildAt(selectedItemIndex);
                if (productAdapter.isSelected(selectedItem)) {
                    amount = Double.valueOf(productAdapter.getItem(selectedItemIndex).amount);
                    return true;
                }
            }
        }
        if (validateAmountInput()) {
            return true;
        }
        return false;
    }

    private boolean checkPayMethod() {
        if (wechatCheck.isChecked()) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
            // Compares the WeChat app's reported API level with a fixed minimum; below it, a
            // warning dialog is shown and payment stops.
            boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 0x22000001;
            if (!isPaySupported) {
                showPayDialog(getResources().getString(R.string.pay_warning), getResources().getString(R.string.wechat_warning), false);
                return false;
            }
            // Overwrites whatever payWay was restored, so after a button click startPay only
            // receives WXAppPay or AliAppPay from this method.
            payWay = ChannelTemplateLoader.BackPressInterceptor.WXAppPay;
        } else {
            payWay = ChannelTemplateLoader.BackPressInterceptor.AliAppPay;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Drops focus and the soft keyboard so the keyboard does not remain open when the activity
        // is paused.
        amountInput.clearFocus();

        KeyboardUtil.hideKeyboard(this, amountInput);
    }

    private void initViews()
    {
        setTitle(R.string.pay_title);

        productGrid = (ExpandableHeightGridView) findViewById(R.id.store_items);
        productGrid.setOnItemClickListener(itemClickListener);

        amountInput = (EditText) findViewById(R.id.input_amount);
        amountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning false below leaves the Enter key to the EditText's normal handling
                // after the keyboard is hidden.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtil.hideKeyboard(YYPayStoreActivity.this, amountInput);
                }
                return false;
            }
        });
        amountInput.addTextChangedListener(amountWatcher);

        payWayGrid = (ExpandableHeightGridView) findViewById(R.id.pay_way_all);
        payWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the grid position to an index in values(), because selectPayWay expects
                // that index rather than a grid position.
                selectPayWay(indexInAllPayWays(getPayWayList().get(position)));
            }
        });

        payButton = (Button) findViewById(R.id.pay_button);

        amountHint = (TextView) findViewById(R.id.amount_hint);

        wechatCheck = (CheckBox) findViewById(R.id.wechat_check);

        aliCheck = (CheckBox) findViewById(R.id.ali_check);

        wechatCheck.setOnCheckedChangeListener(this);

        aliCheck.setOnCheckedChangeListener(this);

        initPayWayAdapter();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Keeps exactly one box checked. For example, checking ali_check calls
        // setWechatChecked(false), which unchecks wechat_check; that change fires this listener
        // again with false and repeats the same settings. The recursion stops there because
        // setChecked on an unchanged state does not notify listeners.
        switch (compoundButton.getId()) {
            case R.id.wechat_check:
                setWechatChecked(b);
                break;
            case R.id.ali_check:
                setWechatChecked(!b);
                break;
        }
    }

    private void setWechatChecked(boolean b) {
        if (b) {
            wechatCheck.setChecked(true);
            aliCheck.setChecked(false);
        } else {
            wechatCheck.setChecked(false);
            aliCheck.setChecked(true);
        }
    }

    @Override
    public void onWXPay(PayOrders.WxOrder wxOrder) {
        dismissLoading();
        // A null order means the server returned no order data; a toast is shown instead of
        // starting WeChat.
        if (wxOrder == null) {
            showToast("微信支付", "服务器获取订单信息失败");
        } else {
            PayReq payReq = new PayReq();
            payReq.appId = wxOrder.getAppId();
            payReq.partnerId = wxOrder.getPartnerId();
            payReq.prepayId = wxOrder.getPrepayId();
            payReq.packageValue = wxOrder.getPackageValue();
            payReq.nonceStr = wxOrder.getNonceStr();
            payReq.timeStamp = wxOrder.getTimeStamp();
            payReq.sign = wxOrder.getSign();
            IWXAPI mApi = WXAPIFactory.createWXAPI(this, null);
            // The app id from the server order is registered before sendReq, so the request goes
            // out under that id.
            mApi.registerApp(wxOrder.getAppId());
            mApi.sendReq(payReq);
        }
    }

    private void restorePayWay() {
        SharedPreferences preferences = AppModel.INSTANCE.getPreferences();
        // The default is the default method's position in values(), matching how selectPayWay
        // stores indices.
        int payWayOrdinal = preferences.getInt(PAY_WAY_KEY, indexInAllPayWays(DEFAULT_PAY_APPROACH));
        // Guards against a negative stored index, which values()[pos] would reject.
        if (payWayOrdinal < 0) payWayOrdinal = indexInAllPayWays(DEFAULT_PAY_APPROACH);
        selectPayWay(payWayOrdinal);
        finishIfPaused();
    }

    private void selectPayWay(int pos) {
        initPayWayAdapter();
        // pos indexes values(), not the on-screen list; an index outside values() throws
        // ArrayIndexOutOfBoundsException.
        ChannelTemplateLoader.BackPressInterceptor newPayWay = ChannelTemplateLoader.BackPressInterceptor.values()[pos];
        // Reselecting the current method does nothing, so neither the grid nor the stored
        // preference changes.
        if (payWay == null || !newPayWay.equals(payWay)) {
            payWay = newPayWay;
            setSmsPayment(payWay.equals(ChannelTemplateLoader.BackPressInterceptor.Sms));
            // Highlights the method's position in the displayed list; indexOfPayWay returns 0 for
            // a method not in that list.
            payWayAdapter.select(indexInPayWayList(payWay), payWayGrid);

            SharedPreferences preferences = AppModel.INSTANCE.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PAY_WAY_KEY, pos);
            // commit writes the preference synchronously, so the choice is stored before the
            // method returns.
            editor.commit();
        }
    }

    private void initPayWayAdapter() {
        // Builds the adapter only once; selectPayWay calls this too, so it works even if initViews
        // has not yet set an adapter.
        if (payWayAdapter == null) {
            payWayAdapter = new PayAdapter<ChannelTemplateLoader.BackPressInterceptor>(this, true);
            List<ChannelTemplateLoader.BackPressInterceptor> payWayList2 = getPayWayList();
            payWayAdapter.setItems(payWayList2);
            payWayGrid.setAdapter(payWayAdapter);
            payWayGrid.setExpanded(true);
        }
    }

    private void startPay() {
        // Rounds to two decimal places for the description text only, e.g. 50.0 becomes "50.00".
        // The unrounded amount is what goes to the pay model.
        BigDecimal finalAmount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        String description = String.format(getResources().getString(R.string.pay_description), finalAmount.toString());

        if (payWay == ChannelTemplateLoader.BackPressInterceptor.Sms) {
            phoneNumber = ChannelUtil.getPhoneNumber();
            // Removes the leading three-character "+86" country prefix, so only the local number
            // is passed to payBySms and shown in the SMS dialog.
            if (!CollectionUtils.isEmptyText(phoneNumber) && phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3);
            }
        }

        // For SMS without a phone number, nothing is sent and no loading dialog appears.
        if (payWay != ChannelTemplateLoader.BackPressInterceptor.Sms || !CollectionUtils.isEmptyText(phoneNumber)) {
            switch (payWay) {
                case WXAppPay:
                    AppModel.INSTANCE.getPayModel().payByWeixin(description,
                        amount, ChannelTemplateLoader.Currency.CNY, returnUri, "kuainan", getPageActivity());
                    AppModel.INSTANCE.getStatistics().onEvent("pay_weixin");
                    break;
                case AliAppPay:
                    AppModel.INSTANCE.getPayModel().payByAliApp(description,
                        amount, ChannelTemplateLoader.Currency.CNY, returnUri, "kuainan", getPageActivity());
                    AppModel.INSTANCE.getStatistics().onEvent("pay_alipay");
                    break;
                case AliaPay:
                    AppModel.INSTANCE.getPayModel().payByAlipayWeb(description,
                        amount, ChannelTemplateLoader.Currency.CNY, returnUri, "kuainan");
                    break;
                case UnionPay:
                    AppModel.INSTANCE.getPayModel().payByUnionPay(description,
                        amount, ChannelTemplateLoader.Currency.CNY, returnUri, "kuainan");
                    break;
                case Sms:
                    AppModel.INSTANCE.getPayModel().payBySms(description,
                        amount, ChannelTemplateLoader.Currency.CNY, returnUri, "kuainan", phoneNumber);
                    break;
            }
            paying = true;
            dismissLoading();
            // Any open dialog is dismissed first, so only one progress dialog is on screen.
            showLoading();
        }
    }

    public void finishIfPaused()
    {
        // The amount input is shown or hidden according to smsPayment, which selectPayWay sets.
        setInputVisible(!smsPayment);
    }

    //is amount input valid or not
    private boolean isInputValid() {
        if (validateInput(amountInput.getText()) == AmountCheckResult.VALID)
            return true;

        return false;
    }

    private boolean validateAmountInput() {
        AmountCheckResult amoutCheckResult = validateInput(amountInput.getText());
        // Each limit shown here matches getMaxAmount: 5000 for AliaPay, 500 for UnionPay, 2000
        // otherwise.
        if (amoutCheckResult == AmountCheckResult.INVALID_OVERSIZE) {
            int payLimit = 2000;
            String payLimitToast = getString(R.string.pay_limit_toast);
            if (payWay.equals(ChannelTemplateLoader.BackPressInterceptor.AliaPay)) {
                payLimitToast = getString(R.string.alia_pay_limit_toast);
                payLimit = 5000;
            } else if (payWay.equals(ChannelTemplateLoader.BackPressInterceptor.UnionPay)) {
                payLimitToast = getString(R.string.union_pay_limit_toast);
                payLimit = 500;
            }
            showError(String.format(getString(R.string.input_toast), payLimit));
            return false;
        } else if (amoutCheckResult == AmountCheckResult.INVALID_UNDERSIZE ||
                amoutCheckResult == AmountCheckResult.NULL ||
                amoutCheckResult == AmountCheckResult.INVALID_UNKNOW) {
            showError(getResources().getString(R.string.invalid_amount));
            return false;
        } else {
            // Reached only for VALID, so the text has already parsed as a positive integer and
            // Double.valueOf succeeds.
            amount = parseInputAmount();
            return true;
        }
    }



    public void setInputVisible(boolean visible) {
        int visibility = visible? View.VISIBLE : View.GONE;
        amountInput.setVisibility(visibility);
    }

    @Override
    public void onPayQueryProductListAck(List<Product> products) {
        productList.clear();
        if (products != null && !products.isEmpty()) {
            // When the count leaves a remainder of 1 after division by 3, products whose name
            // contains "1 Y" are dropped. For example, four products with one such name leave
            // three; any other count keeps every product.
            if (products.size() % 3 == 1) {
                for (Product p : products) {
                    if (!p.name.contains("1 Y")) {
                        productList.add(p);
                    }
                }
            } else {
                productList.addAll(products);
            }
            // With null or empty input, productList stays cleared and the grid keeps its previous
            // contents.
            showProducts(productList);
        }
    }

    private void loadProducts(List<Product> products) {
        // Airplane mode or no network shows a toast instead of the products.
        if (isAirplaneModeOn() || !ChannelUtil.isNetworkAvailable()) {
            showToast(getString(R.string.string_hint_dialog_tips), getString(R.string.network_connect_error));
        } else if (!CollectionUtils.isEmpty(products)) {
            showProducts(products);
        }
    }

    private void showProducts(List<Product> products) {
        if (products != null && !products.isEmpty()) {
            if (productAdapter == null) {
                productAdapter = new PayAdapter<Product>(this);
            }
            ExpandableHeightGridView gridView;
            // payWay must be set before this runs; here that happens in onCreate through
            // restorePayWay.
            boolean isSms = payWay.equals(ChannelTemplateLoader.BackPressInterceptor.Sms);
            gridView = productGrid;
            productAdapter.setItems(products);
            gridView.setAdapter(productAdapter);

            if (!CollectionUtils.isEmpty(products)) {
                // The first product is preselected each time products are shown, which also sets
                // the hint and button text.
                selectedProduct = productAdapter.getItem(0);
                productAdapter.select(0, gridView);
                // toBigInteger drops the fraction without rounding, e.g. an amount of "9.99" is
                // shown as "9".
                showAmountHint("" + new BigDecimal(selectedProduct.amount).toBigInteger());
                setPayButtonText(getResources().getString(R.string.button_pay)+new BigDecimal(selectedProduct.amount).toBigInteger());
            }

            gridView.setExpanded(true);

            String operator = ChannelUtil.getOperatorName();
            Logger2.info(this, "YYPay operator is %s", operator);
            // For SMS payment, the button is enabled only with network access and a known operator
            // name; other methods enable it at once.
            if (isSms) {
                if (!NetworkUtil.isAvailable()) {
                    setPayEnabled(false);
                    if (isAirplaneModeOn()) {
                        showToast(getString(R.string.string_hint_dialog_tips), getString(R.string.network_connect_error));
                    } else {
                        showToast(getString(R.string.string_hint_dialog_tips), getString(R.string.network_unavailable));
                    }
                } else if (operator.equals("Unknown")) {
                    setPayEnabled(false);
                    showToast(getString(R.string.string_hint_dialog_tips), getString(R.string.sms_unavailable));
                } else {
                    setPayEnabled(true);
                }
            } else {
                setPayEnabled(true);
            }
        }
    }

    /**
     * Builds a new Product that keeps extension, currency and description from old but uses a
     * fixed product id and the given amount and name.
     */
    private Product copyProductWithAmount(Product old, String amount, String name) {
        Product product = new Product();
        product.extension = old.extension;
        product.currency = old.currency;
        product.description = old.description;
        product.productId = "com.yy.yyliveworld.android.1YCoin";
        product.amount = amount;
        product.name = name;
        return product;
    }

    @Override
    public void onPayRechargeAck(int code, String orderId, String data, String msg) {
        paying = false;
        dismissLoading();
        // Code -2 means the order needs a next step: SMS sends the order by text, AliAppPay only
        // keeps paying set, and any other method opens the returned data as a URL in
        // PayWebViewActivity after saving the order id.
        if (code == -2) {
            if (payWay == ChannelTemplateLoader.BackPressInterceptor.Sms) {
                sendSmsOrder(data);
            } else if (payWay.equals(ChannelTemplateLoader.BackPressInterceptor.AliAppPay)) {
                paying = true;
                dismissLoading();
            } else {
                AppModel.INSTANCE.getRechargeModel().saveOrderId(orderId);
                Intent i = new Intent(this, PayWebViewActivity.class);
                i.putExtra("url", data);
                startActivity(i);
                paying = true;
                dismissLoading();
            }
        } else if (code == -1) {
            Logger2.error(this, "code:" + code + " statusMsg:" + msg);
            // Result dialogs are posted 500 ms later, after the loading dialog has been dismissed
            // above; codes other than 1, -1, -2 and -3 only reset paying and the loading dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayDialog(getResources().getString(R.string.pay_warning), msg, false);
                }
            }, 500);
        } else if (code == -3) {
            showError(getString(R.string.network_connect_error));
        } else if (code == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayDialog(getResources().getString(R.string.pay_success), String.format(getResources().getString(R.string.pay_success_hint), amount), true);
                }
            }, 500);
        }
    }

    private void sendSmsOrder(final String data) {
        // The SMS body and the target number are both parsed from data; if either is empty, no
        // dialog is shown.
        if (!CollectionUtils.isEmptyText(data)) {
            final String body = SmsUtil.getSmsBody(data);
            final String tel = SmsUtil.getSmsNumber(data);
            final String uriString = String.format("smsto:%s", tel);
            if (!CollectionUtils.isEmptyText(body) && !CollectionUtils.isEmptyText(tel)) {
                paying = true;
                dismissLoading();
                showLoading();
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                // The confirm text includes phoneNumber, which startPay stored for SMS payment.
                builder.setMessage(getString(R.string.sms_body, phoneNumber, body, tel));
                builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppModel.INSTANCE.getDialogManager().dismissDialog();
                        Uri smsUri = Uri.parse(uriString);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                        intent.putExtra("sms_body", body);
                        // Opens the device SMS composer addressed to tel with the body filled in;
                        // the user still has to send it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
                builder.setCancelListener(new DefaultConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling only resets paying; the order the server created is left as
                        // it is.
                        paying = false;
                    }
                });
                builder.setCancelable(false);
                AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    public double parseInputAmount() {
        String text = amountInput.getText().toString();
        // Throws NumberFormatException on non-numeric text, so callers run it only after
        // validation.
        return Double.valueOf(text);
    }

    public void setPayEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
    }

    public void setSmsPayment(boolean smsPayment) {
        this.smsPayment = smsPayment;
    }

    private List<ChannelTemplateLoader.BackPressInterceptor> getPayWayList() {
        // payWayList is initialised to an empty list, so the first call adds AliAppPay and later
        // calls return that same list.
        if (payWayList == null || payWayList.isEmpty()) {
            List<ChannelTemplateLoader.BackPressInterceptor> temp = new ArrayList<>();
            temp.add(ChannelTemplateLoader.BackPressInterceptor.AliAppPay);
            payWayList.addAll(temp);
        }
        return payWayList;
    }

    private int indexInPayWayList(ChannelTemplateLoader.BackPressInterceptor payWay2) {
        return indexOfPayWay(payWayList, payWay2);
    }

    private int indexInAllPayWays(ChannelTemplateLoader.BackPressInterceptor payWay2) {
        return indexOfPayWay(Arrays.asList(ChannelTemplateLoader.BackPressInterceptor.values()), payWay2);
    }

    private int indexOfPayWay(List<ChannelTemplateLoader.BackPressInterceptor> payWays, ChannelTemplateLoader.BackPressInterceptor payWay2) {
        for (int i = 0; i < payWays.size(); i++) {
            if (payWays.get(i) == payWay2) {
                return i;
            }
        }
        // Returns 0 when the method is absent, so a missing method maps to the first entry instead
        // of -1.
        return 0;
    }


    //校验用户输入的购买额度
    public enum AmountCheckResult {
        /**
         * NULL means empty input, INVALID_UNKNOW means unparsable input, and the two size results
         * compare against getMaxAmount for the current payWay.
         */
        VALID, NULL, INVALID_UNKNOW, INVALID_OVERSIZE, INVALID_UNDERSIZE
    }


    //校验用户输入的购买额度, EditText
    public AmountCheckResult validateInput(Editable amount) {
        // Starts as INVALID_UNKNOW so that an exception thrown while converting the text still
        // yields a result.
        AmountCheckResult checkResult = AmountCheckResult.INVALID_UNKNOW;
        try {
            if (amount == null)
                checkResult = AmountCheckResult.NULL;
            else
                checkResult = validateAmount(amount.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkResult;
    }

    private AmountCheckResult validateAmount(String amount) {
        AmountCheckResult checkResult = AmountCheckResult.INVALID_UNKNOW;
        try {
            if (amount.length() == 0) {
                checkResult = AmountCheckResult.NULL;
            } else {
                // Only whole numbers pass: "12.5" throws and gives INVALID_UNKNOW, "0" gives
                // INVALID_UNDERSIZE, and with the default limit "2000" is VALID while "2001" is
                // INVALID_OVERSIZE.
                int num = Integer.valueOf(amount);
                if (num <= 0) {
                    checkResult = AmountCheckResult.INVALID_UNDERSIZE;
                } else if (num > getMaxAmount(payWay)) {
                    checkResult = AmountCheckResult.INVALID_OVERSIZE;
                } else {
                    checkResult = AmountCheckResult.VALID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkResult;
    }

    private boolean isAirplaneModeOn() {
        // Reads the system setting and treats 1 as on; 0 is the default when the setting is
        // absent.
        return Settings.System.getInt(getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    private void readReturnUri() {
        returnUri = getIntent().getStringExtra(EXTRA_RETURN_URI);
        // Without a return URI in the intent, one is built that routes the recharge session back
        // to MainActivity.
        if(StringUtil.isEmpty(returnUri)){
            returnUri = PayBridgeRouter.getInstance().buildUrl(PayBridgeRouter.HOST_RECHARGE_SESSION, MainActivity.class);
        }
    }

    private int getMaxAmount(ChannelTemplateLoader.BackPressInterceptor payWay) {
        switch (payWay) {
            case AliaPay:
                return 5000;
            case UnionPay:
                return 500;
            default:
                return 2000;
        }
    }

    private void showError(String message) {
        showToast(getString(R.string.string_hint_dialog_infomation), message);
    }

    public void showToast(String title, String message) {
        // Only the message is shown; the title argument is not used.
        AppModel.INSTANCE.getDialogManager().showToast(this, message);
    }

    public void showPayDialog(String title, String msg, boolean isSuccess) {
        PayDialog.Builder builder = new PayDialog.Builder();
        builder.setTitle(title);
        builder.setButtonText(getResources().getString(R.string.confirm));
        if (isSuccess) {
            SpannableString spannableStr = new SpannableString(msg);
            int len = spannableStr.length();
            // Colours the text from index 3 up to two characters before the end, e.g. in
            // "abc123de" only "123" is coloured; the message must be at least five characters
            // long.
            spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.std_blue)), 3, len - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpannableMessage(spannableStr);
        } else {
            builder.setMessage(msg);
        }
        AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(PayDialog.class));
    }

    private void dismissLoading() {
        AppModel.INSTANCE.getDialogManager().dismissDialog();
    }

    private void showLoading() {
        AppModel.INSTANCE.getDialogManager().showProgressDialog(this, R.string.string_dialog_waiting);
    }

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The raw text is validated without trimming, so " 5" fails to parse here and counts
            // as invalid.
            AmountCheckResult result = validateAmount(editable.toString());
            if (result == AmountCheckResult.VALID) {
                setPayButtonText(getResources().getString(R.string.button_pay) + editable.toString());
                showAmountHint(editable.toString());
            } else {
                // Empty text returns early and keeps the current product selection. The grid click
                // handler relies on this when it clears the input.
                if (CollectionUtils.isEmptyText(editable.toString())) {
                    setPayButtonText(getResources().getString(R.string.button_pay)+"0");
                    showAmountHint("1");
                    return;
                } else {
                    setPayButtonText(getResources().getString(R.string.button_pay)+"0");
                    showAmountHint("1");
                }
            }
            // Valid or invalid non-empty text clears the product selection, so a typed amount
            // replaces the grid choice.
            if (productAdapter != null) {
                productAdapter.select(-1, productGrid);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The adapter decides the new selection state; isSelected on the tapped view tells
            // whether this click left the item selected.
            productAdapter.select(position, productGrid);
            if (productAdapter.isSelected(view)) {
                selectedProduct = (Product) adapterView.getItemAtPosition(position);
                showAmountHint("" + new BigDecimal(selectedProduct.amount).toBigInteger());
                if (!CollectionUtils.isEmptyText(amountInput.getEditableText().toString())) {
                    // Clearing the input fires amountWatcher with empty text, which returns early
                    // and so leaves this product selected.
                    amountInput.setText("");
                }
                setPayButtonText(getResources().getString(R.string.button_pay)+new BigDecimal(selectedProduct.amount).toBigInteger());
            } else {
                // With the product deselected, the typed amount, if valid, takes over the hint and
                // the button text.
                if (isInputValid()) {
                    showAmountHint(amountInput.getText().toString());
                    setPayButtonText(getResources().getString(R.string.button_pay)+amountInput.getText().toString());
                } else {
                    showAmountHint("1");
                    setPayButtonText(getResources().getString(R.string.button_pay)+"0");
                }
            }
            KeyboardUtil.hideKeyboard(YYPayStoreActivity.this, amountInput);
            amountInput.clearFocus();
            // Refreshes the amount input's visibility from smsPayment after the keyboard has been
            // hidden.
            finishIfPaused();
        }
    };
}
