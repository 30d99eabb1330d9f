/*
 * Hosts a PK channel screen whose logic lives in a PkChannelActivity2 controller, built in
 * onCreate from the channel and sub-channel ids in the launching intent and the top bar view.
 * onCreate joins the channel when the id is positive. Resuming either prepares a rejoin or
 * finishes when no longer in a channel, then forwards resume to the controller and its video
 * controller. onDestroy releases the controller and removes it and its menu from
 * NotificationCenter.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.yy.appmodel.AppContext;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.ShareModel;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.velrilor.activity.channel.pk.PkChannelActivity2;
import com.yy.velrilor.activity.channel.pk.PkChannelMenu;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;

public class PkChannelActivity extends BaseFragmentActivity {
	public static final String EXTRA_SID = "SID";
	public static final String EXTRA_SUB_SID = "SUB_SID";

	private long sid;
	private long subSid;

	@InjectBean private ShareModel channelService;
	@InjectBean private AppContext sessionService;

	private PkChannelActivity2 channelController;

	/**
	 * Both launchers put the ids under EXTRA_SID and EXTRA_SUB_SID; the flagged one replaces the
	 * intent's flags with the given ones.
	 */
	public static void startChannel(Context context, long sid, long subSid) {
		Intent intent = new Intent(context, PkChannelActivity.class);
		intent.putExtra(EXTRA_SID, sid);
		intent.putExtra(EXTRA_SUB_SID, subSid);
		context.startActivity(intent);
	}

	public static void startChannelWithFlags(Context context, long sid, long subSid, int flags) {
		Intent intent = new Intent(context, PkChannelActivity.class);
		intent.putExtra(EXTRA_SID, sid);
		intent.putExtra(EXTRA_SUB_SID, subSid);
		intent.setFlags(flags);
		context.startActivity(intent);
	}

	/**
	 * The argument is only checked for null; the ids are read from getIntent(), a missing or zero
	 * channel id skips the join, and prepareJoin runs before joinChannel.
	 */
	private void joinFromIntent(Intent intent) {
		if (intent != null) {
			Intent self = getIntent();
			long intentSid = self.getLongExtra(EXTRA_SID, 0);
			long subSid = self.getLongExtra(EXTRA_SUB_SID, 0);
			if (intentSid > 0) {
				channelController.prepareJoin();
				AppManager.INSTANCE.getChannelManager().joinChannel(intentSid, subSid);
			}
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);

		sid = getIntent().getLongExtra(EXTRA_SID, 0);
		subSid = getIntent().getLongExtra(EXTRA_SUB_SID, 0);

		RelativeLayout channelView = (RelativeLayout) findViewById(R.id.att_channel_top_bar);
		channelController = new PkChannelActivity2(this, channelService, sid, subSid, sessionService, channelView);

		joinFromIntent(getIntent());
	}

	@Override protected void onResumeFragments() {
		super.onResumeFragments();

		// finish() does not end this method, so the controller is still resumed and refreshed
		// after it.
		if(AppManager.INSTANCE.getChannelManager().needsRejoin()) {
			channelController.prepareJoin();
		} else if(!AppManager.INSTANCE.getChannelManager().isInChannel()) {
			finish();
		}

		channelController.onResumeChannel();
		channelController.refreshViews();

		channelController.getVideoController().resume();
	}

	@Override protected void onPause() {
		super.onPause();
		channelController.getVideoController().pause();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		channelController.release();
		NotificationCenter.INSTANCE.removeObserver(channelController);
		PkChannelMenu menu = channelController.getMenu();
		if(menu != null)
			NotificationCenter.INSTANCE.removeObserver(menu);
	}

	/**
	 * Returns true in landscape orientation, judged only from the current configuration.
	 */
	public boolean finishIfPaused() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Back closes an open panel instead of leaving, and with no panel open falls to the default
	 * handling; the panel case and every other key return false without reaching super.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!channelController.isPanelOpen()) {
				return super.onKeyDown(keyCode, event);
			} else {
				channelController.closePanel();
			}
			return false;
		}
		return false;
	}

	/**
	 * Orientation changes go to the controller after the default handling.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		channelController.onOrientationChanged();
	}

}
