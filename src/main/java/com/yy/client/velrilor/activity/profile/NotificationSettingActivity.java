/*
 * Shows three notification switches (sound, message and gift), each started from the room
 * manager's current setting and wired to its own listener.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.androidlib.widget.preference.CheckedPreferenceView;

public class NotificationSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.profile_menu_item_notification_setting));
        setContentView(R.layout.activity_notification_setting);

        CheckedPreferenceView preferenceView = (CheckedPreferenceView) findViewById(R.id.setting_notif_sound);
        // The checked state is set before the listener is attached, so the initial value does not
        // fire the listener.
        preferenceView.setChecked(AppManager.INSTANCE.getRoomManager().isSoundNotifyEnabled());
        preferenceView.setOnCheckedChangeListener(new NotificationSwitchListener(this));

        CheckedPreferenceView firstPreferenceView = (CheckedPreferenceView) findViewById(R.id.setting_notif_message);
        firstPreferenceView.setChecked(AppManager.INSTANCE.getRoomManager().isMessageNotifyEnabled());
        firstPreferenceView.setOnCheckedChangeListener(new NotificationSecondSwitchListener(this));

        CheckedPreferenceView secondPreferenceView = (CheckedPreferenceView) findViewById(R.id.setting_gift_notification);
        secondPreferenceView.setChecked(AppManager.INSTANCE.getRoomManager().isGiftNotifyEnabled());
        secondPreferenceView.setOnCheckedChangeListener(new NotificationThirdSwitchListener(this));

    }
}
