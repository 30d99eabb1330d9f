/*
 * Implements the IM chat input bar: a text/voice mode switcher, a send switcher that shows a send
 * button only while text is present, a function panel for pictures and files built on first use,
 * and press-and-hold voice recording. Touches on the voice button call startVoiceInput on press,
 * and handleInputOpened or handleInputClosed on release; these stop or cancel a
 * VoiceRecordFragment dialog shown as a child fragment. The recording and readyToRecord flags, a
 * 60-second timeout and a one-second cool-down allow only one recording at a time. Selected
 * pictures are held in pictures and sent as image messages through the hosting ImChatActivity, one
 * every 1.5 seconds.
 */
package com.yy.a.velrilor.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.message.AudioFiles;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.im.ImChatActivity;
import com.yy.a.velrilor.util.ConnectivityHelper;
import com.yy.a.velrilor.widget.input.function.FunctionCallbacks;
import com.yy.a.velrilor.widget.input.function.FunctionFragment;
import com.yy.a.velrilor.widget.input.function.FunctionItem;
import com.yy.a.velrilor.widget.input.function.PictureFunction;
import com.yy.a.velrilor.widget.input.function.FileFunction;
import com.yy.a.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Im聊天输入框
 */
public class ImChatInputFragment extends ChatInputFragment implements FunctionCallbacks.PictureSelectListener {
    /**
     * Child indexes of modeSwitcher; setDisplayedChild takes an index, so these must match the
     * order of the children in the layout.
     */
    private static final int MODE_TEXT = 0;
    private static final int MODE_VOICE = 1;

    /**
     * Child indexes of sendSwitcher: the page shown for empty input in text mode, the function
     * page used in voice mode, and the send button page.
     */
    private static final int PAGE_TEXT = 0;
    private static final int PAGE_FUNCTION = 1;
    private static final int PAGE_SEND = 2;

    private Activity activity;

    private FunctionFragment functionFragment;
    private ViewAnimator modeSwitcher;

    private ViewAnimator sendSwitcher;

    private TextView voiceButton;
    private VoiceRecordFragment voiceRecordFragment;

    /**
     * Read in initViews and used as the cancel threshold: a finger more than a quarter of this
     * height above the voice button cancels the recording.
     */
    private int screenHeight;
    /**
     * readyToRecord is cleared on each start and set again one second after each release.
     * recording is true from a start until the recording is stopped or cancelled. A new press
     * starts a recording only when readyToRecord is true and recording is false.
     */
    private boolean readyToRecord = true;
    private boolean recording = false;
    /**
     * Set by a background connectivity check started in initViews; until that check finishes,
     * presses are refused with the network-unavailable toast.
     */
    private boolean voiceSupported = false;

    /**
     * Schedules the 60-second recording timeout and the one-second cool-down reset.
     */
    private Handler handler2 = new Handler();
    /**
     * Fires 60 seconds after a recording starts and ends it the same way a normal release does.
     */
    private Runnable recordTimeoutTask = new Runnable() {
        @Override public void run() {
            handleInputOpened();
        }
    };

    /**
     * Queue read by sendPictureTask, which removes its first entry on each run.
     */
    public List<String> pictures;

