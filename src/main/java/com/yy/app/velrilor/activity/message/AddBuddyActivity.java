/*
 * Shows the profile of the user whose uid arrives in the intent and runs the request to add that
 * user as a buddy. onCreate registers with NotificationCenter and fills the views at once from
 * cached buddy info, and later query, portrait and IM-id acks refresh the same views. The server's
 * verify ack arrives in onImBuddyVerifyAck, handleVerify picks a dialog by verify type, and
 * sendVerifyAnswer sends the matching request. The outcome comes back through onImAddBuddyAck or
 * onAnswerQuestionAck. toUid and verifyType are the state these steps share.
 */
package com.yy.app.velrilor.activity.message;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.Map;

/**
 * Shows one user's profile and runs the add-buddy flow for that user. Every callback except the
 * question-answer and IM-id ones ignores events for users other than toUid.
 */
public class AddBuddyActivity extends BaseFragmentActivity implements ImCallback.ImQueryUserInfoAckCallback,
        ImCallback.ImBuddyVerifyAckCallback, ImCallback.ImAddBuddyAckCallback,
        ImCallback.ImQueryUserImidAckCallback,ImCallback.ImUserPortraitAckCallback {

    /**
     * Intent extra key for the long uid of the user to add; onCreate reads it with a default of 0.
     */
    public static final String EXTRA_TO_ADD_UID = "to_add_uid";

    private View profileView;
    private ImageView avatarView;
    private TextView nickView;
    private TextView imIdView;
    private TextView expView;
    private Button addButton;

    /**
     * Uid taken from the intent, or 0 when the extra is absent; the callbacks compare incoming
     * uids against it to drop events meant for other users.
     */
    long toUid;
    /**
     * Verify type from the latest verify ack, stored by handleVerify before it opens any dialog;
     * it has package access.
     */
    TypeInfo.BuddyVerifyType verifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Registering here is what lets the ImCallback methods below receive events; onDestroy
        // removes the observer again, so the two calls must stay paired.
        NotificationCenter.INSTANCE.addObserver(this);

        toUid = getIntent().getLongExtra(EXTRA_TO_ADD_UID, 0);
        // Cached info lets the profile show without waiting for a network ack; when nothing is
        // cached, the views stay empty and the add button stays hidden until onImQueryUserInfoAck
        // fires from a notification.
        TypeInfo.BuddyInfo buddyInfo = AppManager.INSTANCE.getSettingsManager().getBuddyInfo(toUid);
        if (buddyInfo != null) {
            // initViews must already have run, because the ack handler writes into the view fields
            // and would fail on null views.
            onImQueryUserInfoAck(buddyInfo);
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_add);
        profileView = findViewById(R.id.id_cell);
        avatarView = (ImageView) findViewById(R.id.profile_img);
        nickView = (TextView) findViewById(R.id.nick);
        imIdView = (TextView) findViewById(R.id.imid);
        expView = (TextView) findViewById(R.id.exp);
        addButton = (Button) findViewById(R.id.id_follow);
    }

    // Level grows with the square root of the experience points.
    private int levelFromExp(int exp) {
        // For exp = 3: 16 * 3 + 1 = 49, sqrt is 7, (1 + 7) / 2 = 4, so level 4; for exp = 0 the
        // result is (1 + 1) / 2 = 1.
        double i = (16 * exp + 1);
        // The int cast truncates, so exp = 2 gives sqrt(33) ≈ 5.74, (1 + 5.74) / 2 ≈ 3.37, which
        // becomes level 3.
        int level = (int) ((1 + Math.sqrt(i)) / 2);
        return level;
    }

    private void handleVerify(TypeInfo.BuddyVerifyType vt, long answerToken, String question,
                              String name, byte[] icon) {
        verifyType = vt;
        // The richer dialogs that show the target's icon are used only when the ack carries both a
        // non-empty name (compared case-insensitively to "") and an icon.
        boolean hasNickAndIcon = !name.equalsIgnoreCase("") && icon != null;
        switch (vt) {
            case BuddyVerifyTypeCheckExp:
            case BuddyVerifyTypeCheckNothing:
                if (hasNickAndIcon) {
                    AppManager.INSTANCE.getAudioManager().showImageInputDialog(this,
                                    getString(R.string.shenqing__shenqingwujuxu), icon,
                                    new AddBuddyNickListener(this, name, answerToken));
                } else {
                    // With no name or icon there is nothing to show, so the request goes out at
                    // once with empty strings; sendVerifyAnswer then calls addBuddy for
                    // CheckNothing or addBuddyByExp for CheckExp.
                    sendVerifyAnswer("", "", "", answerToken, "", verifyType);
                }
                break;
            case BuddyVerifyTypeRejectAll:
                // Nothing is sent for RejectAll; the user only sees the failure message.
                showMessageRes(R.string.guanzhu_shibia, R.string.shenqing_shibua_houchongshi);
                break;
            case BuddyVerifyTypeCheckQuestion:
                if (hasNickAndIcon) {
                    // The question text is formatted into the prompt string, so the user sees what
                    // they must answer.
                    AppManager.INSTANCE.getAudioManager().showImageMessageInputDialog(this, true,
                                    getString(R.string.guanzhu_yanzheng, question), icon,
                                    new AddBuddyDualMessageListener(this, name, answerToken));
                } else {
                    AppManager.INSTANCE.getAudioManager().showInputDialog(this,
                                    getString(R.string.guanzhu_yanzheng, question),
                                    new AddBuddyNoteListener(this, answerToken));
                }
                break;
            case BuddyVerifyTypeCheckByBuddy:
                if (hasNickAndIcon) {
                    AppManager.INSTANCE.getAudioManager().showImageMessageInputDialog(this, true,
                                    getString(R.string.shenqing__shenqingwujuxu), icon,
                                    new AddBuddyDualInputListener(this, name, answerToken));
                } else {
                    AppManager.INSTANCE.getAudioManager().showInputDialog(this,
                                    getString(R.string.shenqing__shenqingwujuxu),
                                    new AddBuddyMessageListener(this, answerToken));
                }
                break;
            // Any other verify type opens no dialog and sends nothing, but verifyType has already
            // been updated above.
            default:
                break;
        }
    }

    /**
     * Chooses the request by verify type. CheckNothing and CheckByBuddy both call addBuddy and
     * show the waiting-for-approval dialog. CheckExp calls addBuddyByExp without name.
     * CheckQuestion is the only path that uses answerToken and answer. Any other type, such as
     * RejectAll, sends nothing.
     */
    final void sendVerifyAnswer(String name, String note, String msg, long answerToken,
                                String answer, TypeInfo.BuddyVerifyType vt) {
        if (vt == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckNothing
                || vt == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckByBuddy) {
            AppManager.INSTANCE.getSettingsManager().addBuddy(toUid, name, note, msg);
            showMessageRes(R.string.tianjiawanbi_waiting_accept, R.string.dengdaishouquan);
        } else if (vt == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp) {
            AppManager.INSTANCE.getSettingsManager().addBuddyByExp(toUid, note, msg);
        } else if (vt == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion) {
            AppManager.INSTANCE.getSettingsManager().answerBuddyQuestion(toUid, answerToken,
                    answer, note, msg);
        }
    }

    private void showMessage(String title, String message) {
        // Only the message text reaches the dialog; it is shown through the audio manager's text
        // dialog.
        AppManager.INSTANCE.getAudioManager().showTextDialog(this, message);
    }

    private void showMessageRes(int title, int message) {
        showMessage(getString(title), getString(message));
    }

    private void showMessageResWith(int msg, String arg) {
        showMessage(getString(msg), arg);
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // Acks for other users are ignored, because this callback is broadcast for every user-info
        // query.
        if (buddyInfo.userInfo.baseInfo.uid == toUid) {
            String url = AppManager.INSTANCE.getSettingsManager().getPortraitUrl(buddyInfo);
            // An empty portrait URL means the picture is not known yet; queryPortraits asks for
            // it, and the answer arrives in onImUserPortraitAck, which loads it into the same
            // avatarView.
            if (!url.equalsIgnoreCase("")) {
                ImageLoader2.loadPortraitImage(this, avatarView, AppManager.INSTANCE.getSettingsManager().getPortraitUrl(buddyInfo));
            } else {
                AppManager.INSTANCE.getSettingsManager().queryPortraits(Arrays.asList(buddyInfo.userInfo.baseInfo.uid));
            }
            profileView.setOnClickListener(new BuddyInfoClickListener(this,buddyInfo));
            nickView.setText(buddyInfo.userInfo.baseInfo.nick);
            // An IM id of 0 is filled in from the settings manager, which changes the passed
            // buddyInfo object itself.
            if (buddyInfo.userInfo.imId == 0) {
                buddyInfo.userInfo.imId = AppManager.INSTANCE.getSettingsManager().getImId(toUid);
            }
            // The IM id is cast to int for formatting, so ids above Integer.MAX_VALUE wrap around.
            String imIdString = String.format(getString(R.string.imid_with_arg), (int) buddyInfo.userInfo.imId);
            imIdView.setText(imIdString);
            int level = levelFromExp((int) buddyInfo.userInfo.exp);
            String expString = String.valueOf(level);
            expView.setText(expString);
            // The add button is only shown and wired once the profile for toUid has arrived, so
            // the add flow cannot start before the info is known.
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new AddBuddyFollowClickListener(this));
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
        // Closes the screen when the query for toUid failed.
        if (uid != toUid) {
            return;
        }
        finish();
        ToastUtil.showResource(this, R.string.guanzhu_queryuserfail);
    }

    public void finishIfPaused() {
        // Shows a progress dialog with the waiting-for-acceptance text; onImBuddyVerifyAck and
        // some branches of onImAddBuddyAck dismiss the current dialog.
        AppManager.INSTANCE.getAudioManager().showProgressDialog(this, R.string.dengdai_accept);
    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> result) {
        if (result != null) {
            // The portrait map is keyed by the uid cast to int, and the first element of the pair
            // is the URL that gets loaded.
            Pair<String, String> item = result.get((int) toUid);
            if (item != null) {
                ImageLoader2.loadPortraitImage(this, avatarView, item.first);
            }
        }
    }

    @Override
    public void onImBuddyVerifyAck(long uid, TypeInfo.BuddyVerifyType rt, long token,
                                   String question,
                                   String name, byte[] icon) {
        if (uid == toUid) {
            // Any open dialog, for example a progress dialog, is dismissed before handleVerify can
            // open the verify dialog.
            AppManager.INSTANCE.getAudioManager().dismissDialog();
            handleVerify(rt, token, question, name, icon);
        }
    }

    @Override
    public void onImAddBuddyAck(long fromUid, TypeInfo.AddBuddyResponse rt, String name) {
        if (fromUid == toUid) {
            // The answer-error, accepted and exp-error results dismiss the open dialog before
            // reporting, while rejected and the fallback branch show their dialog without
            // dismissing first.
            if (rt == TypeInfo.AddBuddyResponse.AddBuddyResponseAnswerError) {
                AppManager.INSTANCE.getAudioManager().dismissDialog();
                ToastUtil.show(getPageActivity(), getString(R.string.tianjiashibai_pro));
            } else if (rt == TypeInfo.AddBuddyResponse.AddBuddyResponseRejected) {
                showMessageRes(R.string.guanzhu_shibia, R.string.shenqing_shibua_houchongshi);
            }  else if (rt == TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted) {
                AppManager.INSTANCE.getAudioManager().dismissDialog();
                showMessageRes(R.string.guanzhu_chenggong, R.string.guanzhu_chenggong);
            } else if (rt == TypeInfo.AddBuddyResponse.AddBuddyResponseExpError) {
                AppManager.INSTANCE.getAudioManager().dismissDialog();
                ToastUtil.show(getPageActivity(), getString(R.string.addbudyactivity_exp_error));
            } else {
                // Any response not listed above is treated as still pending and shows the
                // waiting-for-approval message.
                showMessageRes(R.string.tianjiawanbi_waiting_accept, R.string.dengdaishouquan);
            }
        }
    }

    @Override
    public void onAnswerQuestionAck(long uid, TypeInfo.AddBuddyResponse rt) {
        // This ack is not filtered by uid; Accepted shows the waiting-for-approval toast and every
        // other response shows the failure toast.
        if (rt == TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted) {
            ToastUtil.showResource(this, R.string.guanzhu_waitting_aprove);
        } else {
            ToastUtil.showResource(this, R.string.tianjiashibai_pro);
        }
    }

    @Override
    public void onImQueryUserImidAck(Map<Long, Long> uid2ImId) {
        // The uid2ImId map is not read; the id is looked up again for toUid, assuming the settings
        // manager has stored it by the time this ack arrives.
        String imIdString = String.format(getString(R.string.imid_with_arg), (int)AppManager.INSTANCE.getSettingsManager().getImId(toUid));
        imIdView.setText(imIdString);
    }

    public static final int DEFAULT_FLAG = 1;
}
