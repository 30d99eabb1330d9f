/*
 * Offers three notification toggles, for new messages, sound and vibration, each shown as a row
 * whose check arrow appears when that setting is on. On creation, three flags are read from
 * AppConfigService to set the arrows. Each row click flips its flag, shows or hides the arrow, and
 * writes the new value back through a setter. Turning the message toggle off also hides the sound
 * and vibrate rows and their dividers; onResume applies the same hiding when the stored flag is
 * off.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * Notification and sound related
 */
public class NotificationSettingActivity extends BaseFragmentActivity {

	/**
	 * Fetched from the component manager under id 7 in onCreate; every handler and onResume assume
	 * it is non-null.
	 */
	private AppConfigService settings;

	@BindView(R.id.message_arrow)
	ImageView msgView;
	@BindView(R.id.sound_arrow)
	ImageView soundView;
	@BindView(R.id.vibrate_arrow)
	ImageView vibrateView;

	// rows and dividers hidden while message notification is off
	private View soundRow;
	private View vibrateRow;
	private View view2;
	private View view3;
	private View view4;

	/**
	 * These three flags hold what the screen currently shows; each click handler flips one of them
	 * after updating the views.
	 */
	private boolean vibrateEnabled;
	private boolean soundEnabled;
	private boolean msgEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.str_setting_notification));
		setContentView(R.layout.activity_notification_setting);
		// Binding must come before setupActionBar, which sets the visibility of the bound arrow
		// views.
		ButterKnife.bind(this);
		settings = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
		soundRow = findViewById(R.id.rl_pv_notify_sound);
		vibrateRow = findViewById(R.id.rl_pv_notify_vibrate);
		view2 = findViewById(R.id.pv_view_2);
		view3 = findViewById(R.id.pv_view_3);
		view4 = findViewById(R.id.pv_view_4);
		// Runs after settings is assigned and the views are bound, because it reads the one and
		// writes to the other.
		setupActionBar();

		RelativeLayout msgSwitchLayout = findViewById(R.id.rl_new_message_notify);
		msgSwitchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch is taken on the old value: when the flag was true, the arrow, both
				// sub-rows and the three dividers are hidden, and then the flag becomes false.
				if (msgEnabled) {
					msgView.setVisibility(View.GONE);
					soundRow.setVisibility(View.GONE);
					vibrateRow.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					view4.setVisibility(View.GONE);
				} else {
					msgView.setVisibility(View.VISIBLE);
					soundRow.setVisibility(View.VISIBLE);
					vibrateRow.setVisibility(View.VISIBLE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.VISIBLE);
				}
				msgEnabled = !msgEnabled;
				// The value persisted is the flag after flipping, so it always matches what the
				// rows now show.
				settings.setAutoDialogEnabled(msgEnabled);
			}
		});

		soundRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundEnabled) {
					soundView.setVisibility(View.GONE);
				} else {
					soundView.setVisibility(View.VISIBLE);
				}

				// The flag is flipped after the arrow is updated, and the new value is stored
				// through setSplashEnabled.
				soundEnabled = !soundEnabled;
				settings.setSplashEnabled(soundEnabled);
			}
		});
		vibrateRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vibrateEnabled) {
					vibrateView.setVisibility(View.GONE);
				} else {
					vibrateView.setVisibility(View.VISIBLE);
				}
				// The stored value after this click is the new vibrate flag, written through
				// setTabGuideShown.
				vibrateEnabled = !vibrateEnabled;
				settings.setTabGuideShown(vibrateEnabled);
			}
		});
	}

	private void setupActionBar() {

		// The three flags are read from isSplashEnabled, isTabGuideShown and isDebugMode, in that
		// order.
		msgEnabled = settings.isSplashEnabled();
		soundEnabled = settings.isTabGuideShown();
		vibrateEnabled = settings.isDebugMode();
		// Only VISIBLE is ever set here, so an arrow whose flag is off keeps whatever visibility
		// the layout gives it.
		if (msgEnabled == true) {
			msgView.setVisibility(View.VISIBLE);
		}
		if (soundEnabled == true) {
			soundView.setVisibility(View.VISIBLE);
		}
		if (vibrateEnabled) {
			vibrateView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This re-reads the stored flag on every resume rather than using msgEnabled, and it only
		// hides rows; showing them again is left to the message click handler.
		if (!settings.isSplashEnabled()) {
			soundRow.setVisibility(View.GONE);
			vibrateRow.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
		}
	}
}
