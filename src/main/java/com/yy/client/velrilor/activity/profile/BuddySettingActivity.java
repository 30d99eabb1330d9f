/*
 * Lets the user choose how others may add them as a buddy: anyone, after confirmation, above a
 * minimum experience, or by answering a question. onCreate builds the four option rows, asks the
 * settings manager for the server's setting, and meanwhile restores the last locally cached
 * setting so the page is filled before the reply. onImMyBuddyVerifyAck later overwrites the same
 * fields and inputs. setVerifyMode switches which row is marked. validateAndSave checks the input,
 * copies it into the fields, writes the local cache and sends the setting on. verifyMode, minExp,
 * question, answer and checkWhenRightFlag are the shared state these steps read and write.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.sdk.TypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <pre>
 * 个人中心 - 好友设置
 * </pre>
 */
public class BuddySettingActivity extends BaseFragmentActivity implements ImCallback.ImMyBuddyVerifyAckCallback {

    /**
     * Values matched by setVerifyMode's switch; any other value is stored but changes no views.
     */
    public static final int MODE_ALLOW_ANY = 1;
    public static final int MODE_NEED_CONFIRM = 2;
    public static final int MODE_CHECK_EXP = 3;
    public static final int MODE_CHECK_QUESTION = 4;
    /**
     * Current mode. It is set from the cache, the server reply or setVerifyMode, and
     * validateAndSave compares it with BuddyVerifyType ordinals.
     */
    private int verifyMode;
    private int minExp = 0;
    /**
     * Starts non-null because saveVerify passes it to writeUTF, which throws on null.
     */
    private String question = "";
    private String answer = "";
    /**
     * The value that is stored and sent. It is copied into checkWhenRight when question mode is
     * shown.
     */
    boolean checkWhenRightFlag = true;

    private ImageView allowAnyCheck;
    private ImageView checkExpCheck;
    private ImageView checkQuestionCheck;
    private ImageView confirmCheck;
    private View expSection;
    private EditText expInput;
    private View questionSection;

