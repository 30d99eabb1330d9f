/*
 * Shows the profile of one user, identified by the uid passed in the intent, and drives sending a
 * friend request to them. Profile data comes from the model's cache at creation or through the
 * user-info callback, which fills the views and wires the add button. Pressing add sends
 * requestAddBuddy. The verification ack then picks a dialog in handleVerifyRequest, whose confirm
 * handlers call sendVerify to issue the matching add call. Each callback that carries a uid first
 * checks it against buddyUid, and the add-buddy ack reports the outcome in a tip or toast.
 */
package com.yy.a.velrilor.activity.message;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.Map;

/**发送好友申请
 */
public class AddBuddyActivity extends BaseFragmentActivity implements
        ImCallback.ImAddBuddyAckCallback,  ImCallback.ImBuddyVerifyAckCallback, ImCallback.ImQueryUserImidAckCallback,
        ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImUserPortraitAckCallback {

    /**
     * Intent extra key holding the target uid as a long; a missing extra leaves buddyUid at 0.
     */
    public static final String TO_ADD_UID_KEY = "to_add_uid";

    public static final int ADD_RESULT_CODE = 1;

    private View profileView ;
    private ImageView avatarView;
    private TextView nickView;
    private TextView imIdView;
    private TextView expView;
    private Button addButton;

    /**
     * Uid of the user being added, read once in onCreate; callbacks compare incoming uids against
     * it to ignore events about other users.
     */
    private long buddyUid;
    /**
     * Verification rule from the latest verify ack; kept here because the dialog listeners created
     * in handleVerifyRequest read it when confirmed and pass it to sendVerify.
     */
    private TypeInfo.BuddyVerifyType verifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        buddyUid = getIntent().getLongExtra(TO_ADD_UID_KEY,0);
        // If the model already caches the user's info, it is rendered right away through the same
        // handler the query ack uses; otherwise the views stay empty until that ack arrives.
        TypeInfo.BuddyInfo buddyInfo = AppModel.INSTANCE.imModel().getBuddyInfo(buddyUid);
        if (buddyInfo!=null){
            onImQueryUserInfoAck(buddyInfo);
        }
    }

    private void initViews(){
        setContentView(R.layout.activity_add_buddy);

        profileView = findViewById(R.id.buddy_profile);
        avatarView = (ImageView)findViewById(R.id.buddy_avatar);
        nickView =  (TextView)findViewById(R.id.buddy_nick);
        imIdView = (TextView)findViewById(R.id.buddy_im_id);
        expView = (TextView)findViewById(R.id.buddy_exp);
        addButton = (Button)findViewById(R.id.btn_add_contact);
    }

    /**
     * Level is (sqrt(16*exp+1)+1)/2 truncated: exp 0 gives (1+1)/2 = 1, exp 1 gives (4.12+1)/2 =
     * 2.56 so 2, exp 3 gives (7+1)/2 = 4; exp*16 is int arithmetic, so exp above
     * Integer.MAX_VALUE/16 overflows before the root.
     */
    private  int calcLevel(int exp) {
        return (int)((Math.sqrt(exp*16+1)+1)/2);
    }

    /**处理验证*/
    private void handleVerifyRequest(TypeInfo.BuddyVerifyType buddyVerifyType,
                                     final long questId, final String question,
                                     final String verifyAnswer, byte[] questionIcon){
        // Stored before any dialog opens, since the anonymous listeners below read the field only
        // when the user confirms.
        verifyType = buddyVerifyType;
        // The image prompt is used only when the ack brought both a non-empty verifyAnswer and an
        // icon; verifyAnswer must be non-null, since equalsIgnoreCase is called on it.
        boolean hasIcon = !verifyAnswer.equalsIgnoreCase("") && questionIcon != null;
        switch (buddyVerifyType){
            // Rejecting everyone sends nothing and only shows the cannot-add tip.
            case BuddyVerifyTypeRejectAll:
                showTipById(R.string.cant_add_buddy, R.string.canot_add_buddy_msg);
                break;
            case BuddyVerifyTypeCheckByBuddy:
                if (hasIcon) {
                    // The first input becomes the greeting and the second the remark; the ack's
                    // verifyAnswer is passed along with them unchanged.
                    AppModel.INSTANCE.dialogModel().showVerifyCodeDoubleInputDialog(this, true, getString(R.string.hint_input_verification_code), questionIcon, new Dialogs.InputDialog.DoubleInputListener() {
                        @Override
                        public void onConfirmed(final String greet, final String remark) {
                            sendVerify(greet, verifyAnswer, remark, questId, "", verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }else{
                    // Without an image only a greeting is asked for, and answer and remark go out
                    // empty.
                    AppModel.INSTANCE.dialogModel().showInputDialog(this, getString(R.string.hint_input_verification_code), new Dialogs.InputDialog.InputListener() {
                        @Override
                        public void onConfirmed(final String greet) {
                            sendVerify(greet,"","", questId, "", verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }
                break;
            case BuddyVerifyTypeCheckQuestion:
                if (hasIcon){
                    // Here the first input is the answer to the question, sent as quesAns, while
                    // the greeting stays empty.
                    AppModel.INSTANCE.dialogModel().showVerifyCodeDoubleInputDialog(this, true, getString(R.string.verification_question, question), questionIcon, new Dialogs.InputDialog.DoubleInputListener() {
                        @Override
                        public void onConfirmed(final String answer, final String remark) {
                            sendVerify("", verifyAnswer, remark, questId, answer, verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }else{
                    AppModel.INSTANCE.dialogModel().showInputDialog(this, getString(R.string.verification_question, question), new Dialogs.InputDialog.InputListener() {
                        @Override
                        public void onConfirmed(final String answer) {
                            sendVerify("", "", "", questId, answer, verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }
                break;
            case BuddyVerifyTypeCheckNothing:
                if (hasIcon){
                    // No question to answer, so the single input is used as the remark next to the
                    // verifyAnswer.
                    AppModel.INSTANCE.dialogModel().showVerifyCodeInputDialog(this, getString(R.string.hint_input_verification_code), questionIcon, new Dialogs.InputDialog.InputListener() {
                        @Override
                        public void onConfirmed(final String remark) {
                            sendVerify("", verifyAnswer, remark, questId, "", verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }else{
                    // With nothing to verify, the request goes out at once without any dialog.
                    sendVerify("", "", "", questId, "", verifyType);
                }
                break;
            // Same inputs as CheckNothing, but sendVerify routes this type to the experience-based
            // add call.
            case BuddyVerifyTypeCheckExp:
                if (hasIcon) {
                    AppModel.INSTANCE.dialogModel().showVerifyCodeInputDialog(this, getString(R.string.hint_input_verification_code), questionIcon, new Dialogs.InputDialog.InputListener() {
                        @Override
                        public void onConfirmed(final String remark) {
                            sendVerify("", verifyAnswer, remark, questId, "", verifyType);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
                }else{
                    sendVerify("", "", "", questId, "", verifyType);
                }
        }
    }

    /**
     * Routes by type: CheckNothing and CheckByBuddy use addBuddy with the greeting and show the
     * sent tip immediately; CheckExp uses addBuddyByExp; CheckQuestion uses addBuddyByAnswer with
     * the question id and answer. Any other type issues no call, and the last two report back only
     * through onImAddBuddyAck.
     */
    private void sendVerify(String greeting,
                            String verifyAns,
                            String remarkName,
                            long quesId,
                            String quesAns,
                            TypeInfo.BuddyVerifyType type) {
        if (type == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckNothing || type ==  TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckByBuddy) {
            AppModel.INSTANCE.imModel().addBuddy(buddyUid, greeting, verifyAns, remarkName);
            showTipById(R.string.add_buddy_sent, R.string.buddy_sent_msg);
        } else if (type == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp) {
            AppModel.INSTANCE.imModel().addBuddyByExp(buddyUid, verifyAns, remarkName);
        } else if (type == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion) {
            AppModel.INSTANCE.imModel().addBuddyByAnswer(buddyUid, quesId, quesAns, verifyAns, remarkName);
        }

    }

    /**展示提示
     * @param titleId 提示的标题
     * @param contentId 提示的内容
     */
    private void showTip(String titleId, String contentId) {
        // Shows a message dialog with the content string.
        AppModel.INSTANCE.dialogModel().showMessageDialog(this, contentId);
    }

    private void showTipById(int titleId, int contentId){
        showTip(getString(titleId),getString(contentId));
    }

    private void showTipWithText(int titleId,String content){
        showTip(getString(titleId),content);
    }

    @Override
    public void onImQueryUserInfoAck(final TypeInfo.BuddyInfo buddyInfo) {

        // Acks about other users are ignored, so unrelated queries cannot overwrite this screen.
        if (buddyInfo.userInfo.baseInfo.uid != buddyUid){
            return;
        }
        /**1. 陌生人头像没有 走了请求头像的回调*/
        String avatarUrl = AppModel.INSTANCE.imModel().getPortraitUrl(buddyInfo);
        // An empty URL triggers a portrait query; the image then arrives through
        // onImUserPortraitAck.
        if (!avatarUrl.equalsIgnoreCase("")){
            ImageLoader.loadAvatar(avatarView,AppModel.INSTANCE.imModel().getPortraitUrl(buddyInfo));
        }else{
            AppModel.INSTANCE.imModel().queryPortraits(Arrays.asList(buddyInfo.userInfo.baseInfo.uid));
        }
        /**2. 点击头像进入空间*/
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses the uid from the captured buddyInfo at click time.
                ActivityNavigator.toUserSpace(getPageActivity(), buddyInfo.userInfo.baseInfo.uid);
            }
        });
        /**3. 昵称*/
        nickView.setText(buddyInfo.userInfo.baseInfo.nick);
        /**4.imId*/
        if (buddyInfo.userInfo.imId == 0){
            buddyInfo.userInfo.imId = AppModel.INSTANCE.imModel().getImId(buddyUid);
        }
        imIdView.setText(String.format(getString(R.string.style_im_id),(int)buddyInfo.userInfo.imId));
        /***5. exp*/
        expView.setText(String.valueOf(calcLevel((int) buddyInfo.userInfo.exp)));
        /**6 add btn*/
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing buddy only gets a toast; otherwise requestAddBuddy is sent and a
                // loading dialog is shown, which the verify ack and several add-ack outcomes
                // dismiss.
                if (AppModel.INSTANCE.imModel().isBuddy(buddyUid)) {
                    ToastUtil.show(getPageActivity(), getString(R.string.buddy_repeat));
                } else {
                    AppModel.INSTANCE.imModel().requestAddBuddy(buddyUid);
                    showLoading();
                }
            }
        });
    }
    @Override
    public void onImQueryUserInfoFail(long uid) {
        if (uid != buddyUid){
            return;
        }
        // Closes the screen when buddyUid's profile cannot be fetched, then shows an error toast.
        finish();
        ToastUtil.showById(this,R.string.query_buddy_nick_error);
    }

    public void showLoading(){
        AppModel.INSTANCE.dialogModel().showLoadingDialog(this, R.string.processing);
    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> portraits) {
        if(portraits != null){
            // Portraits are keyed by uid narrowed to int, so the lookup uses (int)buddyUid; a
            // missing entry leaves the avatar unchanged.
            Pair<String, String> pair = portraits.get((int)buddyUid);
            if(pair != null){
                ImageLoader.loadAvatar( avatarView,pair.first);
            }
        }
    }


    @Override
    public void onImBuddyVerifyAck(long uid, TypeInfo.BuddyVerifyType buddyVerifyType, long questId,String question, String verifyAnswer, byte[] questionIcon) {
        if (uid == buddyUid){
            // Dismisses the loading dialog opened by the add click before prompting for
            // verification.
            AppModel.INSTANCE.dialogModel().dismissDialog();
            handleVerifyRequest(buddyVerifyType, questId, question, verifyAnswer, questionIcon);
        }
    }

    @Override
    public void onImAddBuddyAck(long to, TypeInfo.AddBuddyResponse rsp, String errmsg)  {
        if (to == buddyUid){
            // Wrong answer and insufficient experience dismiss the dialog and toast; accepted
            // dismisses it and shows the request-sent tip; rejected shows the cannot-add tip; any
            // other response shows the sent tip.
            if (rsp == TypeInfo.AddBuddyResponse.AddBuddyResponseAnswerError){
                AppModel.INSTANCE.dialogModel().dismissDialog();
                ToastUtil.show(getPageActivity(),getString(R.string.question_answer_error));
            }else if (rsp == TypeInfo.AddBuddyResponse.AddBuddyResponseRejected){
                showTipById(R.string.cant_add_buddy, R.string.canot_add_buddy_msg);
            }else if (rsp == TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted){
                AppModel.INSTANCE.dialogModel().dismissDialog();
                showTipById(R.string.request_sent, R.string.request_sent);
            }else if ( rsp == TypeInfo.AddBuddyResponse.AddBuddyResponseExpError){
                AppModel.INSTANCE.dialogModel().dismissDialog();
                ToastUtil.show(getPageActivity(),getString(R.string.exp_require));
            }else{
                showTipById(R.string.add_buddy_sent, R.string.buddy_sent_msg);
            }
        }
    }

    @Override
    public void onAnswerQuestionAck(long uid, TypeInfo.AddBuddyResponse rsp) {
        // Only Accepted counts as success; every other response shows the answer-error toast.
        if (rsp ==  TypeInfo.AddBuddyResponse.AddBuddyResponseAccepted){
            ToastUtil.showById(this,R.string.answer_question_success);
        }else{
            ToastUtil.showById(this,R.string.question_answer_error);
        }
    }

    @Override
    public void onImQueryUserImidAck(Map<Long, Long> uid2imid) {
        // Ignores the map and rereads buddyUid's imId from the model, narrowed to int for the
        // format string.
        String imIdStr =  String.format(getString(R.string.style_im_id),(int)AppModel.INSTANCE.imModel().getImId(buddyUid));
        imIdView.setText(imIdStr);
    }
}
