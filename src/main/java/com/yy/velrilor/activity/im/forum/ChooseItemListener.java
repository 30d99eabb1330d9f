/*
 * When an item is chosen in the single-choice dialog, onItemChoose dismisses the dialog through
 * the app's audio manager and shows the item's text on the activity's message-setting label. It
 * then stores the item's mode in the activity and passes that mode, with the forum and folder ids,
 * to the presenter.
 */
package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.SingleChoiceDialog;
import com.yy.app.velrilor.im.groupchat.ForumSettingActivity;

/**
 * Applies a chosen notify mode. The chooser's items must be RcvModeItem, or the cast below
 * throws.
 */
public class ChooseItemListener implements SingleChoiceDialog.OnItemChooseListener
{

	final ForumSettingActivity activity;

	public ChooseItemListener(ForumSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemChoose(int which, SingleChoiceDialog.ChoiceItem item)
	{
		AppManager.INSTANCE.getAudioManager().dismissDialog();
		activity.msgSettingText.setText(item.getText());
		activity.msgRcvMode = ((ForumSettingActivity.RcvModeItem) item).getRcvMode();
		activity.getPresenter().setRcvMode((int) activity.forumId, (int) activity.folderId, activity.msgRcvMode);
	}

}
