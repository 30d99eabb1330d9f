/*
 * Provides the chat input bar for a multi-PK room: a ViewStub holding an edit box, a send button
 * and an emoticon toggle. The stub is inflated the first time the view model's show-input LiveData
 * fires. Typed text is capped at 100 characters. Sending wraps the text with the user's medal and
 * noble badge images, then passes it to the view model, whose result code decides whether the
 * panel closes. The emoticon panel is a child fragment swapped in and out below the input, and the
 * emoticonShown flag keeps the toggle icon, the panel and the keyboard in step. A click on the
 * IME-control view closes all of it.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.basesdk.pk.bean.UserPrivilege;
import com.yy.a.velrilor.basesdk.pk.bean.message.ExtraXmlBuilder;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter;
import com.yy.a.velrilor.widget.input.emoticon.PkEmoticonFragment;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MultiPkChatInputFragment extends ChannelTemplate<MultiPkViewModel> {
    View rootView;
    Unbinder unbinder;
    /**
     * Made visible together with the input and hidden with it; a click on it closes the input
     * panel.
     */
    @BindView(R.id.view_ime_control)
    View imeControl;
    /**
     * Inflated lazily, a single time; the result becomes emoticonContainer, so a null container
     * means the input views do not exist yet.
     */
    @BindView(R.id.vs_input)
    ViewStub vsInput;
    private TextView sendButton;
    private Button emoticonButton;
    private EditText inputEditText;
    private View emoticonContainer;
    /**
     * True only between showEmoticonPanel() and hideEmoticonPanel(); the hide paths check it, so a
     * removal is only committed for a panel that was added.
     */
    private boolean emoticonShown = false;
    private PkEmoticonFragment emoticonPanel;
    private MessageTextBinder richTextEditor;
    /**
     * Runs the delayed steps for keyboard, panel and focus: 200 ms after an emoticon toggle, and
     * 100 ms after becoming visible.
     */
    private Handler handler = new Handler();
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE, so the send button keeps its layout space while the text
            // is empty.
            if (CollectionUtils.isEmpty(s.toString())) {
                sendButton.setVisibility(View.INVISIBLE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
            // The length cap runs on every change; once it has trimmed the text to 100 characters,
            // any later callback sees exactly 100 characters and leaves the text alone.
            limitTextLength(s.toString());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(MultiPkViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multi_pk_chat_input,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Observed against the view lifecycle owner, so emissions stop after onDestroyView.
        observeUiState();
        return rootView;
    }

    private void observeUiState() {
        viewModel.getShowInputLiveData().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // The Void payload is ignored; every emission opens the input area.
                onInputRequested(aVoid);
            }

            public void onInputRequested(@Nullable Void aVoid) {
                showInputArea();
            }
        });
    }

    private void initInputViews() {
        // ViewStub.inflate() replaces the stub and can only work once, which is why
        // showInputArea() guards this call with the emoticonContainer null check.
        emoticonContainer = vsInput.inflate();
        inputEditText = emoticonContainer.findViewById(R.id.et_input);
        sendButton = emoticonContainer.findViewById(R.id.btn_send);
        emoticonButton = emoticonContainer.findViewById(R.id.btn_emoticon);
        richTextEditor = new MessageTextBinder(inputEditText);
        richTextEditor.setSpanBuilder(new EmoticonSpanBuilder(new
                EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        richTextEditor.addTextWatcher(textWatcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputClicked();
            }
        });
        emoticonContainer.findViewById(R.id.btn_emoticon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEmoticonButtonClicked();
                    }
                });
    }

    private void showInput() {
        emoticonContainer.setVisibility(View.VISIBLE);
        inputEditText.setFocusable(true);
        // Focus is requested before the keyboard is shown, so the keyboard targets this edit box.
        inputEditText.requestFocus();
        imeControl.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(getActivity(), inputEditText);
    }

    private void showInputArea() {
        if (emoticonContainer == null) {
            initInputViews();
        }
        showInput();
    }

    private void onSendClicked() {
        // The click is reported before any check, so attempts with empty text are counted as well.
        HiidoReporter.reportEvent("PKMultiRoom_clickchaticon");
        String message = inputEditText.getText().toString();
        // A blank message gets a toast; one that is empty after trimming is not sent at all.
        if (StringUtils2.isBlank(message)) {
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_empty);
        }
        if (CollectionUtils.isEmpty(message.trim())) {
            return;
        }
        // The edit box is cleared only when sendMessage() accepts the text; otherwise the text
        // stays for another try.
        if (sendMessage(message)) {
            inputEditText.setText(null);
        }
    }

    private void onInputClicked() {
        // Tapping the edit box while the emoticon panel is attached removes the panel.
        if (emoticonShown) {
            hideEmoticonPanel();
        }
    }

    protected void insertEmoticon(Emoticon.EmoticonItem item) {
        int cursorPos = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        if (editable != null) {
            // A cursor inside the text gets the code inserted at that point. A cursor at the end
            // (equal to the length) or no selection (-1) falls through to append; for the end case
            // this gives the same result.
            if (cursorPos >= 0 && cursorPos < editable.length()) {
                editable.insert(cursorPos, item.getCode());
            } else {
                editable.append(item.getCode());
            }
        }
    }

    protected void deleteLastChar() {
        String text = inputEditText.getText().toString();
        if (StringUtils2.isBlank(text)) {
            return;
        }
        // Takes everything from the last "/{" onward and drops it whole only if the emoticon map
        // has it as a key; otherwise one character goes. For "ok/{ab" the result is "ok" if "/{ab"
        // is a key, else "ok/{a". Text with no "/{" just loses its last character.
        int startIndex = text.lastIndexOf("/{");
        text = startIndex != -1 ? (Emoticon.INSTANCE.getEmotions().
                containsKey(text.substring(startIndex)) ? text.substring(0,
                startIndex) : text
                .substring(0, text.length() - 1)) : text
                .substring(0, text.length() - 1);
        inputEditText.setText(text);
        // Setting the text moves the cursor; this puts it back at the end.
        inputEditText.setSelection(text.length());
    }

    protected PkEmoticonFragment createEmoticonPanel() {
        PkEmoticonFragment emoticonPanel = PkEmoticonFragment
                .createPkInstance();
        // Routes panel taps back into this fragment: an emoticon click inserts at the cursor, and
        // the delete key calls deleteLastChar().
        emoticonPanel.setListener(new EmoticonGridAdapter
                .OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem item) {
                insertEmoticon(item);
            }

            @Override
            public void onDeleteClick() {
                deleteLastChar();
            }
        });
        return emoticonPanel;
    }

    protected void onEmoticonButtonClicked() {
        // The keyboard is hidden on every toggle. If the panel is showing, it goes and the
        // keyboard returns 200 ms later; otherwise the panel is attached 200 ms later. The panel
        // fragment is created once and reused.
        hideSoftKeyboard();
        if (emoticonPanel == null) {
            emoticonPanel = createEmoticonPanel();
        }
        if (emoticonShown) {
            hideEmoticonPanel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(getActivity(), inputEditText);
                }
            }, 200);

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmoticonPanel();
                }
            }, 200);
        }


    }

    private void hideEmoticonPanel() {
        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.multi_pk_emotion_icon);
        }
        // remove() needs emoticonPanel to be non-null; every caller first checks emoticonShown,
        // which is true only after showEmoticonPanel() has added this same panel.
        getChildFragmentManager()
                .beginTransaction()
                .remove(emoticonPanel)
                .commit();
        emoticonShown = false;
    }

    private void showEmoticonPanel() {
        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.multi_pk_keboard_icon);
        }
        // replace() drops anything else in the emotion area before adding the panel.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_emotion_area, emoticonPanel)
                .commit();
        emoticonShown = true;

        // Focus returns to the edit box 200 ms after the panel is attached, so inserted emoticons
        // land at its cursor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEditText != null) {
                    inputEditText.requestFocus();
                }

            }
        }, 200);
    }


    public boolean sendMessage(String message) {
        String htmlMessage = buildMessage(message);
        // The emoticon count is computed from the raw text, not from the HTML built on the line
        // above.
        int emojiCount = Emoticon.INSTANCE.formatEmoticonTextLength(message);

        int sendResult = viewModel.sendTextCode(htmlMessage, emojiCount);


        // Code 0 means sent: the panel closes and the caller clears the text. Code 1 shows the
        // guest-limit toast with the view model's max mic count. Any other code returns false and
        // keeps the text.
        switch (sendResult) {
            case 0:
                hideInputPanel();
                return true;
            case 1:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getFormattedString
                        (R.string.channel_send_text_guest_limited, viewModel.getMaxMicCount()));
                return false;
            default:
                return false;
        }
    }

    private void hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }


    private void hideInputPanel() {
        // Reverses showInput(): the container and IME control are hidden, the emoticon panel is
        // removed only if it is attached, and then the keyboard is dismissed.
        emoticonContainer.setVisibility(View.GONE);
        imeControl.setVisibility(View.GONE);
        if (emoticonShown) {
            hideEmoticonPanel();
        }
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }

    @Override
    public void onVisible() {
        // Focus is restored after 100 ms only if the input views were ever created; an attached
        // emoticon panel is closed on each return to visible.
        if (inputEditText != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEditText.requestFocus();
                }
            }, 100);
        }

        if (emoticonShown) {
            hideEmoticonPanel();
        }
    }

    @Override
    public void onInvisible() {
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
    }

    // Attaches the user's medal and noble badge images to the message as extras.
    private String buildMessage(String message) {
        PkUser user = viewModel.getCurrentPkExtra();
        List<MessageExtra> extraList = new ArrayList<>();

        List<UserPrivilege> privileges = user.privileges;
        // Sorting first makes medal order follow the privileges' natural ordering.
        Collections.sort(privileges);
        if (!CollectionUtils.isEmpty(privileges)) {
            for (int i = 0; i < privileges.size(); i++) {
                UserPrivilege privilege = privileges.get(i);
                MedalInfo medalInfo = viewModel.getPkRoomInfo((int) privilege.type,
                        (int) privilege.effectId);
                if (medalInfo != null) {
                    MessageExtra.ExtraImg img = new MessageExtra.ExtraImg();
                    img.setPosition(0);
                    // Priority uses the privilege index, not the count of extras so far: if
                    // privilege 0 has no medal, the next medal gets 101, not 100.
                    img.setPriority(i + 100);
                    img.setUrl(medalInfo
                            .getMedalIcon());
                    extraList.add(new MessageExtra("yypk_common_android",
                            Arrays.asList(img)));
                }

            }
        }

        // The noble badge is added only when there are fewer than three medal extras and the noble
        // level is positive. Its priority is 1000 plus the level, so level 5 gives 1005, while
        // medals start at 100.
        if (extraList.size() < 3 && user.nobleLevel.getValue() > 0) {
            MessageExtra.ExtraImg img = new MessageExtra.ExtraImg();
            img.setPosition(0);
            img.setPriority(1000 + user.nobleLevel.getValue());
            img.setUrl(user.getBadgeUrl());
            extraList.add(new MessageExtra("yypk_common_android", Arrays.asList(img)));
        }

        return ExtraXmlBuilder.buildExtraXml(extraList, message);
    }

    private void limitTextLength(String str) {
        // Text over 100 characters is cut to its first 100, the cursor goes to the end and a
        // too-long toast is shown; for 105 characters, the last 5 are dropped.
        if (!CollectionUtils.isEmpty(str) && str.length() > 100) {
            inputEditText.setText(str.substring(0, 100));
            inputEditText.setSelection(inputEditText.getEditableText().toString().length());
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_to_long);
        }
    }

    @OnClick(R.id.view_ime_control)
    public void onClick(View v) {
        switch (v.getId()) {
            // The IME-control view is the only one bound to this handler.
            case R.id.view_ime_control:
                hideInputPanel();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() nulls the bound fields and throws if called a second time.
        unbinder.unbind();
    }
}
