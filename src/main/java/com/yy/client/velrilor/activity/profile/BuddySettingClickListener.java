/*
 * Click handler that asks the owning settings screen to validate and save, then confirms with a
 * short toast and closes that screen.
 */
package com.yy.client.velrilor.activity.profile;

import android.view.View;
import android.widget.Toast;

import com.yy.a.velrilor.R;

class BuddySettingClickListener implements View.OnClickListener {

    final BuddySettingActivity activity;

    BuddySettingClickListener(BuddySettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A false result leaves the screen open, and no message is shown from here.
        if (activity.validateAndSave()) {
            Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.live_settings_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

}
