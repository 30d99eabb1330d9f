/*
 * Shows one forum's settings: logo, nickname, name, member count, message notification mode, plus
 * intro and manager sections that appear only once the service returns them. The forum is resolved
 * from intent extras in onCreate, and the activity finishes if none is found. The three
 * notification mode items are built in a fixed order and serve both the mode label and the
 * single-choice dialog opened by finishIfPaused, which preselects the current mode. Clicks go to
 * separate listener classes; an edited nickname returns through onActivityResult under
 * REQUEST_NICKNAME.
 */
package com.yy.velrilor.activity.im.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ForumEventHandler;
import com.yy.a.appmodel.im.ForumIntro;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.velrilor.util.ImageLoader;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.widget.dialog.SingleChoiceDialog;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ForumSettingActivity extends BaseFragmentActivity implements ForumCallback.DeleteForumMessage,
        ForumCallback.Intro, ForumCallback.Quit {

    /**
     * Result extra key holding the new nickname returned for REQUEST_NICKNAME.
     */
    public static final String EXTRA_INPUT = "input";
    public static final String EXTRA_FORUM_ID = "FORUM_ID";
    public static final String EXTRA_LAST_MSG_TIME = "lastMsgTime";
    public static final int REQUEST_NICKNAME = 2;
    public static final String EXTRA_FOLDER_ID = "FOLDER_ID";
    TextView nicknameView;
    TextView notifyModeView;
    ForumInfo forumInfo;
    /**
     * Current notification mode, read in onCreate and matched by identity against the items'
     * modes.
     */
    TypeInfo.MsgNotifyMode notifyMode;
    private TextView introView;
    private TextView managementView;
    private View managementLayout;
    private View introLayout;
    /**
     * Order here is the order of the dialog rows and of the choice index.
     */
    private List<SingleChoiceDialog.Item> notifyModeItems = new ArrayList<SingleChoiceDialog.Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        long forumId = intent.getLongExtra(EXTRA_FORUM_ID, 0);
        long folderId = intent.getLongExtra(EXTRA_FOLDER_ID, 0);
        forumInfo = AppManager.INSTANCE.getServiceManager().getForumInfo(forumId, folderId);
        intent.getLongExtra(EXTRA_LAST_MSG_TIME, -1);
        // Finishing before setContentView means no views are set up for a missing forum.
        if (forumInfo == null) {
            LogUtil.errorFormat(this, "forum info is null, id: %d", forumId);
            finish();
            return;
        }
        setContentView(R.layout.fragment_forum_setting);
        ImageView iv_icon = (ImageView) findViewById(R.id.cs_logo);
        ImageLoader.loadLogo(iv_icon, forumInfo.logoUrl, forumInfo.logoIndex);

        nicknameView = (TextView) findViewById(R.id.cs_nickname);
        nicknameView.setText(AppManager.INSTANCE.getServiceManager().getNickname(forumInfo.parentForumId));

        TextView name = (TextView) findViewById(R.id.cs_name);
        name.setText(forumInfo.forumName);

        TextView memberNum = (TextView) findViewById(R.id.cs_member_num);
        String format = getString(R.string.qun_member_num);
        // The member count is cast to int for the format string.
        memberNum.setText(String.format(format, (int) forumInfo.forumNum));

        findViewById(R.id.cs_name_layout).setOnClickListener(new ForumNameClickListener(this));

        introView = (TextView) findViewById(R.id.cs_intro);
        managementView = (TextView) findViewById(R.id.cs_management);
        introLayout = findViewById(R.id.cs_intro_layout);
        managementLayout = findViewById(R.id.cs_management_layout);

        notifyModeView = (TextView) findViewById(R.id.cs_notify_mode);

        findViewById(R.id.cs_notify_mode_layout).setOnClickListener(new ForumSettingClickListener(this));

        findViewById(R.id.exit_fm).setOnClickListener(new ExitForumClickListener(this));

        findViewById(R.id.delete_msg).setOnClickListener(new DeleteForumClickListener(this));

        // 初始化消息提醒设置
        AppManager.INSTANCE.getServiceManager();
        notifyMode = ForumEventHandler.getDisplayMode(forumInfo.parentForumId, forumInfo.forumId);
        notifyModeItems.add(new NotifyModeItem(TypeInfo.MsgNotifyMode.MsgNotifyModeFlash, getString(R.string.im_mode_flash)));
        notifyModeItems.add(new NotifyModeItem(TypeInfo.MsgNotifyMode.MsgNotifyModeNumTips, getString(R.string.im_mode_tip)));
        notifyModeItems.add(new NotifyModeItem(TypeInfo.MsgNotifyMode.MsgNotifyModeNoDisplay, getString(R.string.im_mode_none)));
        // If no item matches the mode, the label keeps its layout text.
        updateNotifyModeText(notifyMode);

        // The intro arrives asynchronously through onIntro.
        AppManager.INSTANCE.getServiceManager().queryForumIntro(forumId, folderId);
    }

    /**
     * Builds and shows the notification mode dialog; the choice defaults to index 0 when
     * notifyMode matches no item.
     */
    final void finishIfPaused() {
        // 启动选择消息提醒模式Dialog
        SingleChoiceDialog.Builder builder = new SingleChoiceDialog.Builder();
        builder.setItems(notifyModeItems);
        int choice = 0;
        for (int i = 0; i < notifyModeItems.size(); i++) {
            NotifyModeItem item = (NotifyModeItem) notifyModeItems.get(i);
            if (item.getMode() == notifyMode) {
                choice = i;
                break;
            }
        }
        builder.setChoice(choice);
        builder.setTitle(getString(R.string.im_mode_title));
        builder.setCheckMark(R.drawable.sc_item_mark);
        builder.setItemClick(new ChooseItemListener(this));
        AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(SingleChoiceDialog.class));
    }

    private void updateNotifyModeText(TypeInfo.MsgNotifyMode mode) {
        for (SingleChoiceDialog.Item item : notifyModeItems) {
            NotifyModeItem modeItem = (NotifyModeItem) item;
            if (modeItem.getMode() == mode) {
                notifyModeView.setText(item.getTitle());
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the nickname request is handled; it updates the label and then the
        // service.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NICKNAME) {
            String nickname = data.getStringExtra(EXTRA_INPUT);
            nicknameView.setText(nickname);
            AppManager.INSTANCE.getServiceManager().updateNickname(forumInfo.parentForumId, nickname);
        }
    }

    @Override
    public void onIntro(ForumIntro intro) {
        // Intros for other forums are ignored; each section is made visible only when its value is
        // non-empty.
        if (intro.parentForumId == forumInfo.parentForumId && intro.forumId == forumInfo.forumId) {
            if (!CollectionUtils.isEmpty(intro.description)) {
                introView.setText(intro.description);
                introLayout.setVisibility(View.VISIBLE);
            }
            if (!CollectionUtils.isEmpty(intro.managers)) {
                managementView.setText(intro.managers);
                managementLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDeleted() {
        ToastUtil.showResource(this, R.string.del_msg_success);
    }

    @Override
    public void onQuitFail(String result) {

    }

    @Override
    public void onQuitSuccess(long sid, long subSid, long timeStamp) {
        // Finishes on any successful quit, without comparing the forum ids.
        finish();
    }

    /**
     * Pairs a dialog row title with the notification mode it selects.
     */
    static class NotifyModeItem extends SingleChoiceDialog.Item {
        private final TypeInfo.MsgNotifyMode mode;

        public NotifyModeItem(TypeInfo.MsgNotifyMode mode, String title) {
            super(title);
            this.mode = mode;
        }

        public TypeInfo.MsgNotifyMode getMode() {
            return mode;
        }
    }
}
