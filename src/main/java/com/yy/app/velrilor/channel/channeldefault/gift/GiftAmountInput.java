/*
 * Inflates a numeric entry row from a ViewStub on first use and lets the user type a custom gift
 * amount, which is checked against a cap before it reaches the listener. show2 inflates the row,
 * records the cap, clears the field, pins the container to the parent top and schedules a soft
 * keyboard toggle 100 ms later. hide closes the keyboard, removes that pin and hides the row. The
 * confirm button and the editor action both reject zero and values above maxAmount with a toast;
 * otherwise they hide the input and pass the typed text to the listener 200 ms later. All delays
 * run on one main-looper handler, and the pending keyboard task is removed before each hide so it
 * cannot reopen the keyboard.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;

import java.util.Arrays;

/**
 * Holds the views found after inflation, the cap and the handler; every view field stays null
 * until ensureInflated has run.
 */
public class GiftAmountInput {
    private RelativeLayout inputContainer;
    private RelativeLayout amountRow;
    private EditText amountEdit;
    private View dismissView;
    private ViewStub stub;
    private Activity activity;
    private AmountInputListener listener;
    private Button ensureButton;
    /**
     * Starts at 0 and changes only when show2 receives a positive curMax, so a later call with 0
     * or less keeps the previous cap.
     */
    private int maxAmount; //能输入的最大值
    /**
     * One main-looper handler carries both the delayed keyboard toggle and the delayed listener
     * callbacks, which lets removeCallbacks cancel a queued showKeyboardTask.
     */
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Stores its arguments and registers a size listener on the root layout; no stub view is
     * touched until ensureInflated runs.
     */
    public GiftAmountInput(Activity activity, ViewStub stub, ResizeRelativeLayout rootLayout, AmountInputListener listener) {
        this.stub = stub;
        this.activity = activity;
        this.listener = listener;
        rootLayout.setOnSizeChangedListener(ResizeRelativeLayout.ONSIZECHANGEDREASON.ON_INPUT_GIFT_AMOUNT, new ResizeRelativeLayout.SizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // A height that shrinks is read as the soft keyboard appearing; the flag is only
                // logged.
                boolean imeShowed = h < oldh;
                Logger.verbose(this, "h=%d, oldh=%d imeShow=%b", h, oldh, imeShowed);
            }
        });
    }

    /**
     * Inflates the stub and wires every listener, once; a non-null inputContainer marks that this
     * is done. Each public entry calls it first because a ViewStub can only be inflated a single
     * time.
     */
    private void ensureInflated() {
        if (null == inputContainer) {
            inputContainer = (RelativeLayout) stub.inflate();
            amountRow = (RelativeLayout) inputContainer.findViewById(R.id.rl_gift_amount_input_container);
            amountEdit = (EditText) inputContainer.findViewById(R.id.et_gift_amount_edit);
            // Asks the IME for a number keyboard, so typed text is normally a plain digit string.
            amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            dismissView = inputContainer.findViewById(R.id.view_dismiss_gift_amount_input);
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels a keyboard toggle that is still queued; otherwise it could run after
                    // hide and open the keyboard again.
                    handler.removeCallbacks(showKeyboardTask);
                    hide();
                    // The listener hears of the dismissal 200 ms after the row hides, and any
                    // keyboard toggle queued in the meantime is removed again first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(showKeyboardTask);
                            listener.onInputDismissed();
                        }
                    }, 200);
                }
            });
            amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    Logger.error("onSizeChanged", "onSizeChanged, onEditAction, %d", actionId);
                    if (actionId == EditorInfo.IME_FLAG_NO_EXTRACT_UI
                            || actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION
                            || actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_ACTION_DONE) {
                        // Blank text returns false and leaves the event unhandled. Over the cap
                        // shows a toast and keeps the input open, and zero shows the empty toast. A
                        // digit string too long for a long counts as over the cap.
                        final String amount = amountEdit.getText().toString();
                        if (!StringUtils2.isBlank(amount)) {
                            long amountVal = NumberUtils.parseLongOrMax(amount);
                            // Example: with maxAmount 99, typing 120 gives amountVal 120 > 99, so
                            // the toast shows 99 through the format string and the row stays open.
                            if (amountVal > maxAmount) {
                                Toast.makeText(activity, String.format(activity.getResources().getString(R.string.str_gift_amount_exceeded_toast), maxAmount), Toast.LENGTH_SHORT).show();
                                // Returning true consumes the action, so the IME does not act on
                                // it further while the row stays open.
                                return true;
                            } else if (amountVal == 0) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.empty_gift_amount_text), Toast.LENGTH_SHORT).show();
                                return true;
                            } else {
                                handler.removeCallbacks(showKeyboardTask);
                                hide();
                                // The text captured before hide is what the listener receives 200
                                // ms later, even if the field is changed in between.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAmountConfirmed(amount);
                                    }
                                }, 200);


                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            ensureButton = (Button) inputContainer.findViewById(R.id.btn_ensure_amount);
            // Applies the same cap and zero checks as the editor action, except that blank text
            // here also shows the empty-amount toast instead of being ignored.
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String amount = amountEdit.getText().toString();
                    if (!StringUtils2.isBlank(amount)) {
                        long amountVal = NumberUtils.parseLongOrMax(amount);
                        if (amountVal > maxAmount) {
                            Toast.makeText(activity, String.format(activity.getResources().getString(R.string.str_gift_amount_exceeded_toast), maxAmount), Toast.LENGTH_SHORT).show();
                        } else if (amountVal == 0) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.empty_gift_amount_text), Toast.LENGTH_SHORT).show();
                        } else {
                            handler.removeCallbacks(showKeyboardTask);
                            hide();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAmountConfirmed(amount);
                                }
                            }, 200);
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.empty_gift_amount_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The cap is set before the hint is built, so the hint shows the cap in force. Example:
     * show2(50) and then show2(0) both show 50 in the hint.
     */
    public void show2(int curMax) {
        ensureInflated();
        listener.onInputShown();
        if (curMax > 0) {
            maxAmount = curMax;
        }
        amountEdit.setHint(String.format(activity.getResources().getString(R.string.str_input_gift_amount_hint), maxAmount));
        amountRow.setVisibility(View.VISIBLE);
        // Raises the container above its siblings so the row draws over the content behind it.
        inputContainer.bringToFront();
        raiseAboveKeyboard();
        // Because the field is cleared first, the selection call places the cursor at 0.
        amountEdit.setText("");
        amountEdit.requestFocus();
        amountEdit.setSelection(amountEdit.getText().toString().length());
        amountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The 100 ms delay lets focus settle before the keyboard is toggled; hide and both confirm
        // paths remove this task if it has not run yet.
        handler.postDelayed(showKeyboardTask, 100);
        Logger.error("onSizeChanged", "onSizeChanged, onShowSend");
    }

    /**
     * Inflates the stub if needed so the view fields exist, then closes the keyboard and drops the
     * top pin before hiding the row.
     */
    public void hide() {
        ensureInflated();
        KeyboardUtils.hideKeyboard(activity, amountEdit);
        resetAboveKeyboard();
        amountRow.setVisibility(View.GONE);
        Logger.error("onSizeChanged", "onSizeChanged, onHideInput");
    }

    /**
     * toggleSoftInput flips the current keyboard state, so this task shows the keyboard only if it
     * is closed when the task runs.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    /**
     * Pins the container to the parent top and clears any BELOW anchor. The rules array is copied
     * first so the method can tell whether anything changed and skip setLayoutParams, which would
     * request a new layout.
     */
    private void raiseAboveKeyboard() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        int[] rules = params.getRules().clone();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An anchor id of 0 removes the BELOW rule.
        params.addRule(RelativeLayout.BELOW, 0);
        if (null != rules && Arrays.equals(rules, params.getRules())) {
            return;
        }
        inputContainer.setLayoutParams(params);
    }

    /**
     * Undoes only the top pin; a BELOW rule that raiseAboveKeyboard removed is not put back.
     */
    private void resetAboveKeyboard() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        int[] rules = params.getRules().clone();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        if (null != rules && Arrays.equals(rules, params.getRules())) {
            return;
        }
        inputContainer.setLayoutParams(params);
    }

    /**
     * onInputShown fires on each show2. onAmountConfirmed receives the raw digit text 200 ms after
     * a valid confirm, and onInputDismissed fires 200 ms after the dismiss view is tapped. The
     * String that onAmountConfirmed returns is not used here.
     */
    public interface AmountInputListener {
        void onInputDismissed();

        void onInputShown();

        String onAmountConfirmed(String amount);
    }
}
