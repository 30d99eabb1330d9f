/*
 * Builds the audience gift panel, which is anchored to the bottom of the parent and slides up over
 * it. The panel has two GiftView tabs, a balance line, a count field and a send button. Gift lists
 * and the balance are pushed in from outside. A send reads the count text and the selected gift of
 * the current tab and hands both to GiftSendListener. The count comes from GiftCountPopup or, for
 * a custom value, from a separate input bar added to the same parent, which swaps places with the
 * panel through delayed Handler messages.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

public class LiveGiftPanelAudience implements GiftCountPopup.OnCountSelectedListener {

    View panelView;

    ViewGroup parentView;

    Context context;

    /**
     * Height in pixels of 260dp. It is used both as the negative bottom margin that parks the
     * panel below the parent and as the slide distance in show().
     */
    int panelHeight;

    /**
     * Tab 0 of the panel. Both GiftViews share flGiftContainer and are switched with
     * setPanelVisible.
     */
    GiftView giftPackView;

    GiftView myPackView;

    /**
     * Created on the first count tap and reused after that.
     */
    GiftCountPopup countKeypad;

    GiftSendListener sendListener;

    /**
     * Custom-count bar, created on the first onCustomCountRequested and reused after that; it and
     * countEditText are null until then.
     */
    View countInputView;

    EditText countEditText;

    /**
     * True while the custom-count bar is up. It makes hide() close that bar instead of the panel.
     */
    boolean countInputShown = false;

    public LiveGiftPanelAudience(ViewGroup parent) {
        parentView = parent;
        context = parentView.getContext();
        panelView = LayoutInflater.from(context).inflate(R.layout.layout_live_client_gift_panel_audience, null);
        // Binding must run before the GiftView constructions below, which read flGiftContainer.
        ButterKnife.bind(this, panelView);

        panelHeight = DisplayUtils.dpToPx(context, 260.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // With the panel aligned to the parent bottom, this margin puts it fully below the visible
        // area. show() then translates it up by the same amount.
        layoutParams.bottomMargin = -panelHeight;
        parent.addView(panelView, layoutParams);
        panelView.setVisibility(View.GONE);

        giftPackView = new GiftView(flGiftContainer, 0);
        myPackView = new GiftView(flGiftContainer, 1);
        // The panel starts on the gift tab, with the red point read from prefs and a balance of
        // 0.00.
        showGiftPack();
        refreshRedPoint();
        setBalance(0.0d);
    }

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setGiftPackList(List<GiftInfo> list) {
        giftPackView.setGifts(list);
    }

    public void setMyPackList(List<GiftInfo> list) {
        myPackView.setGifts(list);
    }

    public void show() {
        refreshRedPoint();
        panelView.setVisibility(View.VISIBLE);

        // The animation starts from 0 every time, so a panel already shown jumps down and slides
        // up again over 100ms. hide() does not reset the translation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(panelView,
                View.TRANSLATION_Y, 0, -panelHeight);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    public void hide() {
        // When the custom-count bar is up, only the bar and keyboard close. The panel, already
        // hidden by onCustomCountRequested, stays gone until dismissCountInput posts message 145.
        if (countInputShown) {
            KeyboardUtils.hideKeyboard(context, countEditText);
            countInputShown = false;
            countInputView.setVisibility(View.GONE);
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    public void refreshRedPoint() {
        // Reads the shared flag key_package_red_point, which defaults to false. showMyPack clears
        // the flag, so after the user opens that tab the dot stays off until the flag is set
        // again.
        boolean giftPackRedPoint = AppPrefs.getInstance(context).getBoolean("key_package_red_point", false);
        mIvPackageRedPoint.setVisibility(giftPackRedPoint ? View.VISIBLE : View.INVISIBLE);
    }

    @BindView(R.id.fl_gift_view)
    FrameLayout flGiftContainer;
    @BindView(R.id.tv_send_gift_count)
    TextView tvGiftAmount;
    @BindView(R.id.tv_y_b)
    TextView myBalance;
    @BindView(R.id.iv_package_red_point)
    ImageView mIvPackageRedPoint;
    @BindView(R.id.tv_gift_pack)
    TextView mTvGiftPack;
    @BindView(R.id.tv_my_pack)
    TextView mTvMyPack;

    @OnClick({R.id.tv_y_b, R.id.tv_gift_pack, R.id.tv_my_pack, R.id.tv_send_gift, R.id.tv_send_gift_count})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_y_b:
                ActivityNavigator.openMyBalance((Activity) context);
                break;
            case R.id.tv_gift_pack:
                showGiftPack();
                break;
            case R.id.tv_my_pack:
                showMyPack();
                break;
            case R.id.tv_send_gift:
                sendGift();
                break;
            case R.id.tv_send_gift_count:
                showCountKeypad();
                break;
        }
    }

    /**
     * 0 picks giftPackView and 1 picks myPackView in sendGift. showGiftPack and showMyPack keep it
     * in step with the visible tab.
     */
    int selectedTab = 0;

    private void showGiftPack() {
        mTvGiftPack.setSelected(true);
        mTvMyPack.setSelected(false);
        giftPackView.setPanelVisible(true);
        myPackView.setPanelVisible(false);
        selectedTab = 0;
    }

    private void showMyPack() {
        mTvGiftPack.setSelected(false);
        mTvMyPack.setSelected(true);
        giftPackView.setPanelVisible(false);
        myPackView.setPanelVisible(true);
        selectedTab = 1;

        AppPrefs kv = AppPrefs.getInstance(context);
        boolean myPackRedPoint = kv.getBoolean("key_package_red_point", false);
        if (myPackRedPoint) {
            kv.setBoolean("key_package_red_point", false);
        }
        mIvPackageRedPoint.setVisibility(View.GONE);
    }

    private void sendGift() {
        // The count is the text that the popup or the custom input wrote into tvGiftAmount. An
        // empty text shows a toast and sends nothing.
        String countText = tvGiftAmount.getText().toString();
        if (TextUtils.isEmpty(countText)) {
            ToastUtil.showShortToastRes(panelView.getContext(), R.string.mobile_live_send_gift_count_empty);
        } else {
            int count = Integer.valueOf(countText);
            GiftInfo giftInfo;
            if (selectedTab == 0) {
                giftInfo = giftPackView.getSelectedGift();
            } else {
                giftInfo = myPackView.getSelectedGift();
            }

            // If the current tab has no selected gift, nothing is sent and the panel stays open.
            if (giftInfo == null) {
                ToastUtil.showShortToast(panelView.getContext(), "exception occur select gift null!");
            } else {
                int giftId = giftInfo.getGiftId();
                if (sendListener != null) {
                    sendListener.onGiftSend(giftId, count);
                }
                // The panel hides after a send whether or not a listener is set.
                hide();
            }
        }
    }

    private void showCountKeypad() {
        if (countKeypad == null) {
            countKeypad = new GiftCountPopup(context);
            countKeypad.setListener(this);
        }
        // The popup is anchored to the count view. Its picks come back through onCountSelected or
        // onCustomCountRequested.
        countKeypad.show(tvGiftAmount);
    }

    public void setBalance(double balance) {
        // new BigDecimal(double) holds the exact binary value, which setScale rounds half-up to
        // two places. For example, 0.0 becomes 0.00 and 3.5 becomes 3.50.
        BigDecimal balanceValue = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
        myBalance.setText(ResourceUtil.getFormattedString(R.string.pk_gift_package_balance_zbs, balanceValue));
    }

    @Override
    public void onCountSelected(int count) {
        tvGiftAmount.setText(String.valueOf(count));
    }

    @Override
    public void onCustomCountRequested() {
        if (countInputView == null) {
            countInputView = LayoutInflater.from(context).inflate(R.layout.layout_live_gift_count_input, null);
            countEditText = (EditText) countInputView.findViewById(R.id.tv_gift_count);
            countInputView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String countText = countEditText.getText().toString();
                    if(TextUtils.isEmpty(countText)) {
                        ToastUtil.showShortToast(context, "输入数量不能为空");
                        return;
                    }

                    int count;
                    // parseInt fails on text that is not a whole number or lies outside int range,
                    // and both cases get the over-limit toast.
                    try {
                        count = Integer.parseInt(countText);
                    } catch (Exception e) {
                        ToastUtil.showShortToast(context, "输入数量超过上限");
                        return;
                    }

                    // Accepted counts are 1 to 1314 inclusive. 1314 passes, while 1315 and 0 are
                    // rejected with a toast and the bar stays open.
                    if(count > 1314) {
                        ToastUtil.showShortToast(context, "输入数量不能超过1314");
                    } else if(count < 1) {
                        ToastUtil.showShortToast(context, "输入数量必须大于0");
                    } else {
                        dismissCountInput();
                        // The EditText text is copied as typed. So 007 passes the check as 7 but
                        // shows as 007 in tvGiftAmount.
                        tvGiftAmount.setText(countEditText.getText());
                    }
                }
            });

            // The bar is 50dp high and bottom-aligned in the same parent as the panel.
            int panelHeight = DisplayUtils.dpToPx(context, 50.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            parentView.addView(countInputView, layoutParams);
        }
        countInputView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(144, 100);
        handler.sendEmptyMessageDelayed(146, 500);
        // hide() runs while countInputShown is still false, so it takes the branch that hides the
        // panel. Setting the flag first would instead close the bar just shown.
        hide();
        countInputShown = true;
    }

    public void dismissCountInput() {
        countInputShown = false;
        countInputView.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(context, countEditText);
        // After 500ms, message 145 calls show(), which slides the panel back up.
        handler.sendEmptyMessageDelayed(145, 500);
    }

    // 144: show the keyboard, 146: focus the count input, 145: show the panel again
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 144 and 146 use countEditText, which exists by then because only
            // onCustomCountRequested posts them.
            if(msg.what == 144) {
                KeyboardUtils.showKeyboard(context, countEditText);
            } else if(msg.what == 146) {
                countEditText.setFocusable(true);
                countEditText.requestFocus();
            } else if(msg.what == 145) {
                show();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Receives the id of the selected gift and the parsed count. It is called just before the
     * panel hides.
     */
    public interface GiftSendListener {
        void onGiftSend(int giftId, int count);
    }
}
