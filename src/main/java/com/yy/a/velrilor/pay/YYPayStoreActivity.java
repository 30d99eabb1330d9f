/*
 * Runs a recharge screen where the user picks a preset amount from a product grid or types a whole
 * amount, chooses WeChat or Alipay with two check boxes, and starts payment through the view
 * model. onCreate builds the views, asks the view model for products, restores the saved pay type
 * from SharedPreferences and subscribes to three LiveData streams. On a click of the charge
 * button, hasValidAmount stores the amount, selectPayType picks the type and submitPayment sends
 * the request. Alipay order strings come back through getMessage and are paid on a background
 * HandlerThread. WeChat data comes back through getPayState and is sent as a PayReq, and
 * getPayResult drives the result dialogs in onPayResult. The fields amount, selectedPayType and
 * the product adapter's selection are shared by these paths. Picking a grid product clears the
 * typed text, and typing clears the grid selection.
 */
package com.yy.a.velrilor.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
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
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.statistics.StatisticsReporter;
import com.yy.a.velrilor.frameworks.utils.EmptyUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.StringUtils;
import com.yy.a.velrilor.pay.helper.AliPayHelper;
import com.yy.a.velrilor.pay.viewmodel.PayViewModel;
import com.yy.a.velrilor.utils.DialogControl;
import com.yy.a.velrilor.utils.FormatUtils;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.utils.OperatorUtils;
import com.yy.a.velrilor.widget.ExpandableHeightGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YYPayStoreActivity extends BaseActivity<PayViewModel> implements CompoundButton.OnCheckedChangeListener {

    /**
     * These two boxes are kept mutually exclusive by onCheckedChanged; at charge time a checked
     * weixinCheck means WeChat, anything else means Alipay.
     */
    private CheckBox weixinCheck;
    private CheckBox alipayCheck;
    private ExpandableHeightGridView payTypeGrid;
    private ExpandableHeightGridView amountGrid;

    private List<ProductInfo> products = new ArrayList<>();
    /**
     * Pay types offered in the type grid; getPayTypes adds AliAppPay whenever the list is empty,
     * so it has at least one entry after that call.
     */
    private List<PayType> payTypes = new ArrayList<>();

    /**
     * Set by setPayType from the grid or saved preference, then overwritten by selectPayType from
     * the check boxes just before submitPayment; verifyAmount also reads it for the maximum
     * amount.
     */
    private PayType selectedPayType;
    private static final PayType DEFAULT_PAY_TYPE = PayType.AliAppPay;

    /**
     * Created lazily in bindProducts, so it stays null until a non-empty product list arrives;
     * every reader null-checks it.
     */
    private SelectableGridAdapter<ProductInfo> productAdapter;
    private SelectableGridAdapter<PayType> payTypeAdapter;

    //input
    private EditText moneyInput;
    private Button chargeButton;
    private TextView payHint;
    /**
     * Amount in yuan that is submitted; written by hasValidAmount or validateMoneyInput right
     * before submitPayment, and read again by onPayResult for the success message.
     */
    private double amount;
    private ProductInfo selectedProduct = null;

    /**
     * Worker thread and handler for the blocking Alipay call; both are created on the first Alipay
     * payment, reused afterwards and stopped in onDestroy.
     */
    private HandlerThread alipayThread;
    private Handler alipayHandler;
    /**
     * Brings Alipay results back to the UI thread and delays the result dialogs.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before queryProducts and restorePayType, which reads its
        // preferences.
        viewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        setContentView(R.layout.layout_pay_store_view);

        // initViews must come first because showPayHint and setChargeEnabled dereference payHint
        // and chargeButton, which it looks up.
        initViews();
        // "1" is the placeholder hint, and the button stays disabled until bindProducts receives a
        // non-empty list.
        showPayHint("1");
        setChargeEnabled(false);
        viewModel.queryProducts(productCallback);
        refreshInputView();

        // Runs after initViews because setPayType needs payTypeGrid to attach the type adapter.
        restorePayType();

        if (EmptyUtils.isEmpty(products)) {
            viewModel.queryProducts(productCallback);
        }

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass. hasValidAmount also stores amount, and selectPayType can
                // show a dialog and return false when WeChat is too old.
                if (hasValidAmount() && selectPayType()) {
                    submitPayment();
                }
            }
        });

        viewModel.getPayResult().observe(this,
                new Observer<PayOrderInfo>() {
                    @Override
                    public void onChanged(PayOrderInfo info) {
                        // A null value is ignored; any other value is routed through onPayResult
                        // with its code and message.
                        if (info != null) {
                            onPayResult(info.code, info.message);
                        }
                    }
                });

        viewModel.getMessage()
                .observe(this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String orderInfo) {
                                // A non-empty string from this stream is treated as Alipay order
                                // info and paid on the worker thread.
                                if (!StringUtils.isEmpty(orderInfo)) {
                                    payWithAlipay(orderInfo);
                                }
                            }
                        });

        viewModel.getPayState()
                .observe(this,
                        new Observer<AliPayHelper.PayState>() {
                            @Override
                            public void onChanged(AliPayHelper.PayState state) {
                                // A non-null state launches the WeChat payment request.
                                if (state != null) {
                                    payWithWeixin(state);
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alipayThread != null) {
            // On API 18 and later quitSafely lets messages already due finish before the looper
            // stops; on older devices quit discards pending work.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                alipayThread.quitSafely();
            } else {
                alipayThread.quit();
            }
        }
    }

    private void payWithAlipay(final String orderInfo) {
        // The thread is started once and its looper is used for the handler, so AliPayHelper.pay
        // never blocks the UI thread.
        if (alipayThread == null) {
            alipayThread = new HandlerThread("ALI_PAY");
            alipayThread.start();
            alipayHandler = new Handler(alipayThread.getLooper());
        }
        alipayHandler.post(new Runnable() {
            @Override
            public void run() {
                final String result = AliPayHelper.pay(getCurrentActivity(),
                        mainHandler, orderInfo);
                Logger.info(this, "YYPay alipay result: %s", result);
                // An empty result is reported as code -1 straight from the worker thread; a
                // non-empty one is parsed on the main thread through mainHandler.
                if (StringUtils.isEmpty(result)) {
                    onPayResult(-1, "the result from alipay-app-pay is emtpy or null");
                    Logger.error(this, "YYPay parseRechargeGetUrl the result from alipay-app-pay is emtpy or null");
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleAlipayResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a raw Alipay result to onPayResult: a failed parse, an empty resultStatus or any status
     * other than "9000" gives -1 with a message, and "9000" gives 1 with the memo, which shows the
     * success dialog 500 ms later.
     */
    private void handleAlipayResult(String result) {
        AliPayHelper.AliPayResult resultInfo = AliPayHelper.parseResult(result);
        if (resultInfo == null) {
            onPayResult(-1, "checkSign parse alipay app pay content error");
            Logger.error(this, "YYPay VipRecharge checkSign parse alipay app pay content error");
        } else {
            try {
                /* 判断resultStatus 为“9000”则代表支付成功 */
                if (StringUtils.isEmpty(resultInfo.resultStatus)) {
                    onPayResult(-1, "resultStatus from AliPay is null or empty");
                    Logger.error(this, "YYPay VipRecharge recharge error resultStatus from AliPay is null or empty");
                } else if (!resultInfo.resultStatus.equalsIgnoreCase("9000")) {
                    onPayResult(-1, resultInfo.memo);
                    Logger.error(this, "YYPay VipRecharge recharge error resultStatus:%s, meno: %s",
                            resultInfo.resultStatus, resultInfo.memo);
                } else {
                    onPayResult(1, resultInfo.memo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this, "YYPay VipRecharge checkSign error: %s", e);
            }
        }
    }

    private void showPayHint(String amount) {
        // The same amount string fills both placeholders of the hint format.
        payHint.setText(FormatUtils.format(R.string.pay_select_hint, amount, amount));
    }

    private String formatPrice(ProductInfo product) {
        // Parses the price string as a double and strips trailing zeros, e.g. 10.0 becomes 1E+1,
        // which toPlainString prints as "10". A non-numeric price throws NumberFormatException.
        return BigDecimal.valueOf(Double.valueOf(product.price)).stripTrailingZeros().toPlainString();
    }

    private void setConfirmButtonText(String amount) {
        SpannableString spannableString = new SpannableString(amount);
        int lenght = amount.length();
        // The first four characters keep their normal size and the rest is enlarged 1.5 times; a
        // string shorter than four characters makes setSpan throw.
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 4, lenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        chargeButton.setText(spannableString);
    }

    /**
     * A selected grid product wins and its price becomes amount. With no selection (position -1)
     * or a cleared one, the typed text is validated instead.
     */
    private boolean hasValidAmount() {
        if (productAdapter != null) {
            int pos = productAdapter.getSelectedPosition();
            if (pos != -1) {
                // The adapter's selected position is confirmed against the grid child view at that
                // position before the product price is trusted.
                View view = amountGrid.getChildAt(pos);
                if (productAdapter.isItemSelected(view)) {
                    ProductInfo item = productAdapter.getItem(pos);
                    amount = Double.valueOf(item.price);
                    return true;
                } else {
                    return validateMoneyInput();
                }
            }
        }
        return validateMoneyInput();
    }

    private boolean selectPayType() {
        // WeChat is accepted only if the installed app's supported API level reaches the fixed
        // threshold; otherwise a failure dialog is shown and no payment starts.
        if (weixinCheck.isChecked()) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
            boolean isSupport = iwxapi.getWXAppSupportAPI() >= 0x22000001;
            if (isSupport) {
                selectedPayType = PayType.WXAppPay;
                return true;
            } else {
                showPayDialog(getResources().getString(R.string.pay_fail),
                        getResources().getString(R.string.pay_weixin_error), false);
                return false;
            }
        }
        // Reached when the WeChat box is unchecked, so Alipay is the fallback type.
        selectedPayType = PayType.AliAppPay;
        return true;
    }

    /**
     * Toggles a product. Selecting one shows its price and clears the typed amount; deselecting
     * falls back to a valid typed amount, or to the "1" hint and a 0 button.
     */
    private AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            productAdapter.setSelection(position, amountGrid);
            if (productAdapter.isItemSelected(view)) {
                selectedProduct = (ProductInfo) parent.getItemAtPosition(position);
                // The fraction is kept, so a price of "9.9" is shown as 9.9.
                showPayHint(formatPrice(selectedProduct));
                if (!EmptyUtils.isEmpty(moneyInput.getEditableText().toString())) {
                    // Clearing the text fires moneyWatcher. Its empty-text branch returns before
                    // clearing the grid selection, and the button text of 0 it sets is replaced on
                    // the next line.
                    moneyInput.setText("");
                }
                setConfirmButtonText(getResources().getString(R.string.pay_confirm) + formatPrice(selectedProduct));
            } else {
                if (isInputValid()) {
                    showPayHint(moneyInput.getText().toString());
                    setConfirmButtonText(getResources().getString(R.string.pay_confirm) + moneyInput.getText()
                            .toString());
                } else {
                    showPayHint("1");
                    setConfirmButtonText(getResources().getString(R.string.pay_confirm) + "0");
                }
            }
            // Keyboard is hidden and focus dropped after every grid tap, whatever the selection
            // result.
            KeyboardUtils.hideKeyboard(YYPayStoreActivity.this, moneyInput);
            moneyInput.clearFocus();
            refreshInputView();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground so it does not linger over the
        // next screen.
        moneyInput.clearFocus();
        KeyboardUtils.hideKeyboard(YYPayStoreActivity.this, moneyInput);
    }

    private void initViews() {
        setTitle(R.string.pay_title);
        amountGrid = findViewById(R.id.gv_pay_amount);
        amountGrid.setOnItemClickListener(productClickListener);
        moneyInput = findViewById(R.id.et_pay_input_money);
        moneyInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false in both branches lets the EditText still handle Enter itself.
                if (i == KeyEvent.KEYCODE_ENTER) {//监听到回车时的处理
                    KeyboardUtils.hideKeyboard(YYPayStoreActivity.this, moneyInput);
                    return false;
                }
                return false;
            }
        });
        moneyInput.addTextChangedListener(moneyWatcher);

        payTypeGrid = findViewById(R.id.gv_pay_type);
        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is in the offered list, while setPayType expects an index
                // into PayType.values(), so it is converted here.
                PayType type = getPayTypes().get(position);
                setPayType(indexInAllPayTypes(type));
            }
        });
        chargeButton = findViewById(R.id.btn_charge_quickly);
        payHint = findViewById(R.id.pay_hint);

        weixinCheck = findViewById(R.id.cb_weixin);
        alipayCheck = findViewById(R.id.cb_alipay);
        // Both boxes share one listener, which keeps them exclusive.
        weixinCheck.setOnCheckedChangeListener(this);
        alipayCheck.setOnCheckedChangeListener(this);

        initPayTypeGrid();
    }

    /**
     * 控制支付页面支付方式的选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking WeChat or unchecking Alipay selects WeChat; the reverse selects Alipay. The
        // nested setChecked calls re-enter this method only once, because setting a box to its
        // current state fires no callback. Example: checking WeChat unchecks Alipay, whose
        // callback asks for WeChat again and changes nothing.
        switch (buttonView.getId()) {
            case R.id.cb_weixin:
                checkPayType(isChecked);
                break;
            case R.id.cb_alipay:
                checkPayType(!isChecked);
                break;
            default:
                break;
        }
    }

    private void checkPayType(boolean isWeixin) {
        if (isWeixin) {
            weixinCheck.setChecked(true);
            alipayCheck.setChecked(false);
        } else {
            weixinCheck.setChecked(false);
            alipayCheck.setChecked(true);
        }
    }

    /**
     * 微信支付
     */
    public void payWithWeixin(AliPayHelper.PayState state) {
        // Removes the loading dialog shown by submitPayment before handing off to WeChat.
        dismissDialog();
        // A null state shows a notice instead of launching WeChat.
        if (state == null) {
            showNotice("微信支付", "服务器获取订单信息失败");
        } else {
            // Every field of the request comes from the server-supplied state, and the app is
            // registered under the same appId before sendReq.
            final PayReq req = new PayReq();
            req.appId = state.getAppId();
            req.partnerId = state.getPartnerId();
            req.prepayId = state.getPrepayId();
            req.packageValue = state.getPackageValue();
            req.nonceStr = state.getNonceStr();
            req.timeStamp = state.getTimeStamp();
            req.sign = state.getSign();
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(state.getAppId());
            msgApi.sendReq(req);
        }
    }

    /**
     * The stored value is an index into PayType.values(); AliAppPay's index is the default, and a
     * negative stored value falls back to it.
     */
    private void restorePayType() {
        SharedPreferences preferences = viewModel.getPreferences();
        int defPayTypeIdx = indexInAllPayTypes(DEFAULT_PAY_TYPE);
        int newPayTypeIdx = preferences.getInt("new_pay_way", defPayTypeIdx);
        if (newPayTypeIdx < 0) {
            newPayTypeIdx = defPayTypeIdx;
        }
        setPayType(newPayTypeIdx);
        refreshInputView();
    }

    /**
     * typeIdx indexes PayType.values(). Nothing happens when the type is unchanged; otherwise the
     * grid selection is moved and the index is saved under "new_pay_way".
     */
    private void setPayType(int typeIdx) {
        initPayTypeGrid();//初始化payTypeAdapter
        PayType newType = PayType.values()[typeIdx];
        if (selectedPayType == null || newType != selectedPayType) {
            selectedPayType = newType;
            // The grid holds only offered types; indexOfPayType returns 0 for an absent type, so
            // the first entry is selected then.
            int idxInPayType = indexInPayTypes(selectedPayType);
            payTypeAdapter.setSelection(idxInPayType, payTypeGrid);
            SharedPreferences.Editor editor = viewModel.getPreferences()
                    .edit();
            editor.putInt("new_pay_way", typeIdx);
            // commit writes synchronously, so the choice is stored before this method returns.
            editor.commit();
        }
    }

    private void initPayTypeGrid() {//初始化payTypeAdapter
        // The adapter is built only once, so later calls from setPayType reuse it and its items.
        if (payTypeAdapter == null) {
            payTypeAdapter = new SelectableGridAdapter<>(this, true);
            final List<PayType> payTypes = getPayTypes();
            payTypeAdapter.setItems(payTypes);
            payTypeGrid.setAdapter(payTypeAdapter);
            payTypeGrid.setExpanded(true);
        }
    }

    private void submitPayment() {
        // The product name carries the amount rounded half-up to two places, e.g. 9.9 becomes
        // "9.90".
        String productName = FormatUtils.format(
                R.string.pay_format_string_custom_product_name,
                new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        // Each branch hands the same amount, currency and fixed channel string to the matching
        // view model call and records a statistics event.
        switch (selectedPayType) {
            case WXAppPay:
                viewModel.payByWeixin(productName, amount, PayUnit.CNY, "kuainan");
                StatisticsReporter.report("pay_weixin");
                break;
            case AliAppPay:
                viewModel.payByAlipay(productName, amount, PayUnit.CNY, "kuainan");
                StatisticsReporter.report("pay_alipay");
                break;
        }

        // A loading dialog replaces any open one until a result arrives.
        dismissDialog();
        showLoading();
    }

    public void refreshInputView() {
        showMoneyInput();
    }

    private boolean isInputValid() {
        CustomInputVerifyCode result = verifyInput(moneyInput.getText());
        return result == CustomInputVerifyCode.VALID;
    }

    /**
     * Shows an error and returns false for bad input: "2500" gives the oversize message with 2000,
     * and "0", "" or "1.5" give the invalid message. Only a valid amount is parsed into amount.
     */
    private boolean validateMoneyInput() {
        CustomInputVerifyCode code = verifyInput(moneyInput.getText());
        if (code == CustomInputVerifyCode.INVALID_OVERSIZE) {
            showError(FormatUtils.format(R.string.pay_error_oversize, 2000));
            return false;
        }

        if (code == CustomInputVerifyCode.INVALID_UNDERSIZE || code == CustomInputVerifyCode.NULL ||
                code == CustomInputVerifyCode.INVALID_UNKNOW) {
            showError(getResources().getString(R.string.pay_error_invalid));
            return false;
        }
        amount = getInputAmount();
        return true;
    }

    public void showMoneyInput() {
        moneyInput.setVisibility(View.VISIBLE);
    }

    private void bindProducts(List<ProductInfo> productInfoList) {
        // A null or empty list is ignored, so the charge button stays disabled.
        if (productInfoList != null) {
            if (!productInfoList.isEmpty()) {
                if (productAdapter == null) {
                    productAdapter = new SelectableGridAdapter<ProductInfo>(this);
                }
                productAdapter.setItems(productInfoList);
                amountGrid.setAdapter(productAdapter);
                if (!EmptyUtils.isEmpty(productInfoList)) {
                    // The first product is preselected so the button and hint show a price
                    // immediately.
                    selectedProduct = productAdapter.getItem(0);
                    productAdapter.setSelection(0, amountGrid);
                    showPayHint(formatPrice(selectedProduct));
                    setConfirmButtonText(getResources().getString(R.string.pay_confirm)
                                                 + formatPrice(selectedProduct));
                }
                amountGrid.setExpanded(true);
                Logger.info(this, "YYPay operator is %s", OperatorUtils.getOperator());
                setChargeEnabled(true);
            }
        }
    }

    private ErrorAwareCallback<List<ProductInfo>> productCallback = new ErrorAwareCallback<List<ProductInfo>>() {
        @Override
        public void onSuccess(List<ProductInfo> pros) {
            bindProducts(pros);
        }

        // Errors are dropped, leaving the button disabled and the grid empty.
        @Override
        public void onError(int i, String s) {
        }
    };

    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the untrimmed text, so a leading space makes Integer.valueOf throw and counts
            // as invalid.
            CustomInputVerifyCode result = verifyAmount(s.toString());
            if (result == CustomInputVerifyCode.VALID) {
                setConfirmButtonText(getResources().getString(R.string.pay_confirm) + s.toString());
                showPayHint(s.toString());
            } else {
                // Empty text returns early, so the grid selection survives a clear; any non-empty
                // text below deselects the product.
                if (EmptyUtils.isEmpty(s.toString())) {
                    setConfirmButtonText(getResources().getString(R.string.pay_confirm) + "0");
                    showPayHint("1");
                    return;
                }
                setConfirmButtonText(getResources().getString(R.string.pay_confirm) + "0");
                showPayHint("1");
            }
            if (productAdapter != null) {
                productAdapter.setSelection(-1, amountGrid);
            }
        }
    };

    /**
     * The result codes work as follows: -2 only closes dialogs, -1 shows a failure dialog with the
     * message after 500 ms, -3 shows a network error, and 1 shows the success dialog with amount
     * after 500 ms. Any other code just closes dialogs.
     */
    public void onPayResult(int resultCode, final String statusMsg) {
        dismissDialog();
        if (resultCode == -2) {
            if (selectedPayType.equals(PayType.AliAppPay)) {
                dismissDialog();
            }
        } else if (resultCode == -1) {
            Logger.warn(this, "code:" + resultCode + " statusMsg:" + statusMsg);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayDialog(getResources().getString(R.string.pay_fail), statusMsg, false);
                }
            }, 500);
        } else if (resultCode == -3) {
            showError(getString(R.string.network_error));
        } else if (resultCode == 1) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The true flag colors the middle of the formatted message in showPayDialog.
                    showPayDialog(getResources().getString(R.string.pay_success),
                               String.format(
                                       getResources().getString(R.string.pay_charge_format),
                                       amount), true);
                }
            }, 500);
        }
    }

    /**
     * Throws NumberFormatException for non-numeric text, so callers validate the input first.
     */
    public double getInputAmount() {
        String money = moneyInput.getText()
                .toString();
        return Double.valueOf(money);
    }

    public void setChargeEnabled(boolean enabled) {
        chargeButton.setEnabled(enabled);
    }

    /**
     * Lazily guarantees a non-empty list, with AliAppPay as the only default entry.
     */
    private List<PayType> getPayTypes() {
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        if (payTypes.isEmpty()) {
            payTypes.add(PayType.AliAppPay);
        }
        return payTypes;
    }

    //可以使用的支付方式的adapter中的index。
    private int indexInPayTypes(PayType payType) {
        // Uses the field directly, so it can run before getPayTypes has filled the list; the
        // result is then 0.
        return indexOfPayType(payTypes, payType);
    }

    //所有的支付方式的adapter中的index。
    private int indexInAllPayTypes(PayType payType) {
        List<PayType> payTypes = Arrays.asList(PayType.values());
        return indexOfPayType(payTypes, payType);
    }

    /**
     * Returns 0 rather than -1 when the type is absent, so callers always get a usable index.
     */
    private int indexOfPayType(List<PayType> payTypes, PayType payType) {
        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i) == payType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A null Editable gives NULL; the text is trimmed before the amount rules apply, and any
     * thrown exception becomes INVALID_UNKNOW.
     */
    public CustomInputVerifyCode verifyInput(Editable inputText) {

        CustomInputVerifyCode result;
        try {
            if (inputText != null) {
                String text = inputText.toString()
                        .trim();
                result = verifyAmount(text);
            } else {
                result = CustomInputVerifyCode.NULL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = CustomInputVerifyCode.INVALID_UNKNOW;
        }

        return result;
    }

    private CustomInputVerifyCode verifyAmount(String amount) {
        CustomInputVerifyCode result;
        try {
            // Only whole numbers parse; "1.5" or a value beyond the int range throws and becomes
            // INVALID_UNKNOW. 0 is undersize, and anything above getMaxAmount (2000) is oversize.
            if (amount.length() == 0) {
                result = CustomInputVerifyCode.NULL;
            } else {
                int value = Integer.valueOf(amount);
                result =
                        value == 0 ? CustomInputVerifyCode.INVALID_UNDERSIZE : value > getMaxAmount(selectedPayType) ?
                                CustomInputVerifyCode.INVALID_OVERSIZE :
                                CustomInputVerifyCode.VALID;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = CustomInputVerifyCode.INVALID_UNKNOW;
        }

        return result;
    }

    public void showPayDialog(String title, String notice, boolean showSpan) {
        PayDialog.Builder builder = new PayDialog.Builder();
        builder.setmsgTitle(title);
        builder.setPositiveText(getResources().getString(R.string.enter));
        // The color span runs from index 3 to two characters before the end, so the notice needs
        // at least five characters.
        if (showSpan) {
            SpannableString sp = new SpannableString(notice);
            int length = sp.length();
            sp.setSpan(new ForegroundColorSpan(getResources()
                                                       .getColor(R.color.pay_text_content)),
                       3,
                       length - 2,
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpanMessage(sp);
        } else {
            builder.setMessage(notice);
        }
        DialogControl.INSTANCE.show(builder.build(PayDialog.class));
    }

    private void dismissDialog() {
        DialogControl.INSTANCE.dismiss();
    }

    private int getMaxAmount(PayType paytype) {
        // The limit is 2000 for every pay type; the argument does not change it.
        return 2000;
    }

    private void showLoading() {
        DialogControl.INSTANCE.showProgress(FormatUtils.format(R.string.str_loading_data), true);
    }

    private void showError(String errorMsg) {
        showNotice(getString(R.string.title_error), errorMsg);
    }

    public void showNotice(String title, String notice) {
        DialogControl.INSTANCE.showNotice(notice);
    }

    /**
     * The outcomes of verifyInput and verifyAmount, which validateMoneyInput turns into error
     * messages.
     */
    public enum CustomInputVerifyCode {
        VALID,
        NULL,
        INVALID_UNKNOW,
        INVALID_OVERSIZE,
        INVALID_UNDERSIZE
    }
}
