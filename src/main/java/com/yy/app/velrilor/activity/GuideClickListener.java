/*
 * Ends the guide when its last page is clicked. It stores show_guide as false, closes the guide
 * activity, opens main page tab 0 and applies a slide-in transition.
 */
package com.yy.app.velrilor.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;

class GuideClickListener implements View.OnClickListener {
    final GuidePagerAdapter pagerAdapter;

    GuideClickListener(GuidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(pagerAdapter.activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("show_guide", false);
        // commit writes synchronously, so the flag is on disk before the splash's
        // navigateAfterSplash can read it on a later launch.
        editor.commit();
        pagerAdapter.activity.finish();
        ActivityNavigator.openMainPageTab(pagerAdapter.activity, 0);
        // This must follow the activity start so the slide animation applies to that transition.
        pagerAdapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
