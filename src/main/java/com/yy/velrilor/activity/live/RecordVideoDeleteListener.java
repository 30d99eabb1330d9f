/*
 * On confirmation, shows a deleting progress over the activity and asks the contact manager to
 * delete the video by its videoId; nothing here closes that progress or touches the adapter.
 */
package com.yy.velrilor.activity.live;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class RecordVideoDeleteListener implements DefaultConfirmDialog.ConfirmCallback {
	final MyRecordVideoActivity activity;
	final RecordVideo video;

	RecordVideoDeleteListener(MyRecordVideoActivity activity, RecordVideo video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
	public void onConfirm() {
		AppManager.INSTANCE.getAudioManager().showProgress(activity, R.string.deleting);
		AppManager.INSTANCE.getContactManager().deleteRecordVideo(video.videoId);
	}
}
