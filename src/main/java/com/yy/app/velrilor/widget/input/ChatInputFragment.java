/*
 * Base for a chat input bar that shares the screen between the soft keyboard and one
 * child-fragment panel, such as the emoticon panel. imeVisible and panelVisible record which of
 * the two is up. inputOpenNotified makes onInputOpened and onInputClosed fire once per change from
 * nothing shown to something shown, and back again. A panel opens by hiding the keyboard and
 * posting a delayed switch task, and closes when the current panel is passed to switchPanel again.
 * Sending hands the text to the abstract sendText and clears the field only on success.
 */
package com.yy.app.velrilor.widget.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bratevik.utils.StringUtils2;
import com.yy.appmodel.util.Logger2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonFragment;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.a.widget.emoticon.EmoticonManager.Emoticon;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

public abstract class ChatInputFragment extends BaseFragment implements View.OnClickListener,
        ImeAwareRelativeLayout.ImeListener {
    EditText inputEditText;
    protected MessageTextBinder richTextEditor;
    Fragment currentPanel;
    private View inputView;
    private EmoticonFragment emoticonFragment;
    private Button sendButton;
    /**
     * handler is created in onCreateView on the main looper. It carries the delayed switch and
     * keyboard tasks, which onDestroyView drops.
     */
    private Handler handler;

    // current state
    private boolean imeVisible;
    private boolean panelVisible;
    private boolean inputOpenNotified;

    /**
     * imeVisible is set before refreshCurrentPanel, so closing an open panel there sees the
     * keyboard as up and does not fire onInputClosed. The open notification follows.
     */
    @Override
    public void onImeShown() {
        Logger2.debug(this, "onImeShown");
        imeVisible = true;
        refreshCurrentPanel();
        maybeNotifyInputOpened();
    }

    /**
     * An open panel keeps the input open, because the close notification needs both flags false.
     */
    @Override
    public void onImeHidden() {
        Logger2.debug(this, "onImeHidden");
        imeVisible = false;
        maybeNotifyInputClosed();
    }

    /**
     * Same wiring as onActivityCreated, but with ids chosen by the caller. The first id is the
     * view shown and hidden with the input, and the second must be an ImeAwareRelativeLayout. This
     * needs an attached activity.
     */
    public void setupImeListener(int viewId, int imeAwareViewId) {
        FragmentActivity activity = getActivity();
        setInputView(activity.findViewById(viewId));
        ImeAwareRelativeLayout imeAwareLayout
                = (ImeAwareRelativeLayout) activity.findViewById(imeAwareViewId);
        imeAwareLayout.setImeListener(this);
    }

    /**
     * The flags are reset with each new view, so a rebuilt view starts with the input counted as
     * closed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutResId(), null);
        bindViews(view);
        handler = new Handler(Looper.getMainLooper());
        imeVisible = false;
        panelVisible = false;
        inputOpenNotified = false;
        return view;
    }

    /**
     * Uses the fixed chat_input_bar and ime_layout ids from the activity. Both views must exist
     * there, or the calls below throw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImeAwareRelativeLayout imeAwareLayout;
        setInputView(getActivity().findViewById(R.id.chat_input_bar));
        imeAwareLayout = (ImeAwareRelativeLayout) getActivity().findViewById(R.id.ime_layout);
        imeAwareLayout.setImeListener(this);
    }

    @Override
    public void onDestroyView() {
        // A null token drops every pending switch and keyboard task, so none of them runs after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Subclasses override this and call it first, because it creates richTextEditor, which
     * addTextWatcher needs. sendButton holds the btn_open_panel view, whose background switchPanel
     * swaps; btn_send is the button that sends.
     */
    public void bindViews(View view) {
        inputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        inputEditText.setOnClickListener(this);

        // initialize rich text editor
        richTextEditor = new MessageTextBinder(inputEditText);
        EmoticonSpanBuilder formatter
                = new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.SMALL));
        richTextEditor.setSpanBuilder(formatter);

        sendButton = (Button) view.findViewById(R.id.btn_open_panel);
        sendButton.setOnClickListener(this);

        view.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    public void setInputView(View inputView) {
        this.inputView = inputView;
        inputView.setOnClickListener(new ChatInputClickListener(this));
    }

    /**
     * imeVisible stays true until onImeHidden, so the close notification waits for the keyboard to
     * actually go down.
     */
    public void onInputBarClicked() {
        hideKeyboard();
        refreshCurrentPanel();
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }

    /**
     * Must run after onCreateView, since handler is created there.
     */
    public void schedulePanelRefresh() {
        handler.postDelayed(new ChatInputShowKeyboardTask(this), 200);
    }

    /**
     * Any character, spaces included, counts as content here, unlike the trimmed check in
     * sendMessage.
     */
    protected boolean isInputEmpty() {
        return inputEditText.getText().length() == 0;
    }

    /**
     * Passing the current panel makes switchPanel take its closing branch, so this closes whatever
     * panel is open. With no panel open, it still resets the panel button and runs the close
     * check.
     */
    void refreshCurrentPanel() {
        switchPanel(currentPanel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.input_edit_text:
            onInputClicked();
            break;
        case R.id.chat_input_bar:
            onInputBarClicked();
            break;
        case R.id.btn_open_panel:
            toggleEmoticonPanel();
            break;
        case R.id.btn_send:
            sendMessage();
            break;
        default:
            break;
        }
    }

    /**
     * The trimmed text is only checked with CollectionUtils.isEmpty; sendText receives the
     * untrimmed text. The field is cleared only when sendText returns true, so a failed send keeps
     * the draft.
     */
    protected void sendMessage() {
        String text = inputEditText.getText().toString();
        if (inputEditText.getTag() != null) {
            int id = (Integer) inputEditText.getTag();
        }
        if (!CollectionUtils.isEmpty(text.trim())) {
            boolean sent = sendText(text);
            if (sent) {
                inputEditText.setText(null);
            }
        }
    }

    protected void toggleEmoticonPanel() {
        if (emoticonFragment == null) {
            emoticonFragment = createEmoticonFragment();
        }
        // if current panel is emoticon fragment, use EditTextbox
        if (currentPanel instanceof EmoticonFragment) {
            // The keyboard is about to be shown, so the input stays open across the swap.
            imeVisible = true;
            switchPanel(currentPanel);
            schedulePanelRefresh();
        } else {
            switchPanel(emoticonFragment);
        }
    }

    protected EmoticonFragment createEmoticonFragment() {
        EmoticonFragment emoticonFragment = EmoticonFragment.newInstance();
        emoticonFragment.setListener(new ChatInputEmoticonListener(this));
        return emoticonFragment;
    }

    protected void insertEmoticon(Emoticon emoticon) {
        int start = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        if (editable != null) {
            // With no cursor (start below 0) or the cursor at the end, the text is appended;
            // otherwise it is inserted at the cursor. For example, "ab" with the cursor at 1
            // becomes "a", then the emoticon text, then "b".
            if (start < 0 || start >= editable.length()) {
                editable.append(emoticon.getText());
            } else {
                editable.insert(start, emoticon.getText());
            }
        }
    }

    protected void deleteLastEmoticon() {
        String text = inputEditText.getText().toString();
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        String newText;
        // A whole emoticon code is removed if the text from the last "/{" to the end is a key of
        // EmoticonManager's map; otherwise one character is removed. If "/{ab" were a key,
        // "hi/{ab" becomes "hi", but "hi/{ab!" becomes "hi/{ab".
        int start = text.lastIndexOf("/{");
        if (start != -1) {
            String emoticonText = text.substring(start);
            if (EmoticonManager.INSTANCE.getEmoticons().containsKey(emoticonText)) {
                newText = text.substring(0, start);
            } else {    // delete the last character only
                newText = text.substring(0, text.length() - 1);
            }
        } else {    // delete the last character only
            newText = text.substring(0, text.length() - 1);
        }
        inputEditText.setText(newText);
        inputEditText.setSelection(newText.length());
    }

    /**
     * Passing the current fragment, or null when none is open, closes it: the button is reset,
     * panelVisible is cleared, the fragment is removed and the close check runs. Any other
     * fragment opens: panelVisible is set at once, the keyboard is hidden, and a switch task for
     * that fragment runs 120 ms later.
     */
    protected void switchPanel(Fragment fragment) {
        if (currentPanel == fragment) {
            sendButton.setBackgroundResource(R.drawable.btn_background_emoji_off);
            panelVisible = false;
            if (currentPanel != null) {
                // commitAllowingStateLoss lets the removal go through even after the host's state
                // has been saved.
                getChildFragmentManager().beginTransaction().remove(currentPanel)
                        .commitAllowingStateLoss();
                currentPanel = null;
            }
            maybeNotifyInputClosed();
        } else {
            // Only the emoticon panel gets the keyboard background; other panels leave the button
            // as it is.
            if (fragment == emoticonFragment) {
                sendButton.setBackgroundResource(R.drawable.btn_background_keyboard_off);
            }
            // Setting panelVisible here does not fire onInputOpened on its own. That check runs
            // in onImeShown, and in onPanelChanged once the panel is in place.
            panelVisible = true;
            hideKeyboard();
            handler.postDelayed(new ChatInputSwitchFragmentTask(this, fragment), 120);
        }
    }

    /** The panel a switch put in place is shown, so the input counts as opened. */
    void onPanelChanged() {
        maybeNotifyInputOpened();
    }

    void onInputClicked() {
        imeVisible = true;
        refreshCurrentPanel();
    }

    /**
     * Fires only on the change from closed to open. For example, the keyboard showing while a
     * panel is already open finds inputOpenNotified true and does nothing.
     */
    void maybeNotifyInputOpened() {
        if (!inputOpenNotified && (imeVisible || panelVisible)) {
            inputOpenNotified = true;
            onInputOpened();
        }
    }

    /**
     * Fires only once both keyboard and panel are down after an open notice. Hiding the keyboard
     * while a panel is open leaves the input open.
     */
    void maybeNotifyInputClosed() {
        if (inputOpenNotified && !imeVisible && !panelVisible) {
            inputOpenNotified = false;
            onInputClosed();
        }
    }

    // May be overridden by subclasses
    public void onInputOpened() {
        Logger2.debug(this, "on input open");
        // show input view
        if (inputView != null) {
            inputView.setVisibility(View.VISIBLE);
        }
    }

    // May be overridden by subclasses
    public void onInputClosed() {
        Logger2.debug(this, "on input closed");
        // hide input view
        if (inputView != null) {
            inputView.setVisibility(View.GONE);
        }

        inputEditText.clearFocus();
    }

    public String getInputText() {
        if (inputEditText == null || inputEditText.getText() == null) {
            return "";
        }
        return inputEditText.getText().toString();
    }

    public void setInputText(String text) {
        if (text != null) {
            inputEditText.setText(text);
        }
    }

    protected int getLayoutResId() {
        return R.layout.fragment_chat_input;
    }

    protected void addTextWatcher(TextWatcher textWatcher) {
        richTextEditor.addTextWatcher(textWatcher);
    }

    public abstract boolean sendText(String text);

    /** A parent fragment that is told when the input's keyboard shows or hides. */
    public interface ImeVisibilityListener {
        void onImeShow();

        void onImeHide();
    }

    /**
     * panelVisible becomes true as soon as a switch starts, 120 ms before the new panel is in
     * place, so this also reports a panel that is still being added.
     */
    public boolean isPanelOpen() {
        return panelVisible;
    }

    /** Closes the open panel, if any; with none open nothing changes. */
    public void closeInputPanel() {
        // The guard matters: switchPanel(null) with no panel open would still reset the button and
        // run the close check.
        if (currentPanel != null) {
            refreshCurrentPanel();
        }
    }

    /** Marks a panel as open (or not) for the open/close notifications, as an input's own mode. */
    protected void setPanelOpen(boolean open) {
        // Only sets the flag. No notification fires until the next maybeNotifyInputOpened or
        // maybeNotifyInputClosed call reads it.
        panelVisible = open;
    }
}
