/*
 * Base for chat input bars: an edit text, an emoticon toggle, a send button, and a container where
 * one child panel is shown instead of the soft keyboard. Three flags hold the state. imeShown
 * comes from the IME callbacks and from taps on the field, and panelOpen from switchPanel.
 * inputOpened is flipped by handleInputOpened and handleInputClosed, so onInputOpened fires once
 * when the keyboard or a panel appears and onInputClosed fires once both are gone. Opening a panel
 * hides the keyboard and adds the fragment 120 ms later, while closing removes it at once.
 * Subclasses supply the send action and the emoticon icons.
 */
package com.yy.a.velrilor.widget.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.KeyboardUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.emoticon.EmoticonCallbacks;
import com.yy.a.velrilor.widget.emoticon.EmoticonFragment;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.a.widget.richtext.RichTextHelper;
import com.yy.a.widget.richtext.RichTextOptions;
import com.yy.a.widget.richtext.RichTextStyle;

public abstract class ChatInputFragment extends BaseFragment implements View.OnClickListener, ImeAwareRelativeLayout.ImeListener {
    public interface ImeVisibilityListener {
        void onImeShow();
        void onImeHide();
    }

    /**
     * switchPanel calls onEmotOpen only for the emoticon panel, but calls onEmotClose on every
     * panel close.
     */
    public interface EmotionStateListener {
        void onEmotOpen();
        void onEmotClose();
    }

    protected EditText inputEditText;
    protected Button emoticonButton;
    protected Button sendButton;

    protected RichTextHelper richTextHelper;

    protected Handler handler;
    /**
     * The child fragment shown in panelContainer, or null; it is only assigned when the delayed
     * add runs.
     */
    protected Fragment currentPanel;
    protected EmoticonFragment emoticonFragment;

    /**
     * All three flags are reset on every onCreateView.
     */
    protected boolean imeShown;
    protected boolean panelOpen;
    protected boolean inputOpened;

    protected EmotionStateListener emotionListener;

    @Override
    public void onImeShown() {
        Logger2.debug(this, "onImeShown");

        imeShown = true;
        // Any open panel is closed first, so the keyboard and a panel are never reported open
        // together.
        closeCurrentPanel();
        handleInputOpened();
    }

    @Override
    public void onImeHidden() {
        Logger2.debug(this, "onImeHidden");
        imeShown = false;
        handleInputClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(getLayoutResId(), null);
        initViews(view);
        // Main-looper handler used for the delayed panel add, the keyboard show and the focus
        // request.
        handler = new Handler(Looper.getMainLooper());

        imeShown = false;
        panelOpen = false;
        inputOpened = false;

        return view;
    }

    public void initViews(View view) {
        inputEditText = (EditText) view.findViewById(R.id.inputEditText);
        inputEditText.setOnClickListener(this);
        richTextHelper = new RichTextHelper(inputEditText);
        richTextHelper.setOptions(new RichTextOptions(new RichTextStyle(RichTextStyle.Alignment.MIDDLE)));
        emoticonButton = (Button) view.findViewById(R.id.emoticonButton);
        emoticonButton.setOnClickListener(this);

        sendButton = (Button) view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }

    public void closeInputPanel() {
        hideKeyboard();
        closeCurrentPanel();
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard((Context) getActivity(), (View) inputEditText);
    }

