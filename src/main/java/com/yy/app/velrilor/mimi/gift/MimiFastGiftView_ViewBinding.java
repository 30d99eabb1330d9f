/*
 * Assigns the button's two child views to its fields when constructed, failing if either id is
 * missing or has the wrong type, and sets both fields to null on unbind.
 */
package com.yy.app.velrilor.mimi.gift;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.BreatheBackGround;

public class MimiFastGiftView_ViewBinding implements Unbinder {

    private MimiFastGiftView target;

    @UiThread
    public MimiFastGiftView_ViewBinding(MimiFastGiftView target, View source) {
        this.target = target;

        target.fastGiftBreathBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fast_gift_breath_bg, "field 'fastGiftBreathBg'",
                BreatheBackGround.class);
        target.ivFastGift = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_fast_gift, "field 'ivFastGift'",
                ImageView.class);

    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        MimiFastGiftView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails the
        // already-cleared check and throws.
        this.target = null;

        target.fastGiftBreathBg = null;
        target.ivFastGift = null;

    }
}
