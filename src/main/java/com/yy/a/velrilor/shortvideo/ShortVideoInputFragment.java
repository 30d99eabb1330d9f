/*
 * Drives a comment input bar for a short video: an edit field with emoticon rendering, a send
 * button shown only when the field has text, a login overlay for logged-out users, and an emoticon
 * panel that takes turns with the soft keyboard. The activity-scoped ShortVideoViewModel supplies
 * login state and the latest video detail, and it receives sent comments. Two flags,
 * emoticonPanelShown and keyboardShown, record which input surface is up; click handling, keyboard
 * callbacks and the panel show/hide methods all update them, and updateControlVisibility derives
 * the two control overlays from the panel flag. Switches between keyboard and panel are posted
 * with a 200 ms delay on a main-thread handler, and pending posts are removed in onDestroyView.
 */
package com.yy.a.velrilor.shortvideo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.ViewModelFragment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.frameworks.utils.EmptyUtils;
import com.yy.a.velrilor.frameworks.utils.StringUtils;
import com.yy.a.velrilor.shortvideo.viewmodel.ShortVideoViewModel;
import com.yy.a.velrilor.utils.ChargeNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.CustomEditText;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonPanelFragment;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonPanelView;
import com.yy.a.velrilor.widget.richtext.EmoticonFilter;
import com.yy.a.velrilor.widget.richtext.RichTextFilter;
import com.yy.a.velrilor.widget.richtext.RichTextHelper;