    public void showKeyboardDelayed() {
        // A zero delay still defers the call until after the current click has been handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getActivity(), inputEditText);
            }
        }, 0);
    }

    protected boolean isInputEmpty() {
        return inputEditText.getText().length() == 0;
    }

    private void closeCurrentPanel() {
        if (currentPanel != null) {
            // Handing switchPanel the current panel closes it.
            switchPanel(currentPanel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.inputEditText:
            onEditTextClicked();
            break;
        case R.id.emoticonButton:
            toggleEmoticonPanel();
            break;

        case R.id.sendButton:
            sendMessage();
            break;
        }
    }

    protected void sendMessage() {
        String content = inputEditText.getText().toString();
        // Whitespace-only text is not sent; the untrimmed text is passed on, and the field clears
        // only when onSendText returns true.
        if (!CollectionUtils.isEmpty(content.trim())) {
            if (onSendText(content)) {
                inputEditText.setText(null);
            }
        }
    }

    protected void toggleEmoticonPanel() {
        // Created on the first toggle and reused afterwards.
        if (emoticonFragment == null) {
            emoticonFragment = createEmoticonFragment();
        }
        // A second tap closes the emoticon panel and brings the keyboard back; otherwise the
        // emoticon panel replaces whatever panel is showing.
        if (currentPanel instanceof EmoticonFragment) {
            switchPanel(currentPanel);
            showKeyboardDelayed();
        } else {
            switchPanel(emoticonFragment);
        }
    }

    protected EmoticonFragment createEmoticonFragment() {
        EmoticonFragment fragment = new EmoticonFragment();
        fragment.setOnEmoticonListener(new EmoticonCallbacks.EmoticonListener() {
            @Override
            public void onEmoticonSelected(EmoticonManager.Emoticon emoticon) {
                insertEmoticon(emoticon);
            }

            @Override
            public void onRemoveLastEmoticon() {
                deleteLastEmoticon();
            }

            @Override
            public void onSendEmotionClick() {

            }
        });
        return fragment;
    }

    /** 删除末尾的表情，末尾不是表情时删除最后一个字符 */
    protected void deleteLastEmoticon() {
        String content = inputEditText.getText().toString();
        if (!StringUtil.isNullOrEmpty(content)) {
            // The last "/{" marks a possible emoticon code. If the text from there to the end is a
            // key of the emoticon map, it is removed whole; otherwise one character goes. For
            // example, "hi/{ab" becomes "hi" when "/{ab" is a key, and "hi/{a" when it is not.
            int index = content.lastIndexOf("/{");
            String newContent;
            if (index != -1) {
                String lastString = content.substring(index);
                if (EmoticonManager.INSTANCE.getEmoticonMap().containsKey(lastString)) {
                    newContent = content.substring(0, index);
                } else {
                    newContent = content.substring(0, content.length() - 1);
                }
            } else {
                newContent = content.substring(0, content.length() - 1);
            }
            inputEditText.setText(newContent);
            // The cursor is put back at the end after the text is replaced.
            inputEditText.setSelection(newContent.length());
        }
    }

    protected void switchPanel(final Fragment fragment) {
        // Passing the current panel closes it, so calling twice with the same fragment toggles it.
        if (currentPanel == fragment) {
            // close
            emoticonButton.setBackgroundResource(getClosedEmoticonIcon());
            panelOpen = false;
            // It is removed only if the child manager holds it; otherwise currentPanel is left
            // set.
            if (currentPanel != null && getChildFragmentManager().getFragments() != null
                    && getChildFragmentManager().getFragments().contains(currentPanel)) {
                getChildFragmentManager().beginTransaction().remove(currentPanel).commitAllowingStateLoss();
                currentPanel = null;
            }
            // panelOpen is already false here, so input is reported closed only if the keyboard is
            // hidden too.
            handleInputClosed();
            if(null != emotionListener){
                emotionListener.onEmotClose();
            }
        } else {
            if (fragment == emoticonFragment) {
                emoticonButton.setBackgroundResource(getOpenEmoticonIcon());
                if(null != emotionListener){
                    emotionListener.onEmotOpen();
                }
            }
            panelOpen = true;
            hideKeyboard();
            // The add waits 120 ms after the keyboard is hidden, and currentPanel changes only
            // when it runs, so a call made within that window still sees the old panel. replace
            // swaps out whichever panel was showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.panelContainer, fragment)
                        .commitAllowingStateLoss();
                    currentPanel = fragment;
                    handleInputOpened();
                }
            }, 120);
        }
    }

    protected void insertEmoticon(EmoticonManager.Emoticon emoticon) {
        // Inserts at the cursor. A position of -1 or one at the very end falls through to append,
        // which gives the same result at the end.
        int pos = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        if (editable != null) {
            if (pos >= 0 && pos < editable.length()) {
                editable.insert(pos, emoticon.getText());
            } else {
                editable.append(emoticon.getText());
            }
        }
    }

    private void onEditTextClicked() {
        // The tap counts as the keyboard showing, so closing the panel here does not report input
        // closed.
        imeShown = true;
        closeCurrentPanel();
    }

    private void handleInputOpened() {
        // Fires only on the change from closed to open, not on every keyboard or panel event.
        if (!inputOpened && (imeShown || panelOpen)) {
            inputOpened = true;
            onInputOpened();
        }
    }

    private void handleInputClosed() {
        // Fires only when both the keyboard and the panel are gone.
        if (inputOpened && !imeShown && !panelOpen) {
            inputOpened = false;
            onInputClosed();
        }
    }

    public boolean isInputActive() {
        return imeShown || panelOpen;
    }

    public void onInputOpened() {
        Logger2.debug(this, "on input open");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.requestFocus();
            }
        }, 100);
    }

    public void onInputClosed() {
        Logger2.debug(this, "on input closed");
        inputEditText.clearFocus();
    }

    public String getInputText() {
        // Returns an empty string, never null, before the views exist or when the text is null.
        return inputEditText != null ? (inputEditText.getText() != null ? inputEditText.getText().toString() : "") : "";
    }

    public void setInputText(String text) {
        // Null leaves the text as it is rather than clearing it.
        if (null != text) {
            inputEditText.setText(text);
        }
    }

    protected int getLayoutResId() {
        return R.layout.layout_chat_input;
    }

    public abstract boolean onSendText(String content);

    protected void addTextWatcher(TextWatcher watcher) {
        richTextHelper.addTextWatcher(watcher);
    }

    protected abstract int getOpenEmoticonIcon();

    protected abstract int getClosedEmoticonIcon();

    public void setEmotionListener(EmotionStateListener listener){
        this.emotionListener = listener;
    }

}
