/*
 * IM variant of the chat input that switches between text and voice entry. modeAnimator swaps the
 * text and voice areas, and sendAnimator shows the matching button state. startRecording,
 * stopRecording and cancelRecording update the record button and forward to a VoiceRecordFragment;
 * a 60 s timeout task is armed on start and removed on stop or cancel. Like the forum variant, it
 * has a gallery and photo function panel and posts a picture task on AppManager's background
 * handler.
 */
package com.yy.app.velrilor.widget.input;

import android.content.Intent;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.AppManager;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.widget.input.function.BaseFunction;
import com.yy.app.velrilor.widget.input.function.FunctionFragment;
import com.yy.app.velrilor.widget.input.function.FunctionItem;
import com.yy.app.velrilor.widget.input.function.MultiGalleryFunction;
import com.yy.app.velrilor.widget.input.function.TakePhotoFunction;
import com.yy.a.widget.ToastUtil;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.velrilor.im.chat.VoiceRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * IM Chat Box 判断输入是语音和文字
 */
public class ImChatInputFragment extends ChatInputFragment
        implements BaseFunction.OnPictureSelectedListener {
    /** STATES. */
    private static final int STATE_TEXT = 0;
    private static final int STATE_VOICE = 1;

    /** VOICE STATE. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_CANCEL = 2;
    public List<String> selectedPictures;
    /**
     * Both animators are indexed by STATE_TEXT (0) and STATE_VOICE (1); sendAnimator also has a
     * child 2, which showTextMode uses.
     */
    private ViewAnimator modeAnimator;
    ViewAnimator sendAnimator;
    VoiceRecordFragment voiceRecordFragment;
    private FunctionFragment functionFragment;

    /** 屏幕宽度. */
    int screenWidth;

    /** VOICE RECORD. */
    boolean voiceReady = true;
    /**
     * recording is true from an accepted startRecording until stopRecording or cancelRecording,
     * and it keeps both of those from acting twice.
     */
    private boolean recording = false;
    private TextView voiceButton;
    /**
     * Created when the fragment object is built, on that thread's looper. It only carries the
     * recording timeout.
     */
    Handler handler2 = new Handler();
    private Runnable recordTimeoutTask = new ImChatInputUpdateTask(this);
    public Runnable pendingPictureTask = new ImChatInputQueueTask(this);

    @Override
    public void bindViews(final View view) {
        // super.bindViews must run first, because it creates richTextEditor, which addTextWatcher
        // below uses.
        super.bindViews(view);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());

        addTextWatcher(new ImChatInputTextWatcher(this));
        modeAnimator = (ViewAnimator) view.findViewById(R.id.panel_mode_animator);
        sendAnimator = (ViewAnimator) view.findViewById(R.id.btn_send_animator);

        view.findViewById(R.id.btn_topic_open_panel).setOnClickListener(new ImChatInputSendClickListener(this));
        view.findViewById(R.id.btn_option_animator).setOnClickListener(new ImChatInputOptionClickListener(this));

        // voice button
        view.findViewById(R.id.btn_voice).setOnClickListener(new ImChatInputClickListener(this));

        voiceButton = (TextView) view.findViewById(R.id.btn_record);
        voiceButton.setOnTouchListener(new ImChatInputVoiceTouchListener(this));
    }

    /**
     * 开始语音录制
     * 
     */
    final void startRecording() {
        // A start is refused with a toast unless voiceReady is true and no recording runs. An
        // accepted start clears voiceReady, so a second start waits until something sets it back.
        if (voiceReady && !recording) {
            voiceReady = false;
            recording = true;
            voiceButton.setText(R.string.record_finger_bottom);
            voiceButton.setTextColor(getResources().getColor(R.color.hightlight_text));
            voiceButton.setBackgroundResource(R.drawable.vc_talk_bt);
            if (voiceRecordFragment == null) {
                voiceRecordFragment = new VoiceRecordFragment();
            }
            FragmentManager fm = getChildFragmentManager();
            // Pending transactions run first so that isAdded reflects any earlier add still
            // waiting in the queue, and the fragment is not shown a second time.
            fm.executePendingTransactions();
            if (!voiceRecordFragment.isAdded()) {
                voiceRecordFragment.show(fm);
            }

            // Arms the 60 000 ms timeout; stopRecording and cancelRecording remove it.
            handler2.postDelayed(recordTimeoutTask, 60000L);
        } else {
            ToastUtil.showResource(getActivity(), R.string.not_input);
        }
    }

    /**
     * 结束语音录制
     * 
     */
    final void stopRecording() {
        // Only an active recording is stopped. The button returns to its idle text, color and
        // background before the fragment is told to stop.
        if (recording) {
            recording = false;

            handler2.removeCallbacks(recordTimeoutTask);
            voiceButton.setText(R.string.record_finger_top);
            voiceButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
            voiceButton.setBackgroundResource(R.drawable.vc_normal_bt);

            FragmentManager fm = getChildFragmentManager();
            fm.executePendingTransactions();
            if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
                voiceRecordFragment.stopRecording();
            }
        }
    }

    /**
     * 取消语音录制
     * 
     */
    final void cancelRecording() {
        // Does nothing unless recording. Like stopRecording, it runs pending
        // transactions before checking isAdded.
        if (recording) {
            recording = false;
            handler2.removeCallbacks(recordTimeoutTask);
            voiceButton.setText(R.string.record_finger_top);
            voiceButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
            voiceButton.setBackgroundResource(R.drawable.vc_normal_bt);
            getChildFragmentManager().executePendingTransactions();
            if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
                voiceRecordFragment.cancelRecording();
            }
        }
    }

    /**
     * 显示语音录制
     * 
     */
    final void showVoiceMode() {
        modeAnimator.setDisplayedChild(STATE_VOICE);
        sendAnimator.setDisplayedChild(STATE_VOICE);
    }

    /**
     * 显示文字录制
     * 
     */
    final void showTextMode() {
        modeAnimator.setDisplayedChild(STATE_TEXT);
        // Whitespace counts as content here, so a field of spaces shows child 2, the same as real
        // text.
        if (isInputEmpty()) {
            sendAnimator.setDisplayedChild(0);
        } else {
            sendAnimator.setDisplayedChild(2);
        }
    }

    @Override
    protected void toggleEmoticonPanel() {
        // Text mode is forced after every toggle, whether the toggle opened or closed the panel.
        super.toggleEmoticonPanel();
        showTextMode();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.header_im_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (functionFragment != null) {
            functionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     *
     * @param results
     *            图片集合
     */
    @Override
    public void onPictureSelected(ArrayList<String> results) {
        if (results == null || results.isEmpty()) {
            ToastUtil.showResource(getActivity(), R.string.error_get_original_image);
        } else {
            selectedPictures = results;
            // If no handler is returned, nothing is posted and the picture list simply stays
            // stored.
            if (getMainHandler() != null) {
                // Removing before posting keeps at most one run of the task queued.
                getMainHandler().removeCallbacks(pendingPictureTask);
                getMainHandler().post(pendingPictureTask);
            }
        }
    }

    final Handler getMainHandler() {
        return AppManager.INSTANCE.getBackgroundHandler();
    }

    /**
     * The host must be an ImChatActivity or the cast throws. The activity's own result decides
     * whether the field is cleared, and a detached fragment returns false.
     */
    @Override
    public boolean sendText(String text) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        ImChatActivity chatActivity = (ImChatActivity) activity;
        return chatActivity.sendText(text);
    }

    /**
     * Built once and reused, so calling this while the function panel is current closes it through
     * switchPanel.
     */
    public void toggleFunctionPanel() {
        if (functionFragment == null) {
            functionFragment = createFunctionFragment(this);
        }
        switchPanel(functionFragment);
    }

    /**
     * Gallery comes first, then photo; both get the new fragment and this fragment as the picture
     * listener.
     */
    private FunctionFragment createFunctionFragment(BaseFunction.OnPictureSelectedListener listener) {
        FunctionFragment functionFragment = new FunctionFragment();
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        items.add(new MultiGalleryFunction(functionFragment, listener));
        items.add(new TakePhotoFunction(functionFragment, listener));
        functionFragment.setItems(items);
        return functionFragment;
    }
}