    @Override public void initViews(View root) {
        super.initViews(root);
        activity = getSherlockActivity();
        screenHeight = DisplayUtils.getScreenHeight(getActivity());

        // Switches the send area to the send button when the text becomes non-empty, and back to
        // the default page when it becomes empty.
        addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendSwitcher.setDisplayedChild(PAGE_SEND);
                } else {
                    sendSwitcher.setDisplayedChild(PAGE_TEXT);
                }
            }
        });

        modeSwitcher = (ViewAnimator) root.findViewById(R.id.panel_function_mode_switcher);
        sendSwitcher = (ViewAnimator) root.findViewById(R.id.panel_send_switcher);

        // Closes the input panel first, then shows the function panel.
        root.findViewById(R.id.chat_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closeInputPanel();
                showCurrentPanel();
            }
        });

        root.findViewById(R.id.voice_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closeInputPanel();
                showVoiceMode();
            }
        });

        root.findViewById(R.id.keyboard_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showTextMode();
            }
        });

        // 按下开始录音；抬起结束录音，手指上移超过屏幕高度的四分之一则取消录音
        voiceButton = (TextView) root.findViewById(R.id.voice_input_btn);
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoiceInput();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // getY is measured from the button's top edge, so a negative value means
                        // the finger is above the button. With screenHeight 1920 the limit is
                        // -480: lifting at y = -500 cancels, and lifting at y = -400 sends. A
                        // cancel (a parent took the gesture) cancels too.
                        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
                                || event.getY() < -screenHeight / 4) {
                            handleInputClosed();
                        } else {
                            handleInputOpened();
                        }
                        // Lets a new recording start one second after release, whichever branch
                        // ran; presses before then get the too-frequent toast.
                        handler2.postDelayed(new Runnable() {
                            @Override public void run() {
                                readyToRecord = true;
                            }
                        }, 1000);
                        break;
                    }

                    // Only updates the dialog hint while the finger moves; whether the recording
                    // is sent or cancelled is decided on release.
                    case MotionEvent.ACTION_MOVE: {
                        boolean cancelling = false;
                        if (event.getY() < -screenHeight / 4) {
                            cancelling = true;
                        }
                        if (voiceRecordFragment != null) {
                            voiceRecordFragment.setCancelling(cancelling);
                        }
                        break;
                    }

                    default:
                        break;
                }

                return true;
            }
        });

        // Runs off the main thread; the result is read only in startVoiceInput.
        AsyncTask.execute(new Runnable() {
            @Override public void run() {
                voiceSupported = ConnectivityHelper.isAvailable();
            }
        });
    }

    /**
     * Refuses to start without connectivity, or while a recording or its cool-down is still
     * active. Otherwise it sets both flags, restyles the button, shows the recording dialog and
     * arms the 60-second timeout.
     */
    private void startVoiceInput() {

        if (!voiceSupported) {
            ToastUtil.show(getActivity(), R.string.network_unavailable_msg);
        } else if (!readyToRecord || recording) {
            ToastUtil.show(getActivity(), R.string.voice_input_too_frequently_toast);
        } else {
            readyToRecord = false;
            recording = true;
            voiceButton.setText(R.string.im_chat_voice_input_release_hint);
            voiceButton.setTextColor(getResources().getColor(R.color.text_666));
            voiceButton.setBackgroundResource(R.drawable.shape_voice_recording_bg);
            if (voiceRecordFragment == null) {
                voiceRecordFragment = new VoiceRecordFragment();
            }
            // Applies pending transactions so that isAdded reflects a show or dismiss still in the
            // queue, which keeps the dialog from being shown twice.
            getChildFragmentManager().executePendingTransactions();
            if (!voiceRecordFragment.isAdded()) {
                voiceRecordFragment.showRecordDialog(getChildFragmentManager());
            }
            // Removed in both handleInputOpened and handleInputClosed, so it fires only if the
            // finger stays down for a full minute.
            handler2.postDelayed(recordTimeoutTask, 60000);
        }
    }

    /**
     * Ends a recording by stopping the recorder. The recording guard makes a second call do
     * nothing, for example a release after the timeout has already run.
     */
    private void handleInputOpened() {
        if (recording) {
            recording = false;
            handler2.removeCallbacks(recordTimeoutTask);
            voiceButton.setText(R.string.voice_input_start_hint);
            voiceButton.setTextColor(getResources().getColor(R.color.blue));
            voiceButton.setBackgroundResource(R.drawable.shape_voice_idle_bg);
            getChildFragmentManager().executePendingTransactions();
            if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
                voiceRecordFragment.stopRecording();
            }
        }
    }

    /**
     * Same reset as handleInputOpened, but it cancels the recorder instead of stopping it. Used
     * when the finger is lifted above the cancel line or the gesture is cancelled.
     */
    private void handleInputClosed() {
        if (recording) {
            recording = false;
            handler2.removeCallbacks(recordTimeoutTask);
            voiceButton.setText(R.string.voice_input_start_hint);
            voiceButton.setTextColor(getResources().getColor(R.color.blue));
            voiceButton.setBackgroundResource(R.drawable.shape_voice_idle_bg);
            getChildFragmentManager().executePendingTransactions();
            if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
                voiceRecordFragment.cancelRecording();
            }
        }
    }

    /**
     * Voice mode has no text to send, so the function page replaces the send button.
     */
    private void showVoiceMode() {
        modeSwitcher.setDisplayedChild(MODE_VOICE);
        sendSwitcher.setDisplayedChild(PAGE_FUNCTION);
    }

    /**
     * Shows the send page again only when the input already holds text.
     */
    private void showTextMode() {
        modeSwitcher.setDisplayedChild(MODE_TEXT);
        if (isInputEmpty()) {
            sendSwitcher.setDisplayedChild(PAGE_TEXT);
        } else {
            sendSwitcher.setDisplayedChild(PAGE_SEND);
        }
    }

    @Override protected void toggleEmoticonPanel() {
        super.toggleEmoticonPanel();
        // Opening emoticons means typing, so the bar goes back to text mode.
        showTextMode();
    }

    @Override protected int getOpenEmoticonIcon() {
        return R.drawable.chat_input_emoticon_opened_selector;
    }

    @Override protected int getClosedEmoticonIcon() {
        return R.drawable.chat_input_emoticon_closed_selector;
    }

    @Override protected int getLayoutResId() {
        return R.layout.panel_chat_input_im;
    }

    /**
     * Forwards results only to the function panel; results that arrive before the panel is first
     * created are dropped.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (functionFragment != null) {
            functionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces any pending queue with the new list and starts sending at once; a null or empty
     * list shows a not-found toast instead.
     */
    @Override public void onPictureSelected(ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            pictures = urls;
            if (getMainHandler() != null) {
                getMainHandler().removeCallbacks(sendPictureTask);
                getMainHandler().post(sendPictureTask);
            }
        } else {
            ToastUtil.show(getActivity(), R.string.msg_picture_not_found);
        }
    }

    private Handler getMainHandler() {
        return AppModel.INSTANCE.getMainHandler();
    }

    @Override
    public boolean onSendText(String text) {
        // Returns false when the fragment is detached; otherwise the host must be an
        // ImChatActivity.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return false;
        return ((ImChatActivity) fragmentActivity).sendMessage(text, "");
    }

    public void showCurrentPanel() {

        // The panel is built on first use and reused after that.
        if (functionFragment == null) {
            functionFragment = createFunctionFragment(this);
        }
        switchPanel(functionFragment);
    }

    // 逐张发送选中的图片，每张间隔1.5秒
    public Runnable sendPictureTask = new Runnable() {
        @Override public void run() {
            if (!CollectionUtils.isEmpty(pictures)) {
                onSendText(AudioFiles.buildImageMessage(pictures.get(0)));
                pictures.remove(0);

                getMainHandler().removeCallbacks(sendPictureTask);
                getMainHandler().postDelayed(sendPictureTask, 1500);
            }
        }
    };

    /**
     * The file item gets the same PictureSelectListener as the picture item.
     */
    private FunctionFragment createFunctionFragment(FunctionCallbacks.PictureSelectListener listener) {
        FunctionFragment functionFragment = new FunctionFragment();
        List<FunctionItem> items = new ArrayList<>();
        items.add(new PictureFunction(functionFragment, listener));
        items.add(new FileFunction(functionFragment, listener));
        functionFragment.setItems(items);
        return functionFragment;
    }

    /**
     * activity is the host stored in initViews and must be an ImChatActivity.
     */
    @Override
    public void onInputOpened() {
        super.onInputOpened();

        ((ImChatActivity) activity).onChatInputOpened();
    }

    @Override
    public void onInputClosed() {
        super.onInputClosed();

        ((ImChatActivity) activity).onChatInputClosed();

    }

}