public class ShortVideoInputFragment extends ViewModelFragment<ShortVideoViewModel>
        implements EmoticonPanelView.Listener {
    @BindView(R.id.btn_emoticon)
    Button btnEmoticon;
    @BindView(R.id.et_input)
    CustomEditText etInput;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.view_login_click)
    View viewLoginClick;
    @BindView(R.id.fl_extra)
    FrameLayout flExtra;
    @BindView(R.id.v_control_ime)
    View imeControl;
    @BindView(R.id.v_control_emotion)
    View emotionControl;
    /**
     * Main-looper handler for the delayed keyboard and panel tasks; onDestroyView removes both
     * tasks so neither runs against unbound views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;

    /**
     * 表情控制面板
     */
    private EmoticonPanelFragment emoticonPanel;
    /**
     * 表情控制面板是否显示
     */
    private boolean emoticonPanelShown = false;
    /**
     * 软键盘是否显示
     */
    private boolean keyboardShown = false;

    /**
     * 视频详情
     */
    private ShortVideoDetail videoDetail;
    private View rootView;

    /**
     * Posted with a 200 ms delay after the panel is hidden, from toggleEmoticonPanel and from the
     * emotion control click, instead of being run directly.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(getActivity(), etInput);
        }
    };

    /**
     * Posted by toggleEmoticonPanel 200 ms after it asks for the keyboard to hide, so the panel
     * appears after that request rather than in the same step.
     */
    private Runnable showEmoticonTask = new Runnable() {
        @Override
        public void run() {
            showEmoticonPanel();
        }
    };
    /**
     * Wraps etInput; it is built in setupInput, which runs in onCreateView after binding, so
     * etInput is already non-null.
     */
    protected RichTextHelper richTextHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment shares one ShortVideoViewModel instance with
        // any other fragment of the same activity that asks for it.
        viewModel = ViewModelProviders.of(getActivity()).get(ShortVideoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_short_video_input, container, false);
        // Binding must come before setupInput, which reads etInput; the Unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        setupInput();
        return rootView;
    }

    private void setupInput() {
        richTextHelper = new RichTextHelper(etInput);
        richTextHelper.addFilter(new RichTextFilter(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        // Only afterTextChanged does work: after each edit, the send button's visibility follows
        // whether the text is empty.
        richTextHelper.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(s);
            }
        });
        // Registered with the fragment as lifecycle owner, so updates arrive only while the
        // fragment is started.
        observeVideoDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so returning from the login screen hides the overlay once
        // viewModel reports a login; while the overlay is visible, its click opens login instead.
        viewLoginClick.setVisibility(viewModel.isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    private void updateSendButton(Editable s) {
        // Example: "" hides the send button and "a" shows it, so the send click can only happen
        // while there is text.
        btnSend.setVisibility(EmptyUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
    }

    private void observeVideoDetail() {
        viewModel.getShortVideoDetailLiveData().observe(this, new Observer<ShortVideoDetail>() {
            @Override
            public void onChanged(ShortVideoDetail detail) {
                // Null updates are ignored, so videoDetail keeps the last non-null detail and
                // sendMessage can still use it.
                if (detail != null) {
                    videoDetail = detail;
                }
            }
        });
    }

    /**
     * Brings the bar back to idle with neither keyboard nor panel up; the null check skips hiding
     * a panel that toggleEmoticonPanel never created.
     */
    private void resetInput() {
        KeyboardUtils.hideKeyboard(getActivity(), etInput);
        if (emoticonPanel != null) {
            hideEmoticonPanel();
        }
        imeControl.setVisibility(View.GONE);
        etInput.clearFocus();
        btnEmoticon.setBackgroundResource(R.drawable.ic_emoticon);
        // Both flags are reset directly here rather than waiting for the keyboard callback.
        emoticonPanelShown = false;
        keyboardShown = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pending delayed tasks are dropped so they cannot touch views after unbind has nulled
        // them.
        handler.removeCallbacks(showKeyboardTask);
        handler.removeCallbacks(showEmoticonTask);
    }

    @OnClick({R.id.btn_emoticon, R.id.btn_send, R.id.view_login_click,
            R.id.v_control_ime,
            R.id.v_control_emotion})
    public void onViewClicked(View view) {
        // One handler serves all five bound views, with one action per view id.
        switch (view.getId()) {
            case R.id.btn_emoticon:
                toggleEmoticonPanel();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.view_login_click:
                ChargeNavigator.toLogin((Context) getActivity());
                break;
            case R.id.v_control_ime:
                // Tapping the keyboard overlay dismisses both input surfaces.
                resetInput();
                break;
            case R.id.v_control_emotion:
                // Tapping the panel overlay swaps back to the keyboard: the panel is hidden now,
                // and the keyboard is requested 200 ms later.
                hideEmoticonPanel();
                handler.postDelayed(showKeyboardTask, 200);
                break;
        }
    }

    /**
     * 切换表情控制板
     */
    private void toggleEmoticonPanel() {
        // The panel fragment is created lazily on the first toggle and reused afterwards, with
        // this fragment as its listener for selections and deletes.
        if (emoticonPanel == null) {
            emoticonPanel = EmoticonPanelFragment.newInstance();
            emoticonPanel.setListener(this);
        }
        // Closing the panel reopens the keyboard only when etInput still has focus, which
        // showEmoticonPanel requests. Opening the panel first hides the keyboard if it is up, then
        // shows the panel after 200 ms.
        if (emoticonPanelShown) {
            hideEmoticonPanel();
            if (etInput.hasFocus()) {
                handler.postDelayed(showKeyboardTask, 200);
            }
        } else {
            if (keyboardShown) {
                KeyboardUtils.hideKeyboard(getActivity(), etInput);
            }
            handler.postDelayed(showEmoticonTask, 200);
        }
    }

    private void updateControlVisibility() {
        // Both overlays follow only the panel flag; onKeyboardShown and onKeyboardHidden also set
        // imeControl on their own, outside this method.
        imeControl.setVisibility(emoticonPanelShown ? View.VISIBLE : View.GONE);
        emotionControl.setVisibility(emoticonPanelShown ? View.VISIBLE : View.GONE);
    }

    private void hideEmoticonPanel() {
        // The flag is cleared before updateControlVisibility reads it, so the overlays go away
        // together with the panel.
        emoticonPanelShown = false;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.a(emoticonPanel);
        btnEmoticon.setBackgroundResource(R.drawable.ic_emoticon);
        transaction.commit();
        updateControlVisibility();
    }

    private void showEmoticonPanel() {
        // The flag is set first so that updateControlVisibility, at the end, shows both overlays.
        emoticonPanelShown = true;
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.b(R.id.fl_extra, emoticonPanel);
        btnEmoticon.setBackgroundResource(R.drawable.ic_keyboard);
        transaction.commit();
        // Focus stays on etInput, so the hasFocus check in toggleEmoticonPanel reopens the
        // keyboard when the panel closes.
        etInput.requestFocus();

        updateControlVisibility();
    }

    private void sendMessage() {
        // Without a video detail nothing is sent, but the input is still cleared.
        if (videoDetail != null) {
            // The text sent includes any emoticon codes that insertEmoticon placed in the field.
            viewModel.sendComment(videoDetail.videoId, etInput.getEditableText().toString());
        }
        clearInput();
    }

    private void clearInput() {
        // The null check covers a call after unbind has nulled etInput.
        if (etInput != null) {
            // Clearing the text fires afterTextChanged, which hides the send button.
            etInput.setText("");
            KeyboardUtils.hideKeyboard(getActivity(), etInput);
        }
    }

    @Override
    public void onKeyboardShown() {
        super.onKeyboardShown();
        // toggleEmoticonPanel reads keyboardShown to decide whether the keyboard must be hidden
        // before the panel opens.
        keyboardShown = true;
        imeControl.setVisibility(View.VISIBLE);
        etInput.requestFocus();
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        keyboardShown = false;
        imeControl.setVisibility(View.GONE);
        etInput.clearFocus();
    }

    @Override
    public void onEmoticonSelected(Emoticon.Item emoticon) {
        insertEmoticon(emoticon);
    }

    @Override
    public void onDeleteClicked() {
        deleteLastEmoticon();
    }

    protected void insertEmoticon(Emoticon.Item emoticon) {
        // Example with "abcd": a cursor at 2 inserts between b and c; a cursor at 4 fails the
        // length bound and appends, which lands in the same place; a cursor of -1 also appends.
        int currentIndex = etInput.getSelectionStart();
        Editable editable = etInput.getEditableText();
        if (editable != null) {
            // 在光标处插入表情或在末尾添加表情
            if (currentIndex >= 0 && currentIndex < editable.length()) {
                editable.insert(currentIndex, emoticon.getCode());
            } else {
                editable.append(emoticon.getCode());
            }
        }
    }

    protected void deleteLastEmoticon() {
        // Removes either a whole emoticon code or one character from the end of the text, whatever
        // the cursor position; empty text is left unchanged.
        String text = etInput.getText().toString();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Only the last "/{" is checked, and the whole tail from it to the end must be a key of
        // the emotion map. Example: for "ab/{c", where "/{c" is not a key, the result is "ab/{";
        // for "ab", with no marker, it is "a".
        int index = text.lastIndexOf("/{");
        if (index != -1) {
            String str = text.substring(index);
            if (Emoticon.INSTANCE.getEmotions().containsKey(str)) {
                text = text.substring(0, index);
            } else {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            text = text.substring(0, text.length() - 1);
        }
        // setText replaces the content, so the cursor is then moved to the end.
        etInput.setText(text);
        etInput.setSelection(text.length());
    }
}
