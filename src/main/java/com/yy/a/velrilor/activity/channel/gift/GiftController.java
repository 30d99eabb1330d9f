package com.yy.a.velrilor.activity.channel.gift;

import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.channel.channelbase.ChannelViewModelFactory;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftAmountInput;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftPanelController;
import com.yy.sdk.TypeInfo;
import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The older channel input's gift controller: the main room's gift panel (GiftPanelController)
 * under the old names, sending through the room's view model, with the old free-gift and
 * result calls.
 */
public class GiftController extends GiftPanelController {

    private final Fragment fragment;

    public GiftController(Fragment fragment, RelativeLayout container) {
        super(fragment, container, ViewModelProviders.of(fragment.requireActivity(),
                ChannelViewModelFactory.getInstance()).get(ChannelDefaultViewModel.class));
        this.fragment = fragment;
    }

    public void setGiftPanel(GiftAmountInput amountInput) {
        setPanelListener(amountInput);
    }

    public void showGiftPanel(boolean anim) {
        showPanel(anim);
    }

    public void setGiftAmount(String amount) {
        setNotice(amount);
    }

    public void setFirstMicUid(long uid) {
        setMicSpeaker(uid);
    }

    public void reset() {
        dismissDialogs();
    }

    public void setPaidGifts(Collection<TypeInfo.EntGiftInfo> gifts) {
        List<PaidGiftConfigItem> items = new ArrayList<>();
        for (TypeInfo.EntGiftInfo gift : gifts) {
            if (gift.config instanceof PaidGiftConfigItem) {
                items.add((PaidGiftConfigItem) gift.config);
            }
        }
        updateGiftList(items);
    }

    /** gifts may be null: no free gifts then. */
    public void setFreeGifts(Collection<TypeInfo.EntGiftInfo> gifts) {
        List<GiftConfigItemBase> items = new ArrayList<>();
        if (gifts != null) {
            for (TypeInfo.EntGiftInfo gift : gifts) {
                if (gift.config != null) {
                    items.add(gift.config);
                }
            }
        }
        updateFreeGiftList(items);
    }

    /** The free gift status gives the amount to send. */
    public void updateFreeGiftStatus(int count) {
        setSelectedAmount(count);
    }

    public void handlePaidGiftResult(TypeInfo.EntPaidGiftResult result) {
        if (result.result != null) {
            onSendResult(result.result);
        }
    }

    /** A free gift's send result, told as onSendResult tells a paid one's. */
    public void handleFreeGiftResult(TypeInfo.EntFreeGiftResult result) {
        if (result.result == null || !fragment.isResumed()) {
            return;
        }
        int message;
        switch (result.result) {
            case EntFreeGiftResult_SUCCESSFUL:
            case EntFreeGiftResult_QUERY:
                return;
            case EntFreeGiftResult_SENDTOONESELF:
                message = R.string.string_gift_eroror_send_self;
                break;
            case EntFreeGiftResult_NOTONFIRSTMIC:
                message = R.string.string_gift_eroror_head_mic;
                break;
            case EntFreeGiftResult_TICKET_NOTASINGER:
                message = R.string.str_gift_error_not_a_singer;
                break;
            default:
                message = R.string.string_gift_eroror_send_failed;
                break;
        }
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server asks to confirm the money of a paid gift. The main room has no confirm dialog
     * and its config carries nothing to show, so the open panel and dialogs close.
     */
    public void handleMoneyConfirm(TypeInfo.EntGiftMoneyConfig confirm) {
        dismissDialogs();
    }
}
