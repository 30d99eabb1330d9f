package com.yy.a.velrilor.widget.singlelive;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.channel.common.CommonUserDialog;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * A single live's user menu: another user's card (the main rooms' user card), or, for the anchor
 * tapping himself, his own profile page.
 */
public class SingleLiveUserMenu {

    public enum ClickType {
        VISITOR_CLICK_ANCHOR, ANCHOR_CLICK_HIMSELF
    }

    private final Context context;
    private ClickType clickType = ClickType.VISITOR_CLICK_ANCHOR;
    private CommonUserDialog card;

    public SingleLiveUserMenu(Context context) {
        this.context = context;
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    public void show(long uid) {
        dismiss();
        if (clickType == ClickType.ANCHOR_CLICK_HIMSELF) {
            ActivityNavigator.openProfile((Activity) context);
        } else {
            card = CommonUserDialog.newInstance(context, uid, 0);
            card.show((FragmentActivity) context);
        }
    }

    public void dismiss() {
        if (card != null && card.isAdded()) {
            card.dismissAllowingStateLoss();
        }
    }

    public void release() {
        dismiss();
        card = null;
    }
}
