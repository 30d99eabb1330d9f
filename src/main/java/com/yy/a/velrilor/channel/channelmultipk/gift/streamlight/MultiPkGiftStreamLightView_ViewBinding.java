/*
 * Connects MultiPkGiftStreamLightView's annotated fields to the child views in its layout and
 * later clears them. The constructor looks up each of the six ids in source and checks its type,
 * so a missing or mistyped child fails at binding time rather than at first use. unbind drops the
 * target first and then nulls every field, so a second call throws IllegalStateException.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift.streamlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.app.velrilor.channel.channelpk.gift.GiftComboNumView;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

public class MultiPkGiftStreamLightView_ViewBinding implements Unbinder {
    private MultiPkGiftStreamLightView target;

    @UiThread
    public MultiPkGiftStreamLightView_ViewBinding(MultiPkGiftStreamLightView target, View source) {
        this.target = target;

        // Each lookup carries the field's name, so a failure message shows which binding broke.
        target.ivGiftSenderLogo = Utils.findRequiredViewAsType(source, R.id.iv_gift_sender_logo, "field 'ivGiftSenderLogo'", NobleHeadView.class);
        target.tvGiftSenderNick = Utils.findRequiredViewAsType(source, R.id.tv_gift_sender_nick, "field 'tvGiftSenderNick'", TextView.class);
        target.tvGiftReceiverNick = Utils.findRequiredViewAsType(source, R.id.tv_gift_receiver_nick, "field 'tvGiftReceiverNick'", TextView.class);
        target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'ivGiftIcon'", ImageView.class);
        target.giftGroupNum = Utils.findRequiredViewAsType(source, R.id.gift_group_num, "field 'giftGroupNum'", GiftComboNumView.class);
        target.giftComboNum = Utils.findRequiredViewAsType(source, R.id.gift_combo_num, "field 'giftComboNum'", GiftComboNumView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPkGiftStreamLightView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which is what makes any later unbind call fail
        // with the check above.
        this.target = null;

        target.ivGiftSenderLogo = null;
        target.tvGiftSenderNick = null;
        target.tvGiftReceiverNick = null;
        target.ivGiftIcon = null;
        target.giftGroupNum = null;
        target.giftComboNum = null;
    }
}
