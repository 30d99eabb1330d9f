package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.widget.dialog.SingleChoiceDialog;

/**
 * Applies a chosen notify mode. The chooser's items must be NotifyModeItem, or the cast below
 * throws.
 */
class ChooseItemListener implements SingleChoiceDialog.OnItemChooseListener
{

	final ForumSettingActivity activity;

	ChooseItemListener(ForumSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemChoose(int which, SingleChoiceDialog.Item item)
	{
		// The dialog closes before the label, the local mode and the service are updated.
		AppManager.INSTANCE.getAudioManager().dismissDialog();
		activity.notifyModeText.setText(item.getTitle());
		activity.notifyMode = ((ForumSettingActivity.NotifyModeItem) item).getMode();
		AppManager.INSTANCE.getServiceManager().updateNotifyMode(activity.forumInfo.parentForumId,
				activity.forumInfo.forumId, activity.notifyMode);
	}

}
