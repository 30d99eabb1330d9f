/*
 * Hosts the PK channel's overlay layer: the gift panels, a text input with an emoticon panel, a
 * red-packet view and an activity web pop window. onCreate() subscribes to view-model events. Gift
 * events swap in the portrait or landscape gift panel, the input event inflates the input stub on
 * first use, and red-packet, activity and channel data drive the pop-up views. Sending wraps the
 * text with badge images and hands it to the view model, whose result code decides whether the
 * input closes. Delayed UI steps share one main-looper handler and are cancelled in
 * onDestroyView().
 */
package com.yy.a.velrilor.channel.channelpk.layer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.data.params.ActivityInfoParam;
import com.yy.app.velrilor.basesdk.data.params.TitleParam;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.basesdk.pk.bean.UserPrivilege;
import com.yy.a.velrilor.basesdk.pk.bean.message.ExtraXmlBuilder;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.a.velrilor.basesdk.pk.event.PkAnchorInfoEvent;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.activity.redpackage.SpringRedPackageView;
import com.yy.a.velrilor.channel.channelpk.fragment.PkGiftFragment;
import com.yy.a.velrilor.channel.channelpk.fragment.PkGiftLandscapeFragment;
import com.yy.a.velrilor.channel.channelpk.fragment.PkGiftSendFragment;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.widget.ActWebPopWindow;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PkChannelTemplateLayer_1 extends ChannelTemplate<PkChannelViewModel> {

    /**
     * True while the emoticon panel is placed in its area; toggle, tap, hide and onShow() read it
     * to choose between the panel and the keyboard.
     */
    private boolean emoticonShown = false;
    /**
     * Main-looper handler: every delayed runnable here runs on the UI thread and is removed in
     * onDestroyView().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The bound fields are filled by the generated binding in onCreateView() and set back to null
     * by unbind() in onDestroy().
     */
    @BindView(R.id.act_web_popwindow)
    ActWebPopWindow actWebPopWindow;
    @BindView(R.id.view_ime_control)
    View imeControl;
    @BindView(R.id.act_red_envelope)
    SpringRedPackageView redPackageView;
    @BindView(R.id.vs_input)
    ViewStub vsInput;
    /**
     * Stays null until initInputViews() inflates the stub; showInput() relies on this to inflate
     * only once, and the input widgets below stay null until then too.
     */
    private View inputLayout;
    private Button sendButton;
    private Button emoticonButton;
    private EditText inputEditText;
    private MessageTextBinder richTextController;
    Unbinder butterknifeUnbinder;
    private PkEmoticonFragment emoticonPanel;

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The send button is INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the text is empty.
            if (CollectionUtils.isEmpty(editable.toString())) {
                sendButton.setVisibility(View.INVISIBLE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
            // When the text is too long, limitInputLength() calls setText(), which runs this
            // watcher again with the shortened text.
            limitInputLength(editable.toString());
        }
    };

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(getActivity(), inputEditText);
        }
    };
    private Runnable showEmoticonRunnable = () -> showEmoticonPanel();
    private Runnable focusInputRunnable = new Runnable() {
        @Override
        public void run() {
            if (inputEditText != null) {
                inputEditText.requestFocus();
            }
        }
    };
    /**
     * The entry is read when the runnable runs, so a newer value posted during the delay is the
     * one shown.
     */
    private Runnable redPacketRunnable = new Runnable() {
        @Override
        public void run() {
            PkAnchorInfoEvent redPacketEntry = viewModel.getRedPacketData().getValue();
            if (redPackageView != null && redPacketEntry != null) {
                redPackageView.enqueue(redPacketEntry.anchorUid, redPacketEntry.totalTime);
            }
        }
    };

    public static PkChannelTemplateLayer_1 newInstance() {
        return new PkChannelTemplateLayer_1();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must be assigned before the observers below, since each one reads it.
        viewModel = getViewModel(PkChannelViewModel.class);

        // Both gift observers ignore the Boolean payload; which event fires is what selects the
        // orientation.
        viewModel.getPortraitGiftEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                switchGiftFragment(false);
            }
        });

        viewModel.getLandscapeGiftEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                switchGiftFragment(true);
            }
        });

        // The observers are tied to this fragment's lifecycle, so LiveData delivers only while it
        // is started and drops them on destroy.
        viewModel.getShowInputEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                showInput();
            }
        });

        viewModel.getRedPacketData().observe(this, new Observer<PkAnchorInfoEvent>() {
            @Override
            public void onChanged(@Nullable PkAnchorInfoEvent redPacketEntry) {
                onRedPacketUpdate(redPacketEntry);
            }
        });

        viewModel.getActivityInfoData().observe(this, new Observer<ActivityInfoParam>() {
            @Override
            public void onChanged(@Nullable ActivityInfoParam activityInfoParam) {
                onActBannerUpdate(activityInfoParam);
            }
        });

        viewModel.getChannelEvent().observe(this, new Observer<TitleParam>() {
            @Override
            public void onChanged(@Nullable TitleParam titleParam) {
                onActDataUpdate(titleParam);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout parameters are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_pk_template_layer_1, null);
        // The unbinder is kept so that onDestroy() can release these bindings.
        butterknifeUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        // The red-packet view is stopped before the superclass pause runs.
        if (redPackageView != null) {
            redPackageView.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Pending runnables are removed here so none of them touches views after the view
            // hierarchy is gone.
            handler.removeCallbacks(showKeyboardRunnable);
            handler.removeCallbacks(showEmoticonRunnable);
            handler.removeCallbacks(focusInputRunnable);
            handler.removeCallbacks(redPacketRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder throws on a second unbind, so this must pair with exactly one bind in
        // onCreateView().
        if (butterknifeUnbinder != null) {
            butterknifeUnbinder.unbind();
        }
    }

    /**
     * Each orientation's panel is created on first use and reused afterwards; giftFragment is the
     * panel last passed to showGiftSendFragment().
     */
    private PkGiftFragment portraitGiftFragment;
    private PkGiftLandscapeFragment landscapeGiftFragment;
    private PkGiftSendFragment giftFragment;

    @OnClick(R.id.view_ime_control)
    public void onClick(View view) {
        if (view.getId() == R.id.view_ime_control) {
            hideInput();
        }
    }

    private void switchGiftFragment(boolean landscape) {
        // The panel itself is added or shown through showGiftSendFragment(), which commits its own
        // transaction on this fragment's child manager.
        FragmentTransaction fragmentTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
        if (landscape) {
            if (landscapeGiftFragment == null) {
                landscapeGiftFragment = PkGiftLandscapeFragment.newInstance();
            }
            showGiftSendFragment(landscapeGiftFragment);
        } else {
            if (portraitGiftFragment == null) {
                portraitGiftFragment = PkGiftFragment.newInstance();
            }
            showGiftSendFragment(portraitGiftFragment);
        }
        fragmentTransaction.commit();
    }

    private void hideGiftFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Only a panel that is attached and added is hidden; giftFragment is kept, so the next
        // show of the same panel re-shows it.
        if (giftFragment != null && giftFragment.isAdded() && !giftFragment.isDetached()) {
            fragmentTransaction.hide(giftFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Shows the given gift panel, adding it to the panel area the first time,
     * and hides the previously shown one.
     *
     * @param giftSendFragment target gift panel
     */
    public void showGiftSendFragment(PkGiftSendFragment giftSendFragment) {
        // Does nothing unless isAdded() holds and isDetached() does not; giftFragment is then left
        // unchanged.
        if (!isAdded() || isDetached()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A panel added earlier is shown again and onResume() is called on it; a new one is added
        // to the panel area.
        if (giftSendFragment.isAdded()) {
            fragmentTransaction.show(giftSendFragment);
            giftSendFragment.onResume();
        } else {
            fragmentTransaction.add(R.id.fl_gift_panel_area, giftSendFragment);
        }
        // The previous panel is hidden only when it differs from the new one and isAdded() holds
        // for it; showing the current panel again only logs.
        if (giftFragment != null && giftFragment != giftSendFragment && giftFragment.isAdded()) {
            fragmentTransaction.hide(giftFragment);
        } else {
            Logger.debug(this, " currGiftFragment hide failed..");
        }
        fragmentTransaction.commit();
        // Recorded as current even when it is the same panel shown again.
        giftFragment = giftSendFragment;
    }

    // region Send Text
    private void initInputViews() {
        // ViewStub.inflate() works only once, which is why showInput() calls this only while
        // inputLayout is null.
        inputLayout = vsInput.inflate();

        inputEditText = (EditText) inputLayout.findViewById(R.id.et_input);
        sendButton = (Button) inputLayout.findViewById(R.id.btn_send);
        emoticonButton = (Button) inputLayout.findViewById(R.id.btn_emoticon);

        // The binder renders emoticon codes in the field as middle-size icons, and the length and
        // send-button watcher is attached through it.
        richTextController = new MessageTextBinder(inputEditText);
        richTextController.setSpanBuilder(new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        richTextController.addTextWatcher(inputTextWatcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputClicked();
            }
        });

        inputLayout.findViewById(R.id.btn_emoticon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmoticonPanel();
            }
        });
    }

    private void showInputView() {
        inputLayout.setVisibility(View.VISIBLE);
        // The field is made focusable before requesting focus so the keyboard can attach to it.
        inputEditText.setFocusable(true);
        inputEditText.requestFocus();

        // The full-area imeControl catches taps outside the input; its click handler calls
        // hideInput().
        imeControl.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(getActivity(), inputEditText);
    }

    private void showInput() {
        if (inputLayout == null) {
            initInputViews();
        }
        showInputView();
    }

    private void sendMessage() {
        String content = inputEditText.getText().toString();
        // Blank text such as "  " shows the empty-text toast, and the trim check below then skips
        // sending.
        if (StringUtils2.isBlank(content)) {
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_empty);
        }
        // Text with content is sent untrimmed, so " hi " goes out with its spaces; the field is
        // cleared only when sendText() reports success.
        if (!CollectionUtils.isEmpty(content.trim())) {
            if (sendText(content)) {
                inputEditText.setText(null);
            }
        }
    }

    private void onInputClicked() {
        if (emoticonShown) {
            hideEmoticonPanel();
        }
    }

    protected void insertEmoticon(Emoticon.EmoticonItem bean) {
        // A caret inside the text inserts the code there; a caret at the end (start equal to the
        // length) or -1 appends. With "ab", a caret at 1 gives "a" + code + "b", and a caret at 2
        // appends.
        int start = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        if (null != editable) {
            if ((start >= 0) && (start < editable.length())) {
                editable.insert(start, bean.getCode());
            } else {
                editable.append(bean.getCode());
            }
        }
    }

    protected void deleteLastInput() {
        String text = inputEditText.getText().toString();
        if (StringUtils2.isBlank(text)) {
            return;
        }
        // Deletion takes off a whole emoticon code when the text ends with one, otherwise one
        // character.
        int iconIndex = text.lastIndexOf("/{");
        if (iconIndex != -1) {
            // Everything from the last "/{" on must be exactly a known code; a code followed by
            // "!" fails this lookup, so only the "!" is removed.
            String emoticonCode = text.substring(iconIndex);
            if (Emoticon.INSTANCE.getEmotions().containsKey(emoticonCode)) {
                text = text.substring(0, iconIndex);
            } else {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            text = text.substring(0, text.length() - 1);
        }
        inputEditText.setText(text);
        // After rewriting the text, the caret is moved to the end.
        inputEditText.setSelection(text.length());
    }

    protected PkEmoticonFragment createEmoticonPanel() {
        PkEmoticonFragment pkEmoticonFragment = PkEmoticonFragment.createPkInstance();
        // Panel taps insert at the caret, and its delete key removes the last emoticon or
        // character.
        pkEmoticonFragment.setListener(new EmoticonGridAdapter.OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem emoticon) {
                insertEmoticon(emoticon);
            }

            @Override
            public void onDeleteClick() {
                deleteLastInput();
            }
        });
        return pkEmoticonFragment;
    }

    protected void toggleEmoticonPanel() {
        // The keyboard is hidden first; the panel or keyboard then appears 200 ms later through
        // the handler, which onDestroyView() cancels.
        hideKeyboard();
        // A single panel instance is created lazily and reused across toggles.
        if (emoticonPanel == null) {
            emoticonPanel = createEmoticonPanel();
        }
        // An open panel is removed and the keyboard comes back after 200 ms; a closed panel is
        // shown after 200 ms while the keyboard stays hidden.
        if (emoticonShown) {
            hideEmoticonPanel();
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            handler.postDelayed(showEmoticonRunnable, 200);
        }
    }

    private void hideEmoticonPanel() {
        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.icon_emoticon_pk);
        }
        // The panel fragment is removed rather than hidden, and the button switches back to the
        // emoticon icon.
        getChildFragmentManager().beginTransaction().remove(emoticonPanel).commit();
        emoticonShown = false;
    }

    private void showEmoticonPanel() {
        if (emoticonButton != null) {
            emoticonButton.setBackgroundResource(R.drawable.ic_keyboard);
        }
        // The panel replaces whatever occupies the emoticon area, the button shows the keyboard
        // icon, and the input regains focus 200 ms later.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_emotion_area, emoticonPanel).commit();
        emoticonShown = true;
        handler.postDelayed(focusInputRunnable, 200);
    }

    public boolean sendText(String text) {
        String messageStr = buildMessage(text);
        // The view model receives the length as counted by the emoticon formatter, alongside the
        // raw text.
        int textLength = Emoticon.INSTANCE.formatEmoticonTextLength(text);
        // Code 0 closes the input and returns true so the caller clears the field. Code 1 shows
        // the guest-limit toast with getMaxMicCount(), and any other code fails silently.
        switch (viewModel.sendTextCode(messageStr, textLength)) {
            case 0:
                hideInput();
                return true;
            case 1:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getFormattedString(R.string.channel_send_text_guest_limited, viewModel.getMaxMicCount()));
                return false;
            default:
                return false;
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }

    private void hideInput() {
        // The input and its tap-catching overlay are hidden, an open emoticon panel is removed,
        // and the keyboard is dismissed.
        inputLayout.setVisibility(View.GONE);
        imeControl.setVisibility(View.GONE);
        if (emoticonShown) {
            hideEmoticonPanel();
        }
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
    }

    @Override
    public void onShow() {
        if (inputEditText != null) {
            // Refocus only once the input views exist; the 100 ms delay goes through the handler
            // so onDestroyView() can cancel it.
            handler.postDelayed(focusInputRunnable, 100);
        }
        // Becoming visible again always starts with the emoticon panel closed.
        if (emoticonShown) {
            hideEmoticonPanel();
        }
    }

    @Override
    public void onHide() {
        if (inputEditText != null) {
            // Clearing focus on hide stops the field from holding input focus while the layer is
            // not shown.
            inputEditText.clearFocus();
        }
    }

    // Wraps the message with the sender's privilege and noble badge images
    private String buildMessage(String message) {
        // Privilege medals become badge images first, then the noble badge may be added. All of
        // them are handed with the text to ExtraXmlBuilder.
        PkUser pkInfoBean = viewModel.getPkInfoBean();
        List<MessageExtra> messageExtraList = new ArrayList<>();

        List<UserPrivilege> privileges = pkInfoBean.privileges;
        // The sort happens in place, so the privilege list held by pkInfoBean keeps the new order.
        Collections.sort(privileges);
        if (!CollectionUtils.isEmpty(privileges)) {
            for (int i = 0; i < privileges.size(); i++) {
                UserPrivilege userPrivilege = privileges.get(i);
                MedalInfo medalInfo = viewModel.getPkBean((int) userPrivilege.type, (int) userPrivilege.effectId);
                if (medalInfo != null) {
                    MessageExtra.ExtraImg extraImg = new MessageExtra.ExtraImg();
                    extraImg.setPosition(0);
                    // Priority comes from the index in the sorted list, so gaps can occur. With
                    // three privileges where the second has no medal, the priorities are 100 and
                    // 102.
                    extraImg.setPriority(100 + i);
                    extraImg.setUrl(medalInfo.getMedalIcon());
                    messageExtraList.add(new MessageExtra("yypk_common_android", Arrays.asList(extraImg)));
                }
            }
        }

        // The noble badge is added only when fewer than three medal images were collected and the
        // noble level is positive; level 5 gets priority 1005.
        if (messageExtraList.size() < 3 && pkInfoBean.nobleLevel.getValue() > 0) {
            MessageExtra.ExtraImg nobleImg = new MessageExtra.ExtraImg();
            nobleImg.setPosition(0);
            nobleImg.setPriority(1000 + pkInfoBean.nobleLevel.getValue());
            nobleImg.setUrl(pkInfoBean.getBadgeUrl());
            messageExtraList.add(new MessageExtra("yypk_common_android", Arrays.asList(nobleImg)));
        }

        return ExtraXmlBuilder.buildExtraXml(messageExtraList, message);
    }

    @Override
    public boolean onBackPressed() {
        // The gift panel is hidden first, and the return value is whatever the superclass decides.
        hideGiftFragment();
        return super.onBackPressed();

    }

    // endregion

    private void limitInputLength(String text) {
        if (CollectionUtils.isEmpty(text)) {
            return;
        }
        // Text over 100 characters is cut to its first 100. For example, a 105-character paste
        // keeps 100, moves the caret to the end and shows the too-long toast. The re-entered
        // watcher then sees exactly 100 characters and stops.
        if (text.length() > 100) {
            inputEditText.setText(text.substring(0, 100));
            Editable editable = inputEditText.getEditableText();
            int selectionLocation = editable.toString().length();
            inputEditText.setSelection(selectionLocation);
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_to_long);
        }
    }

    private void onRedPacketUpdate(PkAnchorInfoEvent redPacketEntry) {
        if (null == redPacketEntry) {
            return;
        }
        if (null == redPackageView) {
            return;
        }
        // Only packets that arrived just now are shown
        if (Math.abs(System.currentTimeMillis() - redPacketEntry.timestamp) < 2000) {
            handler.postDelayed(redPacketRunnable, 300);
        }
    }

    private void onActBannerUpdate(ActivityInfoParam activityInfoParam) {
        if (actWebPopWindow != null) {
            // The activity info is forwarded only while the pop window is bound.
            actWebPopWindow.showWebView(activityInfoParam.getInfo());
        }
    }

    private void onActDataUpdate(TitleParam titleParam) {
        if (actWebPopWindow != null) {
            try {
                // The channel event's value is read as JSON. A missing actId passes "" to
                // removeWebView(), and a parse failure is logged while nothing is removed.
                String actId = new JSONObject(titleParam.getValue()).optString("actId", "");
                actWebPopWindow.removeWebView(actId);
            } catch (JSONException e) {
                Logger.error(this, e);
            }
        }
    }
}