    ImageView answerHintIcon;
    ImageView toggleIcon;
    private EditText answerInput;
    private View questionAnchor;
    /**
     * Pixel offset read in initViews; showVerifyPopup adds it below the anchor.
     */
    private int popupYOffset;
    /**
     * Null until createVerifyPopup runs; showVerifyPopup and onPause depend on that order.
     */
    PopupWindow verifyPopup;
    EditText questionInput;
    /**
     * Drives the toggle icon. It starts false, so the icon first shows the off selector.
     */
    boolean checkWhenRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.buddy_settings));
        setContentView(R.layout.activity_buddy_setting);
        initViews();
        // The reply comes later through onImMyBuddyVerifyAck. The cache load below runs at once,
        // so cached values show until the reply replaces them.
        AppManager.INSTANCE.getSettingsManager().requestBuddyVerify();
        loadSavedVerify();
        // With no cached setting verifyMode is 0, which matches no case, so every check mark stays
        // hidden as initViews left it.
        setVerifyMode(verifyMode);
    }

    private void initViews() {
        View allowAny = findViewById(R.id.allow_any);
        allowAnyCheck = (ImageView) allowAny.findViewById(R.id.check);
        TextView title = (TextView) allowAny.findViewById(R.id.title);
        title.setText(getString(R.string.allow_anyone_add_you));
        // Check marks start hidden; setVerifyMode makes exactly one visible for a known mode.
        allowAnyCheck.setVisibility(View.GONE);
        View needConfirm = findViewById(R.id.need_confirm);
        confirmCheck = (ImageView) needConfirm.findViewById(R.id.check);
        title = (TextView) needConfirm.findViewById(R.id.title);
        title.setText(getString(R.string.confirm_before_add));
        confirmCheck.setVisibility(View.GONE);
        View checkExp = findViewById(R.id.check_exp);
        checkExpCheck = (ImageView) checkExp.findViewById(R.id.check);
        expSection = checkExp.findViewById(R.id.exp_section);
        expInput = (EditText) checkExp.findViewById(R.id.exp_input);
        checkExp.findViewById(R.id.exp_icon).setVisibility(View.GONE);
        View checkQuestion = findViewById(R.id.check_question);
        checkQuestionCheck = (ImageView) checkQuestion.findViewById(R.id.check);
        questionSection = checkQuestion.findViewById(R.id.question_section);
        answerHintIcon = (ImageView) checkQuestion.findViewById(R.id.answer_hint_icon);
        questionAnchor = checkQuestion.findViewById(R.id.question_anchor);
        toggleIcon = (ImageView) checkQuestion.findViewById(R.id.review_icon);
        questionInput = (EditText) checkQuestion.findViewById(R.id.question_input);
        answerInput = (EditText) checkQuestion.findViewById(R.id.answer_input);
        findViewById(R.id.update).setOnClickListener(new BuddySettingClickListener(this));
        updateToggleIcon();
        allowAny.setOnClickListener(new BuddySettingSelectOneClickListener(this));
        needConfirm.setOnClickListener(new BuddySettingSelectTwoClickListener(this));
        checkExp.setOnClickListener(new BuddySettingSelectThreeClickListener(this));
        checkQuestion.setOnClickListener(new BuddySettingSelectFourClickListener(this));
        // Read once here because showVerifyPopup needs it on each display.
        popupYOffset = getResources().getDimensionPixelOffset(R.dimen.verify_popup_bottom_padding);
        questionAnchor.setOnClickListener(new BuddySettingArrowClickListener(this));
        toggleIcon.setOnClickListener(new BuddySettingReviewIconClickListener(this));
    }

    /**
     * Requires createVerifyPopup to have run first. Places the popup at the anchor's screen x and
     * popupYOffset pixels below its top; for example, an anchor at (40, 600) with an offset of 30
     * puts it at (40, 630).
     */
    final void showVerifyPopup() {
        int[] xy = new int[2];
        questionAnchor.getLocationOnScreen(xy);
        verifyPopup.showAtLocation(questionAnchor, Gravity.NO_GRAVITY,
                xy[0], xy[1] + popupYOffset);
    }

    final void createVerifyPopup() {
        // Built lazily once; later calls reuse the same window and listeners.
        if (verifyPopup == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.verify_popup_layout, null);
            verifyPopup = new PopupWindow(view);
            verifyPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.verify_popup_width));
            verifyPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.verify_popup_height));
            // Focusable with an input-method mode so the keyboard can be used while the popup
            // shows.
            verifyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            verifyPopup.setFocusable(true);
            verifyPopup.setOutsideTouchable(true);
            verifyPopup.setTouchable(true);
            // Style 0 shows and hides the popup without animation.
            verifyPopup.setAnimationStyle(0);
            // The root view takes focus in touch mode so its key listener receives key events.
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new BuddySettingKeyListener(this));
            view.findViewById(R.id.question_item).setOnClickListener(new BuddyDismissListener(this));
            view.findViewById(R.id.item_one).setOnClickListener(new BuddySettingDismissListener(this));
            view.findViewById(R.id.item_two).setOnClickListener(new BuddySettingTextOneClickListener(this));
            view.findViewById(R.id.item_three).setOnClickListener(new BuddySettingTextTwoClickListener(this));
        }
    }
    
    /**
     * Stores the mode, shows only the matching check mark, and shows the experience or question
     * section only for those two modes.
     */
    public void setVerifyMode(int mode) {
        this.verifyMode = mode;
        switch (mode) {
            case MODE_ALLOW_ANY:
                hideExpSection();
                hideQuestionSection();
                allowAnyCheck.setVisibility(View.VISIBLE);
                checkExpCheck.setVisibility(View.GONE);
                checkQuestionCheck.setVisibility(View.GONE);
                confirmCheck.setVisibility(View.GONE);
                break;
            case MODE_NEED_CONFIRM:
                hideExpSection();
                hideQuestionSection();
                allowAnyCheck.setVisibility(View.GONE);
                checkExpCheck.setVisibility(View.GONE);
                checkQuestionCheck.setVisibility(View.GONE);
                confirmCheck.setVisibility(View.VISIBLE);
                break;
            case MODE_CHECK_EXP:
                showExpSection();
                hideQuestionSection();
                allowAnyCheck.setVisibility(View.GONE);
                checkExpCheck.setVisibility(View.VISIBLE);
                checkQuestionCheck.setVisibility(View.GONE);
                confirmCheck.setVisibility(View.GONE);
                // Puts the cursor after any existing text so typing appends to it.
                expInput.setSelection(expInput.getText() != null ? expInput.getText().length() : 0);
                break;
            case MODE_CHECK_QUESTION:
                hideExpSection();
                showQuestionSection();
                allowAnyCheck.setVisibility(View.GONE);
                checkExpCheck.setVisibility(View.GONE);
                checkQuestionCheck.setVisibility(View.VISIBLE);
                confirmCheck.setVisibility(View.GONE);
                answerInput.setSelection(answerInput.getText() != null ? answerInput.getText().length() : 0);
                // Resets the displayed toggle to the stored flag each time question mode is
                // chosen.
                this.checkWhenRight = this.checkWhenRightFlag;
                updateToggleIcon();
                break;
        }
    }

    public void showExpSection() {
        expSection.setVisibility(View.VISIBLE);
    }

    public void hideExpSection() {
        expSection.setVisibility(View.GONE);
    }

    public void showQuestionSection() {
        questionSection.setVisibility(View.VISIBLE);
    }

    public void hideQuestionSection() {
        questionSection.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed on pause so it does not stay over a page that is no longer in
        // front.
        if (verifyPopup != null && verifyPopup.isShowing()) {
            verifyPopup.dismiss();
        }
    }

    /**
     * Returns false after a toast when the input is invalid; nothing is then saved or sent. On
     * success it caches locally, then sends the mode, minimum experience, question, answer and
     * flag to the settings manager.
     */
    final boolean validateAndSave() {
        if (verifyMode == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp.ordinal()) {
            String input = expInput.getText().toString();
            boolean valid;
            try {
                // The regex runs first, so parseInt only sees digit strings. "007" passes as 7,
                // "0" and "-3" fail, and "99999999999" overflows int, throws, and is caught as
                // invalid.
                valid = input.matches("[0-9]+") && !StringUtils2.isEmpty(input) && Integer.parseInt(input) > 0;
            } catch (NumberFormatException e) {
                valid = false;
            }
            if (!valid) {
                Toast.makeText(getApplicationContext(), getString(R.string.message_exp_pls_fill), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (verifyMode == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion.ordinal()) {
            // Only the answer is required here; an empty question is accepted.
            if (StringUtils2.isEmpty(answerInput.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.message_answer_invalid), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Must come before the update call, because it refreshes minExp, question and answer from
        // the inputs.
        saveVerify();
        AppManager.INSTANCE.getSettingsManager().updateBuddyVerify(verifyMode, minExp, question, answer, checkWhenRightFlag);
        return true;
    }

    @Override
    public void onImMyBuddyVerifyAck(long resCode, TypeInfo.MyBuddyVerify myBuddyVerify) {
        LogUtil.debug(this, "-- onImMyBuddyVerifyAck --");
        // A non-zero result code is ignored, and the cached values stay on screen.
        if (resCode == 0) {
            verifyMode = myBuddyVerify.verifyType.ordinal();
            if (verifyMode == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp.ordinal()) {
                // The minimum experience is cast to int; the question fields are left unchanged in
                // this mode.
                minExp = (int) myBuddyVerify.minExp;
            } else if (verifyMode == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion.ordinal()) {
                question = myBuddyVerify.question;
                answer = myBuddyVerify.answer;
                // A null answer becomes empty so fillInputs and a later writeUTF get a string.
                if (answer == null)
                    answer = "";
                checkWhenRightFlag = myBuddyVerify.checkWhenRight;
            }
            // Inputs are filled before the mode is applied, so setVerifyMode can place the cursor
            // at the end of the new text.
            fillInputs();
            setVerifyMode(verifyMode);
        }
    }

    private void fillInputs() {
        // The experience input is always written, and shows 0 when nothing is set.
        expInput.setText(String.valueOf(minExp));
        expInput.setSelection(String.valueOf(minExp).length());
        // An empty question or answer leaves the current input text as it is.
        if (!StringUtils2.isEmpty(question)) {
            questionInput.setText(question);
        }
        if (!StringUtils2.isEmpty(answer)) {
            answerInput.setText(answer);
            answerInput.setSelection(answer.length());
        }
    }

    private void loadSavedVerify() {
        // The minimum experience is cached separately from the serialized string.
        minExp = AppManager.INSTANCE.getSettingsManager().getMinExp();
        String verifyStr = AppManager.INSTANCE.getSettingsManager().getSavedVerify();
        // Reads in the same order saveVerify writes: int mode, UTF question, UTF answer, boolean
        // flag. If reading fails partway, the fields already read keep their new values, and the
        // inputs are not filled.
        if (verifyStr != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(verifyStr.getBytes());
            DataInputStream din = new DataInputStream(in);
            try {
                verifyMode = din.readInt();
                question = din.readUTF();
                answer = din.readUTF();
                checkWhenRightFlag = din.readBoolean();
                fillInputs();
                in.close();
                din.close();
            } catch (IOException e) {
                LogUtil.errorThrowable(this, "readFriendVerify", e);
            }
        }
    }

    private void saveVerify() {
        try {
            // Non-numeric or empty experience text, such as in modes that hide the section, is
            // stored as 0.
            minExp = Integer.parseInt(expInput.getText().toString());
        } catch (NumberFormatException e) {
            minExp = 0;
            LogUtil.errorThrowable(this, "minExp format error", e);
        }
        // The question and answer fields change only when the input has text to copy.
        if (questionInput.getText() != null) {
            question = questionInput.getText().toString();
        }
        if (answerInput.getText() != null) {
            answer = answerInput.getText().toString();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try {
            dout.writeInt(verifyMode);
            dout.writeUTF(question);
            dout.writeUTF(answer);
            dout.writeBoolean(checkWhenRightFlag);
            // Flushes so every written byte is in the buffer before it is turned into the cached
            // string.
            dout.flush();
        } catch (IOException e) {
            LogUtil.errorThrowable(this, " -- save buddy verify error -- ", e);
        }
        String verifyStr = out.toString();
        // Stores the string with minExp; loadSavedVerify reads both back on the next open.
        AppManager.INSTANCE.getSettingsManager().saveVerifyCache(verifyStr, minExp);

        try {
            out.close();
            dout.close();
        } catch (IOException e) {
            LogUtil.errorThrowable(this, "saveFriendVerify", e);
        }
    }

    private void updateToggleIcon() {
        // Picks the on or off selector from the displayed flag, not from the stored
        // checkWhenRightFlag.
        if (checkWhenRight) {
            toggleIcon.setImageResource(R.drawable.review_buddy_on_selector);
        } else {
            toggleIcon.setImageResource(R.drawable.review_buddy_off_selector);
        }
    }

}
