/*
 * Runs a chat input bar: an edit text, an emoticon button and a send button, plus one swappable
 * extra panel hosted in R.id.fl_extra. Keyboard callbacks, taps on the input and panel switches
 * each update imeVisible or panelShown. dispatchInputOpened and dispatchInputClosed then fire
 * onInputOpen or onInputClosed only when the combined state changes. Subclasses supply the send
 * action, the emoticon button backgrounds and mention handling. onCreateView must run before the
 * other methods, because it creates the views and the handler they use.
 */
package com.yy.velrilor.im.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.widget.ImeAwareRelativeLayout;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonFragment;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

import java.util.List;

/**
 * Chat input fragment.
 */

public abstract class BaseChatInputFragment extends BaseFragment implements View.OnClickListener,
    ImeAwareRelativeLayout.ImeListener {
    protected EditText inputEditText;
    protected Button btnEmoticon;
    protected Button btnSend;

    /**
     * Set by IME callbacks and by taps on the input; read together with panelShown to decide
     * whether input counts as open.
     */
    protected boolean imeVisible;

    /**
     * The panel attached in fl_extra. switchPanel sets it only inside its delayed task and clears
     * it when the panel is removed; null means no panel is attached.
     */
    protected Fragment currentPanel;
    protected EmoticonFragment emoticonPanel;

    protected MessageTextBinder richText;

    /**
     * panelShown becomes true at once when a panel is requested, while currentPanel follows 120 ms
     * later. inputOpened remembers the last dispatched state, so each open or close hook fires
     * once per transition.
     */
    protected boolean panelShown, inputOpened;

    /**
     * Main-looper handler used for every delayed focus, keyboard and panel task.
     */
    protected Handler handler;

    protected InputListener listener;

    @Override
    public void onImeShown() {
        Logger.debug(this, "onImeShown");
        // Set before hiding the panel, so the close dispatch inside switchPanel sees the keyboard
        // as visible and does not report the input as closed.
        imeVisible = true;
        hideExtraPanel();
        dispatchInputOpened();
    }

    @Override
    public void onImeHidden() {
        Logger.debug(this, "onImeHidden");
        imeVisible = false;
        dispatchInputClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        View view = inflater.inflate(getLayoutId(), null);
        initViews(view);

        handler = new Handler(Looper.getMainLooper());

        // Resets the state flags each time the view is recreated, so dispatch starts from
        // "closed".
        imeVisible = false;
        panelShown = false;
        inputOpened = false;

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        inputEditText.clearFocus();
    }

    public void initViews(View view) {
        inputEditText = view.findViewById(R.id.et_input);
        inputEditText.setOnClickListener(this);
        richText = new MessageTextBinder(inputEditText);
        richText.setSpanBuilder(new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));

        btnEmoticon = view.findViewById(R.id.btn_emoticon);
        btnEmoticon.setOnClickListener(this);
        btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
    }

    public void closeInput() {
        hideKeyboard();
        hideExtraPanel();
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }

    public void showKeyboardDelayed() {
        // A zero delay still queues the call behind pending main-thread work, such as the
        // panel-removal commit in toggleEmoticonPanel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getActivity(), inputEditText);
            }
        }, 0);
    }

    protected boolean isInputEmpty() {
        return inputEditText.getText().length() == 0;
    }

    private void hideExtraPanel() {
        // Passing the current panel to switchPanel hides it.
        if (currentPanel != null) {
            switchPanel(currentPanel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_input:
            onInputFocused();
            break;

        case R.id.btn_emoticon:
            toggleEmoticonPanel();
            break;

        case R.id.btn_send:
            sendInput();

            break;
        default:
            break;
        }
    }

    protected void sendInput() {
        String content = inputEditText.getText().toString();

        // trim enter.
        if (CollectionUtils.isEmpty((CharSequence) content.trim())) {
            return;
        }

        boolean result = sendMessage(content);
        // The text is cleared only on success, so a failed send keeps the draft.
        if (result) {
            inputEditText.setText(null);
        }
    }

    public abstract boolean sendMessage(String content);

    protected void toggleEmoticonPanel() {
        if (emoticonPanel == null) {
            emoticonPanel = createEmoticonPanel();
        }
        // If the emoticon panel is attached, this hides it and brings the keyboard back; otherwise
        // it shows the panel. Because currentPanel changes 120 ms late, a second tap inside that
        // window takes the show branch again.
        if (currentPanel instanceof EmoticonFragment) {
            switchPanel(currentPanel);
            showKeyboardDelayed();
        } else {
            switchPanel(emoticonPanel);
        }
    }

    protected EmoticonFragment createEmoticonPanel() {
        EmoticonFragment carousel = EmoticonFragment.newPkInstance();
        carousel.setListener(new EmoticonGridAdapter.OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem emoticon) {
                insertEmoticon(emoticon);
            }

            @Override
            public void onDeleteClick() {
                deleteLastChar();
            }
        });
        return carousel;
    }

    protected void deleteLastChar() {
        String content = inputEditText.getText().toString();
        if (CollectionUtils.isEmpty(content)) {
            return;
        }

        String last = null;
        // Works on the end of the text, not at the cursor. If the text from the last "/{" is a key
        // of the emoticon map, the whole code is removed; otherwise one character is. For example,
        // "ab/{xy" becomes "ab" if "/{xy" is a key, and "ab/{x" if it is not.
        int start = content.lastIndexOf("/{");
        if (start != -1) {
            last = content.substring(start);
            if (Emoticon.INSTANCE.getEmotions().containsKey(last)) {
                content = content.substring(0, start);
            } else {
                content = content.substring(0, content.length() - 1);
            }
        } else {
            content = content.substring(0, content.length() - 1);
        }

        inputEditText.setText(content);
        // Puts the cursor at the end, because setText resets the selection.
        inputEditText.setSelection(content.length());
    }

    // switch panel.
    protected void switchPanel(final Fragment panel) {
        // Equal panels mean hide. Calling with null while nothing is attached also takes this
        // branch.
        if (currentPanel == panel) {
            // hiding panel.
            btnEmoticon.setBackgroundResource(getEmoticonNormalRes());

            panelShown = false;

            // currentPanel is cleared only when the panel is actually attached; otherwise the
            // field keeps its value.
            if (currentPanel != null && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().contains(currentPanel)) {
                getChildFragmentManager().beginTransaction().remove(currentPanel).commit();
                currentPanel = null;
            }

            dispatchInputClosed();

            if (listener != null) {
                listener.onPanelHidden();
            }
        } else {
            // Panels other than the emoticon panel leave the button background unchanged.
            if (panel == emoticonPanel) {
                btnEmoticon.setBackgroundResource(getEmoticonActiveRes());
            }

            // showing panel.
            panelShown = true;

            // The keyboard is hidden first and the panel is attached 120 ms later. currentPanel
            // changes only when that task runs, and the task does nothing once getActivity()
            // returns null.
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // replace drops any panel already in fl_extra, so at most one panel is
                        // attached.
                        getChildFragmentManager().beginTransaction().replace(R.id.fl_extra, panel).commit();
                        currentPanel = panel;

                        dispatchInputOpened();

                        if (listener != null) {
                            listener.onPanelShown();
                        }
                    }
                }
            }, 120);
        }
    }

    protected void insertEmoticon(Emoticon.EmoticonItem emoticon) {
        int selectionStart = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        if (editable != null) {
            // A cursor inside the text gets the code inserted there. A cursor at the end, or -1
            // when there is no selection, falls back to append.
            if (selectionStart >= 0 && selectionStart < editable.length()) {
                editable.insert(selectionStart, emoticon.getCode());
            } else {
                editable.append(emoticon.getCode());
            }
        }
    }

    private void onInputFocused() {
        // Marks the keyboard visible before its callback arrives, so the panel closes without
        // firing onInputClosed.
        imeVisible = true;
        hideExtraPanel();
    }

    protected abstract int getEmoticonNormalRes();

    protected abstract int getEmoticonActiveRes();

    private void dispatchInputOpened() {
        // Fires only on a closed-to-open transition, when either the keyboard or a panel is up.
        if (!inputOpened

            && (imeVisible || panelShown)) {
            inputOpened = true;
            onInputOpen();
        }
    }

    private void dispatchInputClosed() {
        // Fires only when both the keyboard and the panel are down and input was open.
        if (inputOpened && !imeVisible && !panelShown) {
            inputOpened = false;
            onInputClosed();
        }
    }

    /**
     * Input open. Subclass can override this method.
     */
    public void onInputOpen() {
        Logger.debug(this, "on input open");
        // Focus is requested 100 ms later rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.requestFocus();
            }
        }, 100);
    }

    /**
     * Input closed. Subclass can override this method.
     */
    public void onInputClosed() {
        Logger.debug(this, "on input closed");
        inputEditText.clearFocus();
    }

    /**
     * Gets current input view text, or an empty string if there is none.
     */
    public String getInputText() {
        return inputEditText != null && inputEditText.getText() != null ? inputEditText.getText().toString() : "";
    }

    /**
     * Sets input text for further editing. User can also modify old content.
     *
     * @param content new input text.
     */
    public void setInputText(String content) {
        // Null is ignored and keeps the current text; an empty string clears it.
        if (content != null) {
            inputEditText.setText(content);
        }
    }

    /**
     * Add text watcher to input view.
     *
     * @param watcher watcher.
     */
    protected void addTextWatcher(TextWatcher watcher) {
        // Goes through the rich-text binder that also renders emoticon spans.
        richText.addTextWatcher(watcher);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * An overriding layout must still contain et_input, btn_emoticon, btn_send and fl_extra, since
     * initViews and switchPanel look them up by these ids.
     */
    protected int getLayoutId() {
        return R.layout.fragment_chat_input;
    }

    //*******************************************************//
    // interfaces.
    //*******************************************************//
    public interface InputListener {
        void onPanelShown();

        void onPanelHidden();
    }

    // on mentions changed.
    public abstract void onMentionsChanged(int offset, @NonNull List<String> mentions);

}
