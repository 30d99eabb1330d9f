package com.yy.a.velrilor.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;

/**
 * Action bar with two fixed tabs and an animated channel icon. Tapping the icon navigates to the
 * channel.
 */
public class AdoptActionBar extends TabsActionBar {

    private ImageView actionIcon;
    private String[] tabTitles = new String[] { "主播学院", "我的认领" };


    public AdoptActionBar(SherlockFragmentActivity activity) {
        super(activity);
        // actionView must already be set when the super constructor returns, or this lookup fails.
        tabView = (SwipeTabView) actionView.findViewById(R.id.tb);
        tabView.setOnTabChangeListener(this);
        tabView.setTabs(getTabs());
    }

    @Override
    public View getView() {
        actionView = inflater.inflate(R.layout.channel_action_bar, this, false);

        actionIcon = (ImageView) actionView.findViewById(R.id.channel_action_tv);
        actionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick(actionIcon);
            }
        });
        actionIcon.setImageResource(R.drawable.ic_channel_tv);

        return actionView;
    }

    @Override
    public void updateActionView(boolean showIcon) {
        if (showIcon) {
            actionIcon.setVisibility(View.VISIBLE);
            // The image set in getView has to be an AnimationDrawable for this cast to succeed.
            AnimationDrawable ad = (AnimationDrawable) actionIcon.getDrawable();
            ad.start();
        } else {
            actionIcon.clearAnimation();
            actionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectTab(int index) {
        tabView.selectTab(index);
    }

    @Override
    public void scrollTabs(int i, float v) {
        tabView.scrollTabs(i, v);
    }

    @Override
    public void onScrollStateChanged(int i) {
        tabView.onScrollStateChanged(i);
    }

    @Override
    public String[] getTabs() {
        return tabTitles;
    }

    /**
     * A navigation failure is logged and swallowed. The icon is still hidden and the listener
     * still notified.
     */
    public void onIconClick(ImageView icon) {
        try {
            ChannelNavigator.navigate(activity);
        } catch (Exception e) {
            Logger2.error(this, "load gif failed", e);
        }
        icon.setVisibility(View.GONE);
        if (actionIconListener != null) {
            actionIconListener.onActionIconClick(icon);
        }
    }
}
