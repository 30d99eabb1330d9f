/*
 * Supplies the four main-page tabs: live, discover, message and profile at positions 0 to 3.
 * FragmentPagerAdapter calls getItem only when it holds no fragment for a position.
 */
package com.yy.app.velrilor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.velrilor.activity.live.DiscoverFragment;
import com.yy.velrilor.activity.live.LiveFragment;
import com.yy.app.velrilor.activity.message.MessageFragment;
import com.yy.client.velrilor.activity.profile.ProfileFragment;

class MainPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment res = null;
        if (position == 0) {
            res = LiveFragment.newInstance();
        } else if (position == 1) {
            res = new DiscoverFragment();
        } else if (position == 2) {
            // The new MessageFragment is kept on the activity so tab-change handling can call
            // onTabShown on it; each call to this branch replaces the stored instance.
            activity.messageFragment = MessageFragment.newInstance();
            res = activity.messageFragment;
        } else if (position == 3) {
            res = ProfileFragment.newInstance();
        } else {
            // getCount returns 4, so the pager should never ask for this fallback.
            res = new Fragment();
        }
        return res;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
