/*
 * Shows a group found by search, with its name, number and owner from intent extras, and lets the
 * user ask to join it. On creation it queries the group's intro, which onIntro fills in. The join
 * button picks a path from the auth type in the intent: join at once, join through a channel, ask
 * for a message in an input dialog whose listener is this activity, or refuse.
 * onImJoinForumReqSendResult then reports the outcome with a tip chosen by the same auth type.
 */
package com.yy.a.velrilor.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.ForumIntroInfo;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.Dialogs;

/**
 * 通过查找加入群（添加群参考此类）
 */
public class AddForumActivity extends BaseFragmentActivity implements ForumCallback.Intro, ImCallback.ImJoinForumReqSendResultCallback, Dialogs.InputDialog.InputListener {

    public static final String ID_KEY = "id";
    public static final String NUMBER_KEY = "number";
    public static final String NAME_KEY = "name";
    public static final String AUTH_KEY = "auth";
    public static final String OWNER_KEY = "owner";

    /**
     * Used when the intent has no auth extra; it matches no JoinAuthType case, so joinForum then
     * does nothing.
     */
    public static final long DEFAULT_AUTH = -1;

    /**
     * Join policies as sent in the auth extra; authType is narrowed to int to switch on these
     * values.
     */
    public interface JoinAuthType {
        int ALLOW_EVERYONE = 0;
        int NEED_AUTH_MSG = 1;
        int DISALLOW_ANYONE = 2;
        int SOME_MAJIA_IN_CHANNEL = 3;
    }

    private long forumId;
    private long authType;
    private Button joinButton;
    private ImageView iconView;
    private TextView introView;
    private TextView descView;
    private View introContainer;
    private View descContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_forum);

        forumId = getIntent().getLongExtra(ID_KEY, 0);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra(
                NAME_KEY));
        ((TextView) findViewById(R.id.tv_id)).setText(String
                .valueOf(getIntent().getLongExtra(NUMBER_KEY, 0)));
        /** forum owner */
        ((TextView) findViewById(R.id.tv_creator)).setText(getIntent()
                .getStringExtra(OWNER_KEY));

        authType = getIntent().getLongExtra(AUTH_KEY, DEFAULT_AUTH);

        joinButton = (Button) findViewById(R.id.btn_add_contact);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        introView = (TextView) findViewById(R.id.tv_intro);
        descView = (TextView) findViewById(R.id.tv_desc);
        introContainer = findViewById(R.id.tv_intro_layout);
        descContainer = findViewById(R.id.tv_desc_layout);

        joinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                joinForum();
            }
        });

        // The forum id is passed for both arguments; join results are matched against forumId the
        // same way for both ids.
        AppModel.INSTANCE.forumModel().queryForumIntro(forumId, forumId);
    }

    private void joinForum() {
        // An already joined group only shows a tip and sends no request.
        boolean exist = AppModel.INSTANCE.forumModel().isForumJoined(forumId, forumId);
        if (exist) {
            showTip(R.string.group_joined);
        } else {
            switch ((int) authType) {
                case JoinAuthType.ALLOW_EVERYONE:
                    showLoading();
                    AppModel.INSTANCE.forumModel().sendJoinForumRequest(forumId, forumId, "");
                    break;
                case JoinAuthType.DISALLOW_ANYONE:
                    if (!isPaused()) {
                        AppModel.INSTANCE.dialogModel().showTipDialog(this, R.string.group_not_open);
                    }
                    break;
                case JoinAuthType.NEED_AUTH_MSG:
                    // The request is sent later from onConfirmed with the typed text, without a
                    // loading dialog.
                    AppModel.INSTANCE.dialogModel().showInputDialog(this, getString(R.string.msg_join_forum_hint), this);
                    break;
                case JoinAuthType.SOME_MAJIA_IN_CHANNEL:
                    showLoading();
                    AppModel.INSTANCE.forumModel().sendJoinForumRequestByChannel(forumId, forumId, "");
                    break;
                //此选项不需要做任何操作
                default:
                    break;
            }
        }
    }

    private void showLoading() {
        if (!isPaused()) {
            AppModel.INSTANCE.dialogModel().showLoadingDialog(this, R.string.group_joining);
        }
    }

    private void hideLoading() {
        AppModel.INSTANCE.dialogModel().dismissDialog();
    }

    private void showTip(int id) {
        if (!isPaused()) {
            AppModel.INSTANCE.dialogModel().showTipDialog(this, id);
        }
    }

    @Override
    public void onImJoinForumReqSendResult(long result, long fid, long id) {
        // The loading dialog is dismissed before the id check, so any join result closes it.
        hideLoading();
        if (fid != forumId || id != forumId) {
            return;
        }

        // Result 0 is success: direct and channel joins refresh the group list, while a
        // message-based request is only reported as sent.
        if (result == 0) {
            switch ((int) authType) {
                case JoinAuthType.ALLOW_EVERYONE:
                case JoinAuthType.SOME_MAJIA_IN_CHANNEL:
                    showTip(R.string.group_jion_success);
                    AppModel.INSTANCE.forumModel().refreshForumList();
                    break;
                case JoinAuthType.NEED_AUTH_MSG:
                    showTip(R.string.group_auth_msg_sent);
                    break;
            }
        } else {
            // A failed channel-based join gets its own tip; all other failures share the generic
            // failure tip.
            if (authType == JoinAuthType.SOME_MAJIA_IN_CHANNEL) {
                showTip(R.string.not_majia);
            } else {
                showTip(R.string.group_join_failed);
            }
        }
    }

    @Override
    public void onIntro(ForumIntroInfo info) {
        if (info.forumId != forumId) {
            return;
        }
        // The intro and description sections become visible only when their text is non-empty.
        if (!CollectionUtils.isEmpty(info.intro)) {
            introView.setText(info.intro);
            introContainer.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtils.isEmpty(info.description)) {
            descView.setText(info.description);
            descContainer.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadForumLogo(iconView, info.logoUrl, info.logoIndex);
    }

    @Override
    public void onConfirmed(String text) {
        // Sends the typed message as the join note for the NEED_AUTH_MSG path.
        AppModel.INSTANCE.forumModel().sendJoinForumRequest(forumId, forumId, text);
    }

    @Override
    public void onCanceled() {
    }

}
