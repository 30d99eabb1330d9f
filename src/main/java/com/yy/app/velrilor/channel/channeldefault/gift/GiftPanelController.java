/*
 * Runs the gift-sending panel. It holds the gift and amount adapters, primed from prefs with the
 * last paid gift type and amount, builds GiftPanel lazily in showPanel, and turns the panel's send
 * click into a channelCallback.sendGift call. A send needs a non-zero mic speaker id from
 * setMicSpeaker and a selected gift, and clicks within 3 seconds of the last one are refused with
 * a toast. onSendResult maps each server result to a toast or dialog, and dismissDialogs closes
 * the holder dialog and panel after a send.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.ent.bean.EntPaidGiftResult;
import com.yy.a.velrilor.basesdk.ent.bean.FreeGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigType;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.List;

public class GiftPanelController {
    private Fragment fragment;
    private AppPrefs prefs;
    private RelativeLayout container;

    private final RelativeLayout.LayoutParams bottomParams;

    private final RelativeLayout.LayoutParams centerParams;

    /**
     * Zero means nobody is on the mic, and hasMicSpeaker then refuses every send.
     */
    private long micSpeakerId;

    private GiftPagerAdapter giftSelector;

    private GiftAmountAdapter amountPicker;

    private DialogHolder dialogHolder;

    private ChannelDefaultViewModel channelCallback;

    private GiftPanel giftPanel;

    private GiftAmountInput panelListener;

    /**
     * Starts at 0, so the first click always passes the 3-second check, because the current time
     * minus 0 far exceeds 3000.
     */
    private long lastSendTime;

    private boolean pending = false;

    public GiftPanelController(Fragment fragment, RelativeLayout container, ChannelDefaultViewModel callback) {
        this.fragment = fragment;
        this.container = container;

        prefs = AppPrefs.getInstance(fragment.getContext());
        channelCallback = callback;

        bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Width in pixels of the current display, so centerParams spans the screen width.
        int pageWidth = fragment.getResources().getDisplayMetrics().widthPixels;
        centerParams = new RelativeLayout.LayoutParams(pageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        giftSelector = new GiftPagerAdapter(fragment.getActivity());
        // -1L is returned when no paid gift has been sent yet; sendGift writes these same two keys
        // after each paid send.
        giftSelector.setGiftGrade(prefs.getLong("gift_last_sent_type_long", -1L));

        amountPicker = new GiftAmountAdapter(fragment.getActivity());
        amountPicker.setSelectedAmount(prefs.getInt("gift_last_amount", 1));
    }

    /**
     * The speaker check runs first, so with nobody on the mic only that toast appears, even when
     * no gift is selected.
     */
    private void sendSelectedGift() {
        if (!hasMicSpeaker()) {
            return;
        }

        if (giftSelector.getSelectedGift() == null) {
            toastResource(R.string.str_have_to_choose_a_gift);
            return;
        }

        sendGift(channelCallback.getCurrentChannelTime(), giftSelector.getSelectedGift(), amountPicker.getAmountToSend());
    }

    // 判断是否有人在麦上
    private boolean hasMicSpeaker() {
        if (micSpeakerId == 0) {
            toastResource(R.string.str_nobody_on_mic);
            return false;
        }

        return true;
    }

    /**
     * Paid gifts are sent with the last flag true and their type and amount remembered in prefs.
     * Free gifts with countDown > 0 show the seconds left and return without dismissing anything.
     * Ready free gifts go out with the flag false and leave prefs alone. Any other type sends
     * nothing but still reaches dismissDialogs.
     */
    private void sendGift(long receiver, GiftConfigItemBase giftInfo, int count) {
        Logger.debug("GIFT","send gift, to: %d, name: %s, type: %s, amount: %d", receiver, giftInfo.name, giftInfo.getType(), count);
        if (giftInfo.getType() == GiftConfigType.PaidGift) {
            channelCallback.sendGift(giftInfo.type, receiver, count, DeviceIdUtils.getMacAddress(fragment.getActivity()), DeviceIdUtils.getImei(fragment.getActivity()), true);
            // The gift type is stored widened to long under the key the constructor reads back
            // with getLong.
            prefs.setLong("gift_last_sent_type_long", (long) giftInfo.type.intValue());
            prefs.setInt("gift_last_amount", count);
        } else if (giftInfo.getType() == GiftConfigType.FreeGift) {
            int remainTime = ((FreeGiftConfigItem) giftInfo).countDown;

            if (remainTime > 0) {
                showToast(ResourceUtil.getFormattedString(R.string.free_gift_unvailable_tip, remainTime));
                return;
            } else {
                channelCallback.sendGift(giftInfo.type, receiver, count, DeviceIdUtils.getMacAddress(fragment.getActivity()), DeviceIdUtils.getImei(fragment.getActivity()), false);
            }
        }
        dismissDialogs();
    }

    /**
     * Confirming opens the pay store in the fragment's activity; no cancel handler is set here.
     */
    private void showRechargeDialog() {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.string_money_not_enough);
        builder.setPositiveText(R.string.string_recharge);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                ActivityNavigator.openYYPayStore(fragment.getActivity());
            }
        });
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
    }

    /**
     * Before the panel exists only the adapter is updated, and createGiftPanel passes that same
     * adapter in. Once the panel exists, it is rebound and the last sent gift is reselected.
     */
    public void updateGiftList(List<PaidGiftConfigItem> items) {
        Logger.debug("GIFT","update gift: %d", items.size());
        giftSelector.setGifts(items);

        if (giftPanel != null) {
            giftPanel.setGiftAdapter(giftSelector);
            giftPanel.updateIndicators();
            giftPanel.selectLastSentGift();
        }
    }

    /** The free gifts to show before the paid ones. */
    public void updateFreeGiftList(List<? extends GiftConfigItemBase> items) {
        // Unlike updateGiftList, this does not reselect the last sent gift.
        giftSelector.setFreeGifts(items);
        if (giftPanel != null) {
            giftPanel.setGiftAdapter(giftSelector);
            giftPanel.updateIndicators();
        }
    }

    /** Selects the amount to send in the amount list. */
    public void setSelectedAmount(int amount) {
        amountPicker.setSelectedAmount(amount);
    }

    public void setMicSpeaker(long newSpeaker) {
        micSpeakerId = newSpeaker;
        Logger.debug("GIFT","cur mic speaker: %s", micSpeakerId == 0 ? "nobody" : micSpeakerId);
    }

    /**
     * Results that arrive while the fragment is not resumed are dropped without any message.
     * SUCCESSFUL is silent, and any result not listed falls to the generic failure toast.
     */
    public void onSendResult(EntPaidGiftResult result) {
        if (!fragment.isResumed()) return;

        switch (result) {
            case EntPaidGiftResult_SUCCESSFUL:
                break;

            case EntPaidGiftResult_NOT_ENOUCH:
                showRechargeDialog();
                break;

            case EntPaidGiftResult_SENDTOONESELF:
                toastResource(R.string.string_gift_eroror_send_self);
                break;

            case EntPaidGiftResult_NOTONFIRSTMIC:
                toastResource(R.string.string_gift_eroror_head_mic);
                break;

            case EntPaidGiftResult_UNUSE:
                toastResource(R.string.string_gift_eroror_gift_not_use);
                break;

            case EntPaidGiftResult_EXCEED_LIMIT:
                toastResource(R.string.str_vote_limit);
                break;

            case EntPaidGiftResult_USER_OP_FREQUENTLY:
                toastResource(R.string.str_too_frequently);
                break;

            case EntPaidGiftResult_USER_NOT_IN_MATCH:
                toastResource(R.string.str_user_not_in_match);
                break;

            case EntPaidGiftResult_VOTESRV_ERR:
                toastResource(R.string.str_system_error);
                break;

            case EntPaidGiftResult_VOTE_ALREADY_END:
                toastResource(R.string.str_vote_already_end);
                break;

            case EntPaidGiftResult_TICKET_NOTASINGER:
                toastResource(R.string.str_gift_error_not_a_singer);
                break;

            case EntPaidGiftResult_RICK_NEED_BIND_PHONE:
                showBindPhoneDialog();
                break;

            default:
                toastResource(R.string.string_gift_eroror_send_failed);
                break;
        }
    }

    /**
     * onOk2 checks the activity again because the click can come after the fragment has lost its
     * activity.
     */
    private void showBindPhoneDialog() {
        if (fragment != null && fragment.getActivity() != null) {
            CommonDialog dialog = new CommonDialog(fragment.getActivity());
            dialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone), "确认", "取消", new CommonDialog.OnOkCancelListener() {
                @Override
                public void onOk2() {
                    if (fragment.getActivity() != null) {
                        ActivityNavigator.openBindMobile(fragment.getActivity());
                    } else {
                        Logger.error(this, "showGotoBindPhoneDialog getContext() ==null");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void toastResource(int resId) {
        showToast(fragment.getString(resId));
    }

    private void showToast(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The panel is created once and reused. panelListener is re-applied on every show, so a later
     * setPanelListener takes effect at the next call.
     */
    public void showPanel(boolean anim) {
        if (giftPanel == null) {
            giftPanel = createGiftPanel();
        }

        giftPanel.setAmountListener(panelListener);

        giftPanel.showAsDropDown(container);
        if (anim) {
            giftPanel.showAsDropDown(container);
        } else {
            giftPanel.hidePanel(container);
        }
    }

    private GiftPanel createGiftPanel() {
        GiftPanel giftPanel = new GiftPanel(fragment.getActivity(), giftSelector, amountPicker, new GiftPanel.OnSendClickListener() {
            @Override
            public void onSendClicked() {
                // lastSendTime is updated even when sendSelectedGift returned early for no speaker
                // or no selection. For example, a click at 10000 ms after one at 8000 ms gives a
                // difference of 2000, which is refused.
                if (System.currentTimeMillis() - lastSendTime > 3 * 1000) {
                    sendSelectedGift();
                    lastSendTime = System.currentTimeMillis();
                } else {
                    ToastUtil.showLongToastRes(fragment.getActivity(), R.string.str_send_gift_fast);
                }
            }
        });
        return giftPanel;
    }

    /**
     * Both parts are null-checked, so this works before the panel or holder exists. sendGift calls
     * it after every send that was not refused.
     */
    public void dismissDialogs() {
        if (dialogHolder != null) {
            dialogHolder.dismiss();
        }

        if (giftPanel != null) {
            giftPanel.dismiss2();
        }
    }

    public void setPanelListener(GiftAmountInput panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * showPanel must have run first, because giftPanel is dereferenced without a null check.
     */
    public void setNotice(String content) {
        giftPanel.sendCustomAmount(content);
    }

    /**
     * Shares a dialog and its checked flag among the click listeners below.
     */
    static class DialogHolder {
        Dialog dialog;

        boolean checked;

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * holder and holder.dialog must be set before any click arrives.
     */
    static class DismissClickListener implements View.OnClickListener {
        DialogHolder holder;

        @Override
        public void onClick(View view) {
            holder.dialog.dismiss();
        }
    }

    static class CheckedDismissClickListener implements View.OnClickListener {
        DialogHolder holder;

        @Override
        public void onClick(View view) {
            // Closes the dialog. holder.dialog must be set.
            holder.dialog.dismiss();
        }
    }

    /**
     * The new state is the inverse of the view's current check state, not of holder.checked. It is
     * written to holder.checked and then back to the view.
     */
    static class CheckToggleClickListener implements View.OnClickListener {
        CheckedTextView checkedView;
        DialogHolder holder;

        @Override
        public void onClick(View view) {
            holder.checked = !checkedView.isChecked();
            checkedView.setChecked(holder.checked);
        }
    }
}
