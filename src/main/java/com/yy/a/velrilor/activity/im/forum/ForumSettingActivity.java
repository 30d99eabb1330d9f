/*
 * Settings screen for one forum. onCreate looks up the ForumInfo from the intent extras, shows its
 * logo, names and member count, and sets click handlers. Renaming the parent forum goes through an
 * input screen whose result comes back in onActivityResult. Notification mode, quitting and
 * clearing history each go through a dialog. The notifyMode field and the choices list are shared
 * by finishIfPaused, which shows the mode chooser, and applyNotifyMode, which sets the label. An
 * intro query is sent at the end of onCreate, and onIntro fills in the intro and announcement when
 * the reply arrives.
 */
package com.yy.a.velrilor.activity.im.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.ForumIntroInfo;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.dialog.SingleChoiceDialog;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子设置页面
 */
public class ForumSettingActivity extends BaseFragmentActivity implements ForumCallback.DeleteForumMessage,
		ForumCallback.Intro, ForumCallback.Quit {

	/**
	 * Request code for the parent-name input screen. onActivityResult reads the entered text from
	 * EXTRA_INPUT.
	 */
	public final static int REQUEST_CODE_INTRO = 2;
	public final static String EXTRA_INPUT = "input";

	public final static String EXTRA_FORUM_ID = "FORUM_ID";
	/**
	 * 圈子文件夹ID，可选参数
	 */
	public final static String EXTRA_FOLDER_ID = "FOLDER_ID";

	/**
	 * 最后一条消息时间戳
	 */
	public final static String EXTRA_LAST_MSG_TIME = "lastMsgTime";

	private ForumInfo forumInfo;

	/**
	 * 父圈子名称
	 */
	private TextView parentNameView;
	/**
	 * 提示选择通知模式
	 */
	private TypeInfo.MsgNotifyMode notifyMode;
	private TextView notifyModeView;
	private TextView introView, announcementView;
	private View announcementContainer, introContainer;

	/**
	 * Filled in onCreate in a fixed order: flash, number tips, no display. The dialog's checked
	 * index and the shown label both follow this order.
	 */
	private List<SingleChoiceDialog.ChoiceItem> choices = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		long forumId = getIntent().getLongExtra(EXTRA_FORUM_ID, 0);
		long folderId = getIntent().getLongExtra(EXTRA_FOLDER_ID, 0);
		// Unlike the chat screen, the lookup runs even for ID 0. A null result finishes the
		// activity.
		forumInfo = AppModel.INSTANCE.getForumModel().getForumInfo(forumId, folderId);
		getIntent().getLongExtra(EXTRA_LAST_MSG_TIME, -1);

		if (forumInfo == null) {
			Logger2.error(this, "forum info is null, id: %d", forumId);
			finish();
		} else {
			// The content view and view fields are set only when the forum is found. After finish
			// they stay unset.
			setContentView(R.layout.activity_forum_setting);

			ImageLoader.display((ImageView) findViewById(R.id.forum_logo), forumInfo.logoUrl,
					forumInfo.conversationId);
			parentNameView = (TextView) findViewById(R.id.parent_forum_name);
			parentNameView.setText(AppModel.INSTANCE.getForumModel().getParentForumName(forumInfo.parentForumId));
			((TextView) findViewById(R.id.forum_name)).setText(forumInfo.forumName);
			((TextView) findViewById(R.id.forum_members)).setText(String.format(
					getString(R.string.forum_members_format), (int) forumInfo.forumNum));
			findViewById(R.id.edit_parent_forum_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the input screen with the current parent name. The result comes back
					// through onActivityResult under REQUEST_CODE_INTRO.
					ActivityNavigator.openInputForResult(getPageActivity(), REQUEST_CODE_INTRO,
							getString(R.string.forum_parent_name), parentNameView.getText().toString(), 0, 20);
				}
			});

			introView = (TextView) findViewById(R.id.forum_intro);
			announcementView = (TextView) findViewById(R.id.forum_announcement);
			introContainer = findViewById(R.id.forum_intro_container);
			announcementContainer = findViewById(R.id.forum_announcement_container);

			notifyModeView = (TextView) findViewById(R.id.notify_mode);
			notifyModeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the mode text opens the single-choice dialog built in
					// finishIfPaused.
					finishIfPaused();
				}
			});

			findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 退出该圈子
			findViewById(R.id.exit_forum).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
					builder.setTitle(R.string.forum_exit_tips);
					builder.setListener(new DefaultConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							// Only sends the quit request. This screen closes later, in
							// onQuitSuccess.
							AppModel.INSTANCE.getForumModel().quitForum(forumInfo.parentForumId, forumInfo.forumId);
						}
					});
					AppModel.INSTANCE.getDialogManager().showDialog(ForumSettingActivity.this,
							builder.build(DefaultConfirmDialog.class));
				}
			});

			// 清除全部聊天记录
			findViewById(R.id.clear_chat_history).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
					builder.setTitle(R.string.clear_chat_history_notice);
					builder.setListener(new DefaultConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							// Clears through the model. The success toast comes from the onDeleted
							// callback.
							AppModel.INSTANCE.getForumModel().clearMessages(forumInfo);
						}
					});
					AppModel.INSTANCE.getDialogManager().showDialog(ForumSettingActivity.this,
							builder.build(DefaultConfirmDialog.class));
				}
			});

			// The mode is read before the choices exist, and applyNotifyMode runs after them,
			// because label lookup searches the list.
			notifyMode = AppModel.INSTANCE.getForumModel().getNotifyMode(forumInfo.parentForumId, forumInfo.forumId);
			choices.add(new NotifyModeChoice(TypeInfo.MsgNotifyMode.MsgNotifyModeFlash,
					getString(R.string.forum_notify_default)));
			choices.add(new NotifyModeChoice(TypeInfo.MsgNotifyMode.MsgNotifyModeNumTips,
					getString(R.string.forum_notify_number)));
			choices.add(new NotifyModeChoice(TypeInfo.MsgNotifyMode.MsgNotifyModeNoDisplay,
					getString(R.string.forum_notify_no_disturbe)));
			applyNotifyMode(notifyMode);
			// The reply arrives asynchronously in onIntro. Until then the containers keep the
			// visibility set in the layout.
			AppModel.INSTANCE.getForumModel().queryIntro(forumId, folderId);
		}
	}

	private void finishIfPaused() {
		SingleChoiceDialog.SingleChoiceParams builder = new SingleChoiceDialog.SingleChoiceParams();
		builder.setItems(choices);
		// Starts on index 0 (flash) when the current mode matches no choice, for example a null
		// mode.
		int checkedItem = 0;
		for (int i = 0; i < choices.size(); i++) {
			if (((NotifyModeChoice) choices.get(i)).getMode() == notifyMode) {
				checkedItem = i;
				break;
			}
		}
		builder.setCheckedItem(checkedItem);
		builder.setTitle(getString(R.string.forum_notify));
		builder.setCheckIcon(R.drawable.tick);
		builder.setOnItemChooseListener(new SingleChoiceDialog.OnItemChooseListener() {
			@Override
			public void onItemChoose(int position, final SingleChoiceDialog.ChoiceItem item) {
				// Updates the label, the field and the model. Storing the field lets the next
				// opening of the dialog pre-check this choice.
				AppModel.INSTANCE.getDialogManager().dismissDialog();
				notifyModeView.setText(item.getLabel());
				notifyMode = ((NotifyModeChoice) item).getMode();
				AppModel.INSTANCE.getForumModel().setNotifyMode(forumInfo.parentForumId, forumInfo.forumId, notifyMode);
			}
		});

		AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(SingleChoiceDialog.class));
	}

	private void applyNotifyMode(TypeInfo.MsgNotifyMode mode) {
		for (SingleChoiceDialog.ChoiceItem choice : choices) {
			// When no choice matches, the label keeps its layout text.
			if (((NotifyModeChoice) choice).getMode() == mode) {
				notifyModeView.setText(choice.getLabel());
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the parent name does not change.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_INTRO) {
			String parentName = data.getStringExtra(EXTRA_INPUT);
			parentNameView.setText(parentName);
			AppModel.INSTANCE.getForumModel().setParentForumName(forumInfo.parentForumId, parentName);
		}
	}

	@Override
	public void onIntro(ForumIntroInfo introInfo) {
		// Replies for other forums are dropped.
		if (introInfo.parentForumId != forumInfo.parentForumId || introInfo.forumId != forumInfo.forumId) {
			return;
		}
		// Each container is shown only for non-empty text, and nothing here hides it again.
		if (!CollectionUtils.isEmpty(introInfo.intro)) {
			introView.setText(introInfo.intro);
			introContainer.setVisibility(View.VISIBLE);
		}
		if (!CollectionUtils.isEmpty(introInfo.announcement)) {
			announcementView.setText(introInfo.announcement);
			announcementContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onQuitFail(String reason) {
	}

	@Override
	public void onQuitSuccess(long forumId, long parentForumId, long timestamp) {
		// Finishes on any quit success, without checking the IDs passed in.
		finish();
	}

	@Override
	public void onDeleted() {
		// Shows the success toast on every deletion callback.
		ToastUtil.showToast(this, R.string.forum_delete_chat_msg_success);
	}

	/**
	 * Pairs a label with a mode, so a chosen item can be cast back to get its mode.
	 */
	private static class NotifyModeChoice extends SingleChoiceDialog.ChoiceItem {
		private final TypeInfo.MsgNotifyMode mode;

		public NotifyModeChoice(TypeInfo.MsgNotifyMode mode, String label) {
			super(label);
			this.mode = mode;
		}

		public TypeInfo.MsgNotifyMode getMode() {
			return mode;
		}
	}

}
