/*
 * Base Android activity for recharging a currency. The user picks a preset product from a grid or
 * types a whole amount, and picks a payment type through a type grid or a pair of WeChat/Alipay
 * check boxes. Tapping the pay button validates the amount and the WeChat check, then calls the
 * subclass's startPay. Results come back through the presenter's LiveData, the Alipay worker
 * thread or direct onPayResult calls, and all of them end in handlePayResult, which shows the
 * dialogs. Shared state such as payAmount, currentPayType, the selected product and needBindPhone
 * is written by the click and text listeners and read when a payment result is reported.
 */
package com.yy.app.velrilor.pay.base;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ChargeCurrencyType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayParams;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductBase;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.a.velrilor.pay.widget.PayDialog;
import com.yy.a.velrilor.pay.widget.PayItemAdapter;
import com.yy.a.velrilor.stats2.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ExpandableHeightGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 这是个基础的充值模块
 *
 */
public abstract class BasePayActivity<T extends BasePayViewModel, V extends ProductBase>
		extends BaseFragmentActivity<T> implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Free-amount field. Its watcher unchecks any product cell whenever non-empty text is entered,
	 * so a typed amount takes priority over a product in setupActionBar.
	 */
	public EditText amountInput;
	protected ExpandableHeightGridView payTypeGrid;
	protected ExpandableHeightGridView amountGrid;
	protected PayItemAdapter<PayType> payTypeAdapter;
	protected PayItemAdapter<V> productAdapter;

	protected Button payButton;
	protected TextView payHintView;

	/**
	 * Created lazily by the first startAliPay call and reused for later payments. onDestroy quits
	 * it.
	 */
	protected HandlerThread payThread;
	protected Handler payThreadHandler;
    protected static final PayType DEFAULT_PAY_TYPE = PayType.AliAppPay;

	/**
	 * Set only by setupActionBar, when a product cell is still checked at the moment of payment.
	 */
	protected V checkedProduct = null;

	/**
	 * Updated by showProducts (the first item) and by product grid taps. It drives the amount and
	 * confirm texts.
	 */
	protected V selectedProduct = null;
	protected List<V> productList = new ArrayList<>();
	protected List<PayType> payTypeList = new ArrayList<>();

	/**
	 * Filled by setupActionBar, either from the checked product's price or from the typed amount.
	 * handlePayResult multiplies it by getRechargeRate for the success message.
	 */
	protected  double payAmount;
	/**
	 * Written by setPayWay from the type grid and saved preference, and then overwritten by
	 * canLockScreen from the check box just before payment.
	 */
	protected PayType currentPayType;

	protected CheckBox weixinCheckBox;
	protected CheckBox alipayCheckBox;
	protected Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Set by result code -6. The next success result shows the bind-phone dialog and clears it,
	 * and each pay click that reaches startPay clears it as well.
	 */
	protected boolean needBindPhone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		observePayResult();
		setContentView(R.layout.layout_pay_store_view);
		getMaintainerService();
		restorePayWay();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * initPresenter runs here so that presenter is non-null before getPayResult is called. A null
	 * payload is ignored. Otherwise the params' amount is passed as the result code and
	 * productName as the status text.
	 */
	private void observePayResult(){
		initPresenter();
		presenter.getPayResult().observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				handleParams((PayParams) o);
			}

			public void handleParams(@Nullable PayParams payParams) {
				if(payParams != null)
					onPayResult(payParams.amount, payParams.productName);
			}
		});
	}


	/**
	 * The payWithAlipay call runs on payThread. Its non-blank result is posted back to the main
	 * thread for checkAliPayResult. Calls made while one is running queue on the same looper in
	 * order.
	 */
	protected void startAliPay(String payUrl) {
			if (payThread == null) {
				payThread = new HandlerThread("ALI_PAY");
				payThread.start();
				payThreadHandler = new Handler(payThread.getLooper());
			}
			payThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					final String result = PayUtils.payWithAlipay(getHostActivity(), mainHandler, payUrl);
					Logger.info(this, "getAliPayResult=> result: %s", result);
					// A blank result skips parsing and is reported as code -1 from the worker
					// thread itself.
					if (StringUtils2.isBlank(result)) {
						onPayResult(-1, "the result from alipay-app-pay is emtpy or null");
						Logger.error("PayInfoTag", "BasePayActivity: YYPay parseRechargeGetUrl the result from alipay-app-pay is emtpy or null");
						return;
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							checkAliPayResult(result);
						}
					});
				}
			});
	}


	/**
	 * Maps the parsed status to this class's codes. An unparsable result or a blank status gives
	 * -1, "9000" gives 1, "6001" gives -4, and any other status gives -1. Each non-success path
	 * also logs the status.
	 */
	protected void checkAliPayResult(String resultString) {
		PayUtils.AliPayResult aliResult = PayUtils.parseAliPayResult(resultString);
		if (aliResult == null) {
			onPayResult(-1, "checkSign parse alipay app pay content error");
			Logger.error("PayInfoTag", "BasePayActivity: AliPay checkSign parse alipay app pay content error");
			return;
		}
		try {
			if (StringUtils2.isBlank(aliResult.resultStatus)) {
				onPayResult(-1, "resultStatus from AliPay is null or empty");
				Logger.error("PayInfoTag", "BasePayActivity: AliPay recharge error resultStatus from AliPay is null or empty");
				return;
			} else if (!aliResult.resultStatus.equalsIgnoreCase("9000")) {
				if (aliResult.resultStatus.equalsIgnoreCase("6001")) {
					onPayResult(-4, aliResult.memo);
				}else {
					onPayResult(-1, aliResult.memo);
				}
				Logger.error("PayInfoTag", "BasePayActivity: AliPay recharge error resultStatus: %s, memo: %s", aliResult.resultStatus,
						aliResult.memo);
				return;
			}
			onPayResult(1, aliResult.memo);
		} catch (Exception e) {
			Logger.error("PayInfoTag", "BasePayActivity: YYPay VipRecharge checkSign error: %s", e);
		}
	}


	/**
	 * The log line is written only when a currency type is set. The call always passes false as
	 * isChargeCompletelyInterface, so a RedShell success reported here takes the
	 * loading-plus-onRechargeFinished path.
	 */
	public void onPayResult(int result, String statusMsg) {
		ChargeCurrencyType currencyType = getCurrencyType();
		if (currencyType != null) {
			Logger.info("PayInfoTag", "BasePayActivity: onPayRechargeAck result, code = %d, statusMsg = %s, currencyType = %s",
					result, statusMsg, currencyType.name());
		}
		handlePayResult(result, statusMsg, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing focus and hiding the keyboard keeps the soft keyboard from staying open over
		// the next screen.
		amountInput.clearFocus();
		KeyboardUtils.hideKeyboard(this, amountInput);
	}

	/**
	 * Enlarges everything from index 4 to the end by 1.5x and leaves the first four characters at
	 * normal size. setSpan throws if the text is shorter than four characters, so callers pass the
	 * confirm prefix followed by the amount.
	 */
	protected void showConfirmText(String payAmount){
		SpannableString ss = new SpannableString(payAmount);
		int length = payAmount.length();
		ss.setSpan(new RelativeSizeSpan(1.5f),4,length,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		payButton.setText(ss);
	}


	/**
	 * Returns true when a product cell is checked: for example, a checked cell at position 2
	 * priced "6.99" sets payAmount to 6.99 and checkedProduct to that item. With no checked cell,
	 * the result comes from checkAmountInput instead.
	 */
	public boolean setupActionBar (){
		if (productAdapter != null) {
			int productPosition = productAdapter.getCheckedPosition();
			if (productPosition != -1) {
				final View selectedProductView = amountGrid.getChildAt(productPosition);
				if (productAdapter.isViewChecked(selectedProductView)) {
					payAmount = Double.valueOf(productAdapter.getItem(productPosition).getPrice());
					checkedProduct = productAdapter.getItem(productPosition);
					return true;
				}
			}
		}
		return checkAmountInput();
	}


	/**
	 * 选中微信时检查微信是否可用，并设置当前支付方式
	 *
	 * @return 微信不可用时返回 false
	 */
	public boolean canLockScreen() {
		if (weixinCheckBox.isChecked()) {
			IWXAPI wxApi = WXAPIFactory.createWXAPI(BasePayActivity.this, null);
			// Compares the installed client's supported API level with a fixed threshold. A lower
			// value shows the failure dialog and blocks the payment.
			boolean supported = wxApi.getWXAppSupportAPI() >= 0x22000001;
			if (!supported) {
				Logger.error("PayInfoTag", "BasePayActivity: WX is not install!");
				showPayDialog(getResources().getString(R.string.pay_fail),getResources().getString(R.string.pay_weixin_error), false);
				return false;
			}
			currentPayType = PayType.WXAppPay;
		}else {
			// When the WeChat box is unchecked, the type is Alipay. setPayTypeChecked keeps
			// exactly one box checked, so this matches the Alipay box.
			currentPayType = PayType.AliAppPay;
		}
		return true;
	}


	/**
	 * Binds every view and listener, so it must run after setContentView. It ends with amount text
	 * "1" and a disabled pay button, which showProducts enables once products arrive.
	 */
	protected void getMaintainerService() {
		initTitle();
		amountGrid = findViewById(R.id.gv_pay_amount);
		amountGrid.setOnItemClickListener(productClickListener);
		amountInput = findViewById(R.id.et_pay_input_money);
		amountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the Enter key still reach the field after the keyboard is
                // hidden.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(BasePayActivity.this, amountInput);
                }
                return false;
            }
        });
		amountInput.addTextChangedListener(amountWatcher);

		payTypeGrid = findViewById(R.id.gv_pay_type);
		payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the position in the displayed type list to the type's index in
				// PayType.values(), because setPayWay works with and stores that global index.
				final PayType payType = getPayTypeList().get(position);
				int localPayTypeIndex = findPayTypeIndexInAll(payType);
				setPayWay(localPayTypeIndex);
			}
		});
		payButton = findViewById(R.id.btn_charge_quickly);
		payHintView = findViewById(R.id.pay_hint);
		weixinCheckBox = findViewById(R.id.cb_weixin);
		alipayCheckBox = findViewById(R.id.cb_alipay);
		weixinCheckBox.setOnCheckedChangeListener(this);
		alipayCheckBox.setOnCheckedChangeListener(this);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Short-circuit order: the WeChat check runs only after the amount is accepted.
				// needBindPhone is cleared only when startPay was reached.
				if (setupActionBar() && canLockScreen()) {
					startPay();
					needBindPhone = false;
				}
			}
		});
		initPayTypeAdapter();
		setAmountText("1");
		setPayButtonEnabled(false);
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()){
			case R.id.cb_weixin:
				setPayTypeChecked(isChecked);
				break;
			case R.id.cb_alipay:
				setPayTypeChecked(!isChecked);
				break;
		}
	}

	protected void setPayTypeChecked(boolean isChecked){
		if (isChecked){
			weixinCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
		}else {
			weixinCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
		}
	}

	/**
	 * Copies the server-issued order fields into a PayReq, registers the app id and sends the
	 * request. A null order closes the dialog and shows a notice instead.
	 */
	public void startWeixinPay(final PayUtils.WxAppPayResult payResult) {
		dismissDialog();
		if (payResult == null) {
			Logger.error("PayInfoTag", "BasePayActivity: 微信支付失败：服务器获取订单信息失败!");
			showNotice("微信支付","服务器获取订单信息失败");
			return;
		}
		final PayReq request = new PayReq();
		request.appId = payResult.getWxAppId();
		request.partnerId = payResult.getPartnerId();
		request.prepayId = payResult.getPrepayId();
		request.packageValue = payResult.getPackageValue();
		request.nonceStr = payResult.getNonceStr();
		request.timeStamp = payResult.getTimestamp();
		request.sign = payResult.getSign();
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp(payResult.getWxAppId());
		wxApi.sendReq(request);
	}


	/**
	 * The preference holds an index into PayType.values(), and its default is AliAppPay's index. A
	 * negative stored value is replaced by that default before setPayWay is called.
	 */
	protected void restorePayWay() {
		final SharedPreferences pref = ((BasePayViewModel) presenter).getUserPreferences();
		int recentPayWay = pref.getInt("new_pay_way", findPayTypeIndexInAll(DEFAULT_PAY_TYPE));
		setPayWay(recentPayWay < 0 ? findPayTypeIndexInAll(DEFAULT_PAY_TYPE) : recentPayWay);
		refreshAmountInput();
	}

	/**
	 * Only a change of type updates the grid check and the stored preference. The grid position
	 * comes from payTypeList, which is 0 when the type is not listed. commit writes the preference
	 * synchronously.
	 */
	public void setPayWay(int payTypeIndex) {
		initPayTypeAdapter();
		final PayType currentSelect = PayType.values()[payTypeIndex];
		if (currentPayType == null || currentSelect != currentPayType) {
			currentPayType = currentSelect;
			final int position = findPayTypeIndex(currentPayType);
			payTypeAdapter.setCheckedPosition(position, payTypeGrid);
			SharedPreferences pref = ((BasePayViewModel) presenter).getUserPreferences();
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("new_pay_way", payTypeIndex);
			editor.commit();
		}
	}

	/**
	 * Built once. getPayTypeList guarantees at least AliAppPay, and later changes to payTypeList
	 * are not handed to this adapter here.
	 */
	protected void initPayTypeAdapter() {
		if (payTypeAdapter == null) {
			payTypeAdapter = new PayItemAdapter<PayType>(this, true, getCurrencyType());
			List<PayType> mPayTypeList = getPayTypeList();
			payTypeAdapter.setItems(mPayTypeList);
			payTypeGrid.setAdapter(payTypeAdapter);
			payTypeGrid.setExpanded(true);
		}
	}


	public void refreshAmountInput() {
		showAmountInput();
	}

	protected boolean isAmountValid() {
		return verifyInput(amountInput.getText()) == CustomInputVerifyCode.VALID;
	}


	/**
	 * The oversize message hard-codes 2000, matching getMaxAmount's default. Only a VALID code
	 * stores the parsed amount and returns true.
	 */
	protected boolean checkAmountInput() {
		final CustomInputVerifyCode code = verifyInput(amountInput.getText());
		if (code == CustomInputVerifyCode.INVALID_OVERSIZE) {
			Logger.info("PayInfoTag", "BasePayActivity: charge mount beyond limited");
			showErrorMessage(ResourceUtil.getFormattedString(R.string.pay_error_oversize, 2000));
		} else if (code == CustomInputVerifyCode.INVALID_UNDERSIZE || code == CustomInputVerifyCode.NULL
				|| code == CustomInputVerifyCode.INVALID_UNKNOW) {
			Logger.info("PayInfoTag", "BasePayActivity: charge mount is illegal");
			showErrorMessage(getResources().getString(R.string.pay_error_invalid));
		} else {
			// Double.valueOf ignores surrounding whitespace, so trimmed input that passed
			// verifyInput parses here.
			payAmount = parseAmount();
			return true;
		}
		return false;
	}

	public void showAmountInput() {
		amountInput.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty list returns early, which leaves the pay button disabled. Otherwise the
	 * adapter is reused, the first product is preselected, its price fills both texts and the
	 * button is enabled.
	 */
	protected void showProducts(List<V> mProductList) {
		if (mProductList == null || mProductList.isEmpty()) {
			return;
		}
		Logger.info("PayInfoTag", "BasePayActivity: setProductList, listSize = %d", mProductList.size());
		if (productAdapter == null) {
			productAdapter = new PayItemAdapter<V>(this, getCurrencyType());
		}
		productAdapter.setItems(mProductList);
		amountGrid.setAdapter(productAdapter);
		if (!CollectionUtils.isEmpty(mProductList)){
			selectedProduct = productAdapter.getItem(0);
			productAdapter.setCheckedPosition(0,amountGrid);
			// The fraction is kept, so a price such as "6.99" shows as 6.99.
			setAmountText(priceText(selectedProduct));
			showConfirmText(getResources().getString(R.string.pay_confirm)+priceText(selectedProduct));
		}
		amountGrid.setExpanded(true);
		// The carrier name is only logged.
		String carrier = NetworkUtils2.getCarrierName(this);
		Logger.info("PayInfoTag", "BasePayActivity: network operator is %s", carrier);
		setPayButtonEnabled(true);
	}

	/**
	 * Code -2 closes the dialog again on the main thread for Alipay. Codes -1 and -4 show a
	 * failure dialog after 500 ms, and -1 also reports a failure. Code 1 reports success and shows
	 * a result after 500 ms. Code -3 shows a network error, -6 sets needBindPhone and -603 asks to
	 * bind a phone. Any other code only closes the dialog.
	 */
	public void handlePayResult(final int result, final String statusMsg, final boolean isChargeCompletelyInterface) {
		dismissDialog();
		if (result == -2) {
			if (currentPayType.equals(PayType.AliAppPay)) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
					}
				});
			}
		}else if (result == -4||result == -1){
			if (result == -1){
				HiidoReporter.reportPurchaseYcoinResult(500L,"-1");
			}
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showPayDialog(getResources().getString(R.string.pay_fail), statusMsg, false);
				}
			}, 500);
		}else if (result == 1) {
			HiidoReporter.reportPurchaseYcoinResult(500L,"0");
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (getCurrencyType()) {
						case RedShell:
							if (isChargeCompletelyInterface) {
								showPayDialog(getResources().getString(R.string.pay_success),
										String.format(getResources().getString(R.string.red_shell_pay_charge_format), payAmount * getRechargeRate()),
										true);
							} else {
								// With the flag false, a RedShell success shows a loader and hands
								// off to onRechargeFinished. The return skips both the bind-phone
								// prompt and the reset of needBindPhone.
								showLoadingDialog();
								onRechargeFinished();
								return;
							}
							break;
						case PurpleGem:
							showPayDialog(getResources().getString(R.string.pay_success),
									String.format(getResources().getString(R.string.purple_gem_pay_charge_format), payAmount * getRechargeRate()),
									true);
							break;
						default:
							showPayDialog(getResources().getString(R.string.pay_success),
									String.format(getResources().getString(R.string.pay_charge_format), payAmount * getRechargeRate()), true);
							break;
					}
					// A -6 received earlier in this payment is acted on only here, after the
					// success dialog.
					if ( needBindPhone ){
						showBindPhoneDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone));
					}
					needBindPhone = false;

				}
			}, 500);
		} else if(result == -3){
			showErrorMessage(getString(com.yy.a.velrilor.pay.R.string.network_error));
		} else if (result == -6) {
			needBindPhone = true;
		} else if (result == -603) {
			// RedShell uses a different bind-phone message from every other currency.
			if (getCurrencyType() == ChargeCurrencyType.RedShell){
				showBindPhoneDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone_baby));
			}else {
				showBindPhoneDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone));
			}
		}
	}


	/**
	 * Nothing is shown without a host activity. OK opens the bind-mobile screen, and cancel only
	 * closes the dialog.
	 */
	private void showBindPhoneDialog(String message) {
		if (getHostActivity() != null) {
			new CommonDialog(getHostActivity()).showOkCancelTextDialog(message, "确认", "取消", new CommonDialog.OnOkCancelListener() {

				@Override
				public void onOk2() {
					ActivityNavigator.openBindMobile(getHostActivity());
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	protected abstract int getRechargeRate();

	public double parseAmount() {
		// Throws NumberFormatException on non-numeric text, so callers validate the amount first.
		return Double.valueOf(amountInput.getText().toString());
	}


	public void setPayButtonEnabled(boolean enable) {
		payButton.setEnabled(enable);
	}
	protected abstract ChargeCurrencyType getCurrencyType();

	protected void onRechargeFinished() {
	}

	protected abstract void initPresenter();

	protected abstract void initTitle();

	protected abstract void loadData();

	public abstract void startPay();

	/******************************************************内部类********************************************/
	public enum CustomInputVerifyCode {
		/**
		 * Outcomes of amount validation. Only VALID lets checkAmountInput accept the amount.
		 */
		VALID, NULL, INVALID_UNKNOW, INVALID_OVERSIZE, INVALID_UNDERSIZE
	}

    protected void onPriceChanged(double b){

	}

	/** The product's price with its fraction kept and trailing zeros dropped: "6.99", "6.5", "6". */
	private String priceText(V product) {
		// toPlainString avoids exponent form: "100" strips to 1E+2 but still prints "100".
		return new BigDecimal(product.getPrice()).stripTrailingZeros().toPlainString();
	}

	/**
	 * Tapping a cell toggles its check. When it ends checked, the product price replaces the typed
	 * amount. When it ends unchecked, the text falls back to a valid typed amount, or to "1" with
	 * a zero confirm amount.
	 */
	protected AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			productAdapter.setCheckedPosition(position, amountGrid);
			if (productAdapter.isViewChecked(view)) {
                selectedProduct = (V) parent.getItemAtPosition(position);
				setAmountText(priceText(selectedProduct));
				if (!CollectionUtils.isEmpty(amountInput.getEditableText().toString())){
                    // Clearing the field triggers amountWatcher with empty text. That path returns
                    // before unchecking the product, but it sets the confirm text to the zero
                    // amount, so the confirm text is rewritten after this.
                    amountInput.setText("");
				}
				showConfirmText(getResources().getString(R.string.pay_confirm)+priceText(selectedProduct));
			} else {
				if (isAmountValid()) {
					setAmountText(amountInput.getText().toString());
					showConfirmText(getResources().getString(R.string.pay_confirm)+amountInput.getText().toString());
				} else {
					setAmountText("1");
					showConfirmText(getResources().getString(R.string.pay_confirm)+"0");
				}
			}
            KeyboardUtils.hideKeyboard(BasePayActivity.this, amountInput);
            amountInput.clearFocus();
			refreshAmountInput();
		}
	};

	/**
	 * 2000 for every type here. Subclasses can override it per type, and verifyAmountText reads it
	 * for the current type.
	 */
	protected int getMaxAmount(final PayType payType) {
		return 2000;
	}

	protected abstract void setAmountText(String amount);


	/**
	 * Only afterTextChanged acts. Empty text sets a zero confirm amount and returns without
	 * touching the product grid. Any other text, valid or not, unchecks the product grid.
	 */
	protected TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}


		@Override
		public void afterTextChanged(Editable e) {
			// Unlike verifyInput, this check does not trim, so " 5" is INVALID_UNKNOW here.
			if (verifyAmountText(e.toString()) == CustomInputVerifyCode.VALID) {
				showConfirmText(getResources().getString(R.string.pay_confirm)+e.toString());
				setAmountText(e.toString());
			} else {
				if (CollectionUtils.isEmpty(e.toString())) {
					showConfirmText(getResources().getString(R.string.pay_confirm)+"0");
					setAmountText("1");
					return;
				} else {
					showConfirmText(getResources().getString(R.string.pay_confirm)+"0");
					setAmountText("1");
				}
			}
			if (productAdapter != null) {
				productAdapter.setCheckedPosition(-1, amountGrid);
			}
		}
	};


	/**
	 * Null gives NULL. The text is trimmed before checking, and any exception gives
	 * INVALID_UNKNOW.
	 */
	public CustomInputVerifyCode verifyInput(final Editable input) {
		try {
			if (input == null) {
				return CustomInputVerifyCode.NULL;
			}
			return verifyAmountText(input.toString().trim());
		} catch (Exception e) {
			Logger.info(this, e);
			return CustomInputVerifyCode.INVALID_UNKNOW;
		}
	}


	/**
	 * 将给定的充值金额进行合法性验证
	 *
	 * @param value 输入的字符串
	 * @return 空串返回 \"CustomInputVerifyCode#NULL\"，
	 * 非整数返回 \"CustomInputVerifyCode#INVALID_UNKNOW\"，
	 * 值为 0 返回 \"CustomInputVerifyCode#INVALID_UNDERSIZE\"，
	 * 值大于当前支付方式的上限返回 \"CustomInputVerifyCode#INVALID_OVERSIZE\"，
	 * 否则返回 \"CustomInputVerifyCode#VALID\"
	 */
	protected CustomInputVerifyCode verifyAmountText(String value) {
		try {
			if (value.length() == 0) {
				return CustomInputVerifyCode.NULL;
			} else {
				// Integer.valueOf rejects decimals such as "6.5" and values beyond int range,
				// which the catch turns into INVALID_UNKNOW. "2001" gives INVALID_OVERSIZE with
				// the default limit. A negative number such as "-3" is neither zero nor above the
				// limit, so it returns VALID.
				final int amout = Integer.valueOf(value);
				if (amout == 0) {
					return CustomInputVerifyCode.INVALID_UNDERSIZE;
				} else {
					if (amout > getMaxAmount(currentPayType)) {
						return CustomInputVerifyCode.INVALID_OVERSIZE;
					} else {
						return CustomInputVerifyCode.VALID;
					}
				}
			}
		} catch (Exception e) {
			Logger.info(this, e);
			return CustomInputVerifyCode.INVALID_UNKNOW;
		}
	}

	/**
	 * Replaces a null list and adds AliAppPay to an empty one, so callers always get at least one
	 * entry, and the field itself is changed.
	 */
	public List<PayType> getPayTypeList() {
		if (payTypeList == null){
			payTypeList = new ArrayList<>();
		}
		if (payTypeList.isEmpty()){
			payTypeList.add(PayType.AliAppPay);
		}
		return payTypeList;
	}

	protected int findPayTypeIndex(final PayType payType) {
		return indexOfPayType(payTypeList, payType);
	}

	public int findPayTypeIndexInAll(final PayType payType) {
		return indexOfPayType(Arrays.asList(PayType.values()), payType);
	}

	/**
	 * Returns the first index whose entry is the same enum constant. A type that is not present
	 * also yields 0, which cannot be told apart from a match at the first position.
	 */
	protected int indexOfPayType(List<PayType> payTypeList, final PayType payType) {
		int payTypeIndex = 0;
		for (int i = 0; i < payTypeList.size(); i++) {
			if (payTypeList.get(i) == payType) {
				payTypeIndex = i;
				break;
			}
		}
		return payTypeIndex;
	}

	protected void showErrorMessage(String errMessage) {
		showNotice(getString(R.string.title_error), errMessage);
	}

	public void showNotice(String title, String message) {
		// Only the message is shown.
		DialogControl.INSTANCE.showNotice(message);
	}

	public void showPayDialog(String title,String message,boolean isSuccess) {
		PayDialog.Builder builder = new PayDialog.Builder();
		builder.setmsgTitle(title);
		builder.setPositiveText(getResources().getString(R.string.enter));
		if (isSuccess) {
			SpannableString ss = new SpannableString(message);
			int length = ss.length();
			// Colors the text from index 3 up to two characters before the end. setSpan throws
			// when the message has fewer than five characters.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_text_content)), 3, length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpanMessage(ss);
		}else {
			builder.setMessage(message);
		}
		DialogControl.INSTANCE.show(builder.build(PayDialog.class));
	}

	public void dismissDialog() {
		DialogControl.INSTANCE.dismiss();
	}

	protected void showLoadingDialog() {
		DialogControl.INSTANCE.showProgress(ResourceUtil.getString3(R.string.str_loading_data), true);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payThread != null) {
			// quitSafely, available from API 18, lets messages already due finish. quit drops
			// everything still queued.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				payThread.quitSafely();
			} else {
				payThread.quit();
			}
		}
	}


}
