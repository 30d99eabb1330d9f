/*
 * Manages a gift amount input panel that is inflated from a ViewStub on first use. showInput
 * records the amount limit, clears and focuses the field, pins the container to the top of its
 * parent, and toggles the soft keyboard 100 ms later through ShowImeTask. hideInput hides the
 * keyboard and the panel and removes the pin. The field's editor action and the send and confirm
 * buttons are wired in ensureInflated, and results leave through InputCallback. The listener
 * classes read the public fields directly.
 */
package com.yy.velrilor.activity.channel.pk;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.appmodel.AppManager;
import com.yy.velrilor.utils.KeyboardUtils;
import com.duowan.mobile.utils.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;

import java.util.Arrays;

public class GiftInputPanel {
	public static final int MIN_GIFT_AMOUNT = 50;
	public static final int MAX_GIFT_AMOUNT = 500;
	private ViewStub stub;
	private RelativeLayout container;
	private RelativeLayout panel;
    public EditText amountInput;
	private View sendButton;
    private Button confirmButton;
    public Activity activity;
	/**
	 * A single shared task instance, so the listeners can cancel a pending keyboard toggle with
	 * removeCallbacks.
	 */
	public Runnable showImeTask = new ShowImeTask(this);
    /**
     * The upper limit checked by EditorActionListener and shown in the hint and the toast; it
     * keeps the last positive value passed to showInput.
     */
    public int giftAmount;
    public InputCallback callback;

	public GiftInputPanel(Activity activity, ViewStub stub, ResizeRelativeLayout windowResizeLayout, InputCallback callback) {
		this.stub = stub;
        this.activity = activity;
        this.callback = callback;
		windowResizeLayout.setOnSizeChangedListener(ResizeRelativeLayout.ONSIZECHANGEDREASON.ON_INPUT_GIFT_AMOUNT, new ImeSizeListener(this));
	}

	/**
	 * Each public method runs this first. A ViewStub can be inflated only once, so a non-null
	 * container serves as the inflated flag.
	 */
	private void ensureInflated() {
		if (null == container) {
			container = (RelativeLayout) stub.inflate();
			panel = (RelativeLayout) container.findViewById(R.id.input_panel);
			amountInput = (EditText) container.findViewById(R.id.left);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			sendButton = container.findViewById(R.id.send);
			sendButton.setOnClickListener(new SendClickListener3(this));
			amountInput.setOnEditorActionListener(new EditorActionListener(this));
			amountInput.setOnFocusChangeListener(new FocusChangeListener(this));
            confirmButton = (Button) container.findViewById(R.id.confirm);
            confirmButton.setOnClickListener(new GiftSendClickListener(this));
		}
	}

	public void showInput(int giftAmount) {
		ensureInflated();
        callback.onInputContainershow();
        // Zero or a negative amount keeps the previous limit; for example, showInput(0) after
        // showInput(300) still caps at 300.
        if(giftAmount > 0) {
            this.giftAmount = giftAmount;
        }

        amountInput.setHint(
            String.format(activity.getResources().getString(R.string.format_gift_tip), this.giftAmount));
		panel.setVisibility(View.VISIBLE);
		container.bringToFront();
		alignToParentTop();
		amountInput.setText("");
		amountInput.requestFocus();
		amountInput.setSelection(amountInput.getText().toString().length());
		amountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The keyboard toggle runs 100 ms later on the main handler; EditorActionListener and
		// HideImeTask remove it if it is still pending.
		AppManager.INSTANCE.getMainHandler().postDelayed(showImeTask, 100);
		LogUtil.error("onSizeChanged", "onSizeChanged, onShowSend");
	}

	public void hideInput() {
		ensureInflated();
		KeyboardUtils.hideKeyboard(activity, amountInput);
		clearAlignTop();
		panel.setVisibility(View.GONE);
		LogUtil.error("onSizeChanged", "onSizeChanged, onHideInput");
	}

	public void dismiss() {
		hideInput();
	}

	private void alignToParentTop() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		// The rules are compared before and after the change, so setLayoutParams, which requests a
		// new layout, runs only on a real change.
		int[] old = lp.getRules().clone();
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Clearing BELOW keeps the container from also being placed under a sibling while it is
		// pinned to the top.
		lp.addRule(RelativeLayout.BELOW, 0);
		if (null == old || !Arrays.equals(old, lp.getRules()))
			container.setLayoutParams(lp);
	}

	private void clearAlignTop() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		int[] old = lp.getRules().clone();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		if (null == old || !Arrays.equals(old, lp.getRules()))
			container.setLayoutParams(lp);
	}

    /**
     * Calls back to the panel's owner: when an amount is submitted, when the keyboard has been
     * hidden after a send, and when the panel is shown.
     */
    public static interface InputCallback {
        public String onSetGiftAmount(String giftAmout);
        public void onImeHide();
        public void onInputContainershow();
    }
}
