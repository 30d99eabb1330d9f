/*
 * Shows one forum's name, number and owner from the intent and lets the user ask to join it.
 * onCreate queries the forum intro, whose ack onIntro fills the optional intro, description and
 * icon. The join step in finishIfPaused picks the request by the auth type from the intent: join
 * directly, join as majia, ask for a verify message through an input dialog, or only report that
 * joining is not allowed. onImJoinForumReqSendResult hides the progress and reports the outcome
 * for the same auth type. Every call passes forumId as both the forum id and its parent id.
 */
package com.yy.app.velrilor.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.im.ForumIntro;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.Dialogs;

public class AddForumActivity extends BaseFragmentActivity implements ForumCallback.Intro,
        ImCallback.ImJoinForumReqSendResultCallback, Dialogs.InputDialog.InputCallback {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_OWNER = "owner";

    /**
     * Values expected in the EXTRA_AUTH intent extra; each one picks a branch in finishIfPaused
     * and in the join-result handler.
     */
    public interface AuthType {
        int ALLOW_EVERYONE = 0;
        int NEED_AUTH_MSG = 1;
        int DISALLOW_ANYONE = 2;
        int SOME_MAJIA_IN_CHANNEL = 3;
    }

    /**
     * Used when the intent has no auth extra; -1 matches no AuthType case, so joining does nothing
     * and the result handler shows no success message.
     */
    public static final long DEFAULT_AUTH = -1;
    public static final String EXTRA_AUTH = "auth";

    private long forumId;
    private long authType;
    private TextView introView;
    private View descContainer;
    private View introContainer;
    private ImageView iconView;
    private TextView descView;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_add);

        forumId = getIntent().getLongExtra(EXTRA_ID, 0);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra(EXTRA_NAME));
        ((TextView) findViewById(R.id.number)).setText(String.valueOf(getIntent().getLongExtra(EXTRA_NUMBER, 0)));
        ((TextView) findViewById(R.id.owner)).setText(getIntent().getStringExtra(EXTRA_OWNER));

        // Stored as a long and cast to int in the switches; the intent extra must be put as a
        // long, because getLongExtra returns the default for other types.
        authType = getIntent().getLongExtra(EXTRA_AUTH, DEFAULT_AUTH);

        joinButton = (Button) findViewById(R.id.id_follow);
        iconView = (ImageView) findViewById(R.id.icon);
        introView = (TextView) findViewById(R.id.intro);
        descView = (TextView) findViewById(R.id.desc);
        introContainer = findViewById(R.id.intro_container);
        descContainer = findViewById(R.id.desc_container);

        joinButton.setOnClickListener(new AddForumClickListener(this));
        // The intro reply comes back in onIntro; until then the intro and description containers
        // keep their layout visibility.
        AppManager.INSTANCE.getServiceManager().queryForumIntro(forumId, forumId);
    }

    final void finishIfPaused() {
        // A forum the user is already in only gets a notice, and no request is sent.
        if (AppManager.INSTANCE.getServiceManager().isInForum(forumId, forumId)) {
            showMessage(R.string.pindao_yijingjiaru);
            return;
        }
        // The (int) cast maps DEFAULT_AUTH (-1) to -1, which falls to the empty default case.
        switch ((int)authType) {
            case AuthType.DISALLOW_ANYONE:
                showMessage(R.string.pindao_ziyuanbuyinrufangwen);
                break;
            case AuthType.ALLOW_EVERYONE:
                showSentHint();
                AppManager.INSTANCE.getServiceManager().requestJoinForum(forumId, forumId, "");
                break;
            case AuthType.SOME_MAJIA_IN_CHANNEL:{
                showSentHint();
                // Same as ALLOW_EVERYONE except that the request goes out through
                // requestJoinForumAsMajia.
                AppManager.INSTANCE.getServiceManager().requestJoinForumAsMajia(forumId, forumId, "");
            }
            break;
            case AuthType.NEED_AUTH_MSG:
                // No progress hint is shown on this path; the request only goes out once
                // onConfirmed receives the typed verify message.
                AppManager.INSTANCE.getAudioManager().showInputDialog(this, getString(R.string.pindao_qingshuru_validate), this);
                break;
            default: {
                break;
            }
        }
    }

    private void showSentHint() {
        // Dialogs are only shown while not paused, so a background screen opens no window.
        if (!isPaused()) {
            AppManager.INSTANCE.getAudioManager().showProgressDialog(AddForumActivity.this, R.string.pindao_jiaruqingqiubowan);
        }
    }

    private void hideProgress() {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }

    private void showMessage(int message) {
        if (!isPaused()) {
            AppManager.INSTANCE.getAudioManager().showTipDialog(AddForumActivity.this, message);
        }
    }

    @Override
    public void onImJoinForumReqSendResult(long errorcode, long fid, long parentForumId) {
        // The progress is hidden before the id filter, so a result for any forum clears the
        // current dialog.
        hideProgress();
        if (fid != forumId || parentForumId != forumId) {
            return;
        }
        // An errorcode of 0 means the request succeeded; only the direct and majia joins refresh
        // the forum list, because the auth-message case still waits for approval.
        if (errorcode == 0) {
            switch ((int)authType) {
                case AuthType.ALLOW_EVERYONE:
                case AuthType.SOME_MAJIA_IN_CHANNEL:{
                    showMessage(R.string.pingdao_jiarujietu);
                    AppManager.INSTANCE.getServiceManager().refreshForums();
                }
                break;
                case AuthType.NEED_AUTH_MSG:
                    showMessage(R.string.qingqiuyicainai);
                    break;
                default:
                    break;
            }
        } else {
            // authType is a long compared against the int constant after widening; a failed majia
            // join gets its own message.
            if (authType == AuthType.SOME_MAJIA_IN_CHANNEL) {
                showMessage(R.string.majia_chaoxianzhi);
            } else {
                showMessage(R.string.pindao_qingqiushibai);
            }
        }
    }

    @Override
    public void onIntro(ForumIntro intro) {
        // Intros for other forums are ignored; the intro and description rows appear only when
        // their text is not empty, while the icon is always loaded with the placeholder.
        if (intro.forumId == forumId) {
            if (!CollectionUtils.isEmpty(intro.intro)) {
                introView.setText(intro.intro);
                introContainer.setVisibility(View.VISIBLE);
            }
            if (!CollectionUtils.isEmpty(intro.desc)) {
                descView.setText(intro.desc);
                descContainer.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadForumIcon(iconView, intro.iconUrl, intro.iconPlaceholder);
        }
    }

    @Override
    public void onConfirmed(String result) {
        // The text entered in the verify dialog becomes the join message.
        AppManager.INSTANCE.getServiceManager().requestJoinForum(forumId, forumId, result);
    }

    @Override
    public void onCanceled() {

    }
}
