/*
 * Action bar with two swipeable tabs and a tappable animated icon. The constructor wires a
 * SwipeTabView from the inflated layout to this bar as tab-change listener and gives it the titles
 * from getTabs. Tapping the icon navigates to the channel screen, hides the icon and notifies the
 * inherited actionIconListener.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;

public class AdoptActionBar extends TabsActionBar {

    private ImageView actionIcon;
    /**
     * Tab titles in display order; getTabs returns this array itself, not a copy.
     */
    private String[] tabTitles = new String[] { "主播学院", "我的认领" };


    public AdoptActionBar(FragmentActivity activity) {
        super(activity);
        // actionBarView must already be set when the super constructor returns, or this lookup fails.
        swipeTabView = (SwipeTabView) actionBarView.findViewById(R.id.tb);
        swipeTabView.setOnTabChangeListener(this);
        swipeTabView.setTabTitles(getTabs());
    }

    @Override
    public View getView() {
        // Inflates the layout without attaching it, and sets actionIcon, which updateActionView
        // and the click handler depend on.
        actionBarView = inflater.inflate(R.layout.channel_action_bar, this, false);

        actionIcon = (ImageView) actionBarView.findViewById(R.id.channel_action_tv);
        actionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick(actionIcon);
            }
        });
        actionIcon.setImageResource(R.drawable.ic_channel_tv);

        return actionBarView;
    }

    public void updateActionView(boolean showIcon) {
        if (showIcon) {
            actionIcon.setVisibility(View.VISIBLE);
            // The cast requires the icon's drawable, ic_channel_tv, to be an AnimationDrawable;
            // any other drawable type would throw here when showing the icon.
            AnimationDrawable ad = (AnimationDrawable) actionIcon.getDrawable();
            ad.start();
        } else {
            actionIcon.clearAnimation();
            actionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String[] getTabs() {
        return tabTitles;
    }

    public void onIconClick(ImageView icon) {
        // Navigation failures are caught and logged, so the icon is still hidden and the listener
        // is still told of the click.
        try {
            ChannelNavigator.navigate((Activity) getContext());
        } catch (Exception e) {
            Logger2.error(this, "load gif failed", e);
        }
        icon.setVisibility(View.GONE);
        if (actionIconListener != null) {
            actionIconListener.onActionIconClick(icon);
        }
    }
}
