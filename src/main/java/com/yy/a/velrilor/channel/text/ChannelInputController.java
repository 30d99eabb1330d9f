/*
 * Manages a chat input bar added lazily to a parent ViewGroup: a text field, a send button shown
 * only while there is text, and a switch between the soft keyboard and an emoticon panel fragment.
 * The first show inflates and attaches the bar, so bindViews and the fields it sets exist only
 * after that call, and hide assumes show has run. Switches between keyboard and panel are staged
 * with 200 ms delays on one Handler, which hide cancels. Input is cut to 100 characters and passed
 * to the OnSendListener when sent. The parent's context must be an Activity, since the keyboard
 * calls cast it.
 */
package com.yy.a.velrilor.channel.text;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter;
import com.yy.a.velrilor.widget.input.emoticon.PkEmoticonFragment;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

/**
 * 聊天消息输入相关功能整合类，包括：
 * 1. 表情输入与管理
 * 2. 信息发送
 * 3. 输入框弹出与关闭的切换
 * 4. 信息内容的规范校检
 */
public class ChannelInputController {
    private ViewGroup parent;
    private View rootView;
    private EditText inputView;
    private Button sendButton;
    private Button emoticonButton;
    private PkEmoticonFragment emoticonPanel;
    /**
     * True while the panel fragment is attached; it sets the direction of the emoticon toggle and
     * tells input clicks and hide whether to remove the panel.
     */
    private boolean panelShown = false;
    private FragmentManager fragmentManager;
    private ViewGroup.LayoutParams layoutParams;
    private MessageTextBinder richHelper;
    private OnSendListener sendListener;
    /**
     * All delayed keyboard and panel steps are posted here, so the single
     * removeCallbacksAndMessages(null) in hide cancels them all.
     */
    private Handler handler = new Handler();

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE, so the button keeps its space and the input does not
            // resize as text comes and goes.
            if (CollectionUtils.isEmpty(s.toString()))
                sendButton.setVisibility(View.INVISIBLE);
            else
                sendButton.setVisibility(View.VISIBLE);
            // Trimming calls setText, which runs this watcher again; that second pass sees exactly
            // 100 characters and stops.
            limitLength(s.toString());
        }
    };

    public ChannelInputController(ViewGroup parent, FragmentManager fragmentManager, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.fragmentManager = fragmentManager;
        this.layoutParams = layoutParams;
    }

    public void setSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    public void show() {
        if (rootView == null) {
            // lazy initialize.
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_input_view, null);
            bindViews();
            // The bar is laid out with the params passed to the constructor.
            parent.addView(rootView, layoutParams);
        }
        rootView.setVisibility(View.VISIBLE);
        // Focus and keyboard are requested on every show, not only the first.
        inputView.setFocusable(true);
        inputView.requestFocus();
        showKeyboard();
    }

    private void bindViews() {
        inputView = (EditText) rootView.findViewById(R.id.et_input);
        sendButton = (Button) rootView.findViewById(R.id.btn_send);
        emoticonButton = (Button) rootView.findViewById(R.id.btn_emoticon);

        richHelper = new MessageTextBinder(inputView);
        // Emoticon codes typed or inserted are drawn as middle-size icons inside the input.
        richHelper.setSpanBuilder(new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        richHelper.addTextWatcher(watcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputClick();
            }
        });

        // This is the same button as emoticonButton.
        rootView.findViewById(R.id.btn_emoticon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmoticonButtonClick();
            }
        });
    }

    /**
     * 输入超过100字时截断并提示
     */
    private void limitLength(String curText) {
        if (!CollectionUtils.isEmpty(curText)) {
            if (curText.length() > 100) {
                // For example, pasting 130 characters keeps the first 100. The caret is moved to
                // the end because setText resets the selection, and a toast explains the cut.
                inputView.setText(curText.substring(0, 100));
                int len = inputView.getEditableText().toString().length();
                inputView.setSelection(len);
                ToastUtil.showShortToastRes(parent.getContext(), R.string.channel_send_text_to_long);
            }
        }
    }

    private void sendText() {
        String text = this.inputView.getText().toString();
        // Blank text only shows the empty-text toast; the check below then skips sending it.
        if (StringUtils2.isBlank(text)) {
            ToastUtil.showShortToastRes(parent.getContext(), R.string.channel_send_text_empty);
        }
        // The text goes out untrimmed, and the input is cleared only when a listener received it.
        if (!CollectionUtils.isEmpty(text.trim())) {
            if (sendListener != null) {
                sendListener.onSend(text);
                inputView.setText(null);
            }
        }

    }

    // 点击输入框时关闭表情面板
    private void onInputClick() {
        if (panelShown) {
            hideEmoticonPanel();
        }
    }

    private void showEmoticonPanel() {
        if (fragmentManager == null) {
            return;
        }

        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.ic_keyboard);
        }

        // The panel fills fl_emotion_area, so that container must belong to the view hosted by
        // this FragmentManager.
        fragmentManager.beginTransaction().replace(R.id.fl_emotion_area, emoticonPanel).commit();
        panelShown = true;

        // Request focus back to the inputView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the transaction, so focus returns to the input once the panel
                // has been attached.
                if (inputView != null) {
                    inputView.requestFocus();
                }
            }
        }, 200);
    }

    private void hideEmoticonPanel() {
        if (fragmentManager == null) {
            return;
        }

        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.icon_emoticon_pk);
        }
        // Removing the fragment restores the emoticon icon set just above, so button and panel
        // stay in step.
        fragmentManager.beginTransaction().remove(emoticonPanel).commit();
        panelShown = false;
    }

    protected void onEmoticonButtonClick() {
        // 在切换键盘和表情面板时，先隐藏键盘。
        hideKeyboard();

        // lazy initialize.
        if (emoticonPanel == null) {
            // Built once and reused, so its listener keeps feeding this controller's input.
            emoticonPanel = createEmoticonPanel();
        }
        if (panelShown) {
            hideEmoticonPanel();
            // 关闭表情面板后弹出软键盘
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The keyboard comes back 200 ms later, after the panel removal has been
                    // committed.
                    KeyboardUtils.showKeyboard((Activity) parent.getContext(), inputView);
                }
            }, 200);
        } else {
            // 软键盘收起之后再显示表情面板
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The panel is shown only after the keyboard has had 200 ms to collapse, so
                    // the two don't overlap.
                    showEmoticonPanel();
                }
            }, 200);
        }
    }

    protected PkEmoticonFragment createEmoticonPanel() {
        PkEmoticonFragment panel = PkEmoticonFragment.createPkInstance();
        panel.setListener(new EmoticonGridAdapter.OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem emoticonCode) {
                insertEmoticon(emoticonCode);
            }

            @Override
            public void onDeleteClick() {
                deleteLastChar();
            }
        });
        return panel;
    }

    protected void insertEmoticon(Emoticon.EmoticonItem emoticonCode) {
        int startIndex = inputView.getSelectionStart();
        Editable editable = inputView.getEditableText();
        if (editable != null) {
            // Inserts at the caret; a caret at the end or no selection (-1) falls through to
            // append, which gives the same result at the end.
            if (startIndex >= 0 && startIndex < editable.length()) {
                editable.insert(startIndex, emoticonCode.getCode());
            } else {
                editable.append(emoticonCode.getCode());
            }
        }
    }

    protected void deleteLastChar() {
        String oldText = inputView.getText().toString();
        if (!StringUtils2.isBlank(oldText)) {
            // A trailing emoticon code is deleted whole: if the text from the last "/{" to the end
            // is a known emoticon key, everything from that "/{" is cut. For example, "ok"
            // followed by one such code becomes "ok". Otherwise a single character is removed.
            int lastPos = oldText.lastIndexOf("/{");
            String newText;
            if (lastPos != -1) {
                String lastText = oldText.substring(lastPos);
                if (Emoticon.INSTANCE.getEmotions().containsKey(lastText)) {
                    newText = oldText.substring(0, lastPos);
                } else {
                    newText = oldText.substring(0, oldText.length() - 1);
                }
            } else {
                // With no "/{" in the text, only the last character is dropped; text that
                // StringUtils2 calls blank is left as it is.
                newText = oldText.substring(0, oldText.length() - 1);
            }
            inputView.setText(newText);
            inputView.setSelection(newText.length());
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Activity) parent.getContext(), inputView);
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard((Activity) parent.getContext(), inputView);
    }

    public void hide() {
        // Cancels pending panel or keyboard steps, so neither reappears after the bar is hidden.
        handler.removeCallbacksAndMessages(null);
        rootView.setVisibility(View.GONE);
        if (panelShown) {
            hideEmoticonPanel();
        }
        hideKeyboard();
    }

    /**
     * Receives the raw input text, including any leading or trailing spaces.
     */
    public interface OnSendListener {
        void onSend(String text);
    }
}
