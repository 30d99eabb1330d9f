/*
 * Runs the default channel's chat input bar: a text box with an emoticon panel, a flower button
 * with its remaining count, and a gift button, all driven by ChannelDefaultViewModel. onCreate
 * fetches the view model, and onCreateView binds the views and registers LiveData observers. Those
 * observers feed user-list, gift-result, counter, flower-send, panel-state and follow events back
 * into the views and the lazily created gift panel controller. Every text edit passes through
 * onInputTextChanged, which swaps the flower area for the send button and re-evaluates the gift
 * button. The emoticon panel's shown state lives in the view model's live-state LiveData: the show
 * and hide methods write it, and an observer copies it into emoticonPanelShown. A main-thread
 * Handler carries the delayed keyboard and panel switches and the one-second flower timer, and
 * onDestroyView cancels all of them.
 */
package com.yy.a.velrilor.channel.channeldefault.textinput;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.ent.bean.EntCounters;
import com.yy.a.velrilor.basesdk.ent.bean.FlowerInfo;

import com.yy.a.velrilor.basesdk.ent.event.CountersEvent;
import com.yy.a.velrilor.basesdk.ent.event.GiftResultEvent;
import com.yy.a.velrilor.basesdk.ent.event.IdsEvent;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftAmountInput;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftPanelController;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.CustomEditText;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonFragment;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter.OnEmoticonActionListener;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

/**
 * 默认频道聊天输入
 */
public class DefaultChannelInputFragment extends ChannelTemplate<ChannelDefaultViewModel> implements OnEmoticonActionListener {

    @BindView(R.id.btn_flower)
    ImageView btnFlower;
    @BindView(R.id.tv_flower_count)
    TextView tvFlowerCount;
    @BindView(R.id.flower_contanier)
    RelativeLayout flowerContanier;
    @BindView(R.id.rl_gift_amount_input)
    ViewStub amountInputStub;
    @BindView(R.id.et_input)
    CustomEditText etInput;
    @BindView(R.id.btn_emoticon)
    Button btnEmoticon;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_gift)
    Button btnGift;
    /**
     * Inflated layout root; showGiftPanel casts it to both RelativeLayout and
     * ResizeRelativeLayout, so the layout's root element must satisfy both casts.
     */
    private View rootView;
    /**
     * 魅力值相关信息
     */
    private FlowerInfo flowerInfo;

    /**
     * Created on the first gift button click and null until then; every observer and
     * updateGiftButtonVisibility check it before use, so gift results that arrive earlier are
     * dropped.
     */
    private GiftPanelController giftDialog;
    @BindView(R.id.v_login_check)
    View loginCheck;
    @BindView(R.id.v_control_emotion)
    View controlEmotion;
    private AnimationSet flowerAnimation;
    /**
     * Posting all three runnables to this one main-looper handler lets onDestroyView cancel them
     * in one place.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by the amount input's shown callback and back to false on dismiss or confirm.
     */
    private boolean giftInputShown = false;
    /**
     * Copy of the view model's live-state value; toggleEmoticonPanel reads it to decide whether to
     * open or close the panel.
     */
    private boolean emoticonPanelShown = false;

    /**
     * Posted 200 ms after the emoticon panel is hidden, so the keyboard opens only after the panel
     * change.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(getActivity(), etInput);
        }
    };

    /**
     * Posted 200 ms after the keyboard is hidden, so the panel opens only after the keyboard
     * change.
     */
    private Runnable openEmoticonPanelRunnable = new Runnable() {
        @Override
        public void run() {
            showEmoticonPanel();
        }
    };

    // 每秒累加一次计时，最多到 300 秒
    private Runnable flowerCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (flowerInfo != null && flowerInfo.elapsedSeconds < 300) {
                flowerInfo.elapsedSeconds++;
                handler.postDelayed(this, 1000);
            } else {
                // Reached once the counter hits 300 or flowerInfo is null, which ends the chain.
                // For example, starting at 298 the runs go 299, then 300, and the third run lands
                // here. If flowers are still below maxFlowers, the view model's paid gift state is
                // cleared.
                if (flowerInfo != null && flowerInfo.flowers < flowerInfo.maxFlowers) {
                    viewModel.clearPaidGift();
                }
            }
        }
    };


    private GiftAmountInput amountInput;
    /**
     * Wraps etInput and exposes it again through getEditText(); onResume reads the text through
     * it, so it must be created in onCreateView before any resume.
     */
    protected MessageTextBinder emoticonTextWatcher;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before onCreateView registers observers on it.
        viewModel = getViewModel(ChannelDefaultViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_default_channel_chat_input, container, false);
        // Binding must come before anything touches etInput or the other bound views, including
        // the text watcher set up just below.
        unbinder = ButterKnife.bind(this, rootView);

        // setup etInput
        emoticonTextWatcher = new MessageTextBinder(etInput);
        // Emoticon codes typed or inserted into the box are turned into spans built with the
        // MIDDLE icon size filter.
        emoticonTextWatcher.setSpanBuilder(new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        // Only afterTextChanged is used. When onInputTextChanged truncates over-long text with
        // setText, this watcher fires once more with the shortened text.
        emoticonTextWatcher.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputTextChanged(s);
            }
        });


        // Observers are tied to getViewLifecycleOwner, so they stop delivering after onDestroyView
        // and start again with a new view.
        bindViewModelObservers();

        return rootView;
    }

    private void bindViewModelObservers() {

        // Each observer is raw and casts its value, so a value of another type would throw
        // ClassCastException; a null value is ignored. On a user-list message, the gift panel gets
        // the same getCurrentChannelTime() value that updateGiftButtonVisibility treats as the
        // first mic uid.
        viewModel.getKickLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object channelUserListMessage) {
                onUsersChanged((ChannelUserListMessage) channelUserListMessage);
            }

            public void onUsersChanged(@Nullable ChannelUserListMessage message) {
                if (message != null) {
                    if (giftDialog != null) {
                        giftDialog.setMicSpeaker(viewModel.getCurrentChannelTime());
                    }
                }
            }

        });
        viewModel.getRoomLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object giftResultEvent) {
                onGiftResult((GiftResultEvent) giftResultEvent);
            }

            public void onGiftResult(@Nullable GiftResultEvent event) {
                if (event != null) {
                    if (giftDialog != null) {
                        giftDialog.onSendResult(event.getResult());
                    }
                }
            }

        });

        // Each counters event builds a new FlowerInfo, replaces the current one and restarts the
        // one-second timer.
        viewModel.getBannerLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object countersEvent) {
                onCountersChanged((CountersEvent) countersEvent);
            }

            public void onCountersChanged(@Nullable CountersEvent event) {
                if (event != null) {
                    updateFlowerInfo(toFlowerInfo(event.getCounters()));
                }
            }

        });

        // The event's roomId, toId and giftId are passed as onFlowerSent's resultCode, remain and
        // counter, in that order.
        viewModel.getMicLiveData2().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object idsEvent) {
                onIdsChanged((IdsEvent) idsEvent);
            }

            public void onIdsChanged(@Nullable IdsEvent event) {
                if (event != null) {
                    onFlowerSent(event.roomId, event.toId, event.giftId);
                }
            }

        });

        // A true value focuses the input and shows the keyboard icon on the emoticon button; false
        // shows the emoticon icon. showEmoticonPanel and hideEmoticonPanel are the writers here.
        viewModel.getLiveStateLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onLiveStateChanged((Boolean) object);
            }

            public void onLiveStateChanged(@Nullable Boolean liveState) {
                if (liveState != null) {
                    emoticonPanelShown = liveState.booleanValue();
                    if (etInput != null && emoticonPanelShown) {
                        etInput.requestFocus();
                    }

                    if (btnEmoticon != null) {
                        btnEmoticon.setBackgroundResource(emoticonPanelShown ? R.drawable.ic_keyboard : R.drawable.ic_channel_chat_emoticon);
                    }
                }
            }

        });

        // Only a true signal acts: it closes the panel, clears focus and hides the keyboard. False
        // and null are ignored.
        viewModel.getFollowSignal().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object aBoolean) {
                onFollowSignal((Boolean) aBoolean);
            }

            public void onFollowSignal(@Nullable Boolean signal) {
                if (signal != null) {
                    if (signal) {
                        hideInputAndPanel();
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the text handling so the flower, send and gift buttons match whatever text
        // survived the pause.
        onInputTextChanged(emoticonTextWatcher.getEditText().getEditableText());
        if (viewModel.isLogin()) {
            viewModel.clearPaidGift();
            loginCheck.setVisibility(View.GONE);
        } else {
            // When not logged in, the loginCheck overlay is shown, and clicks on it open the login
            // screen via onViewClicked.
            loginCheck.setVisibility(View.VISIBLE);
        }
    }


    private void onInputTextChanged(Editable editable) {
        String text = editable.toString();
        // Empty text shows the flower area and hides send, and non-empty text does the reverse.
        // The null checks skip this work after unbind has cleared the fields.
        if (flowerContanier != null && btnSend != null) {
            flowerContanier.setVisibility(CollectionUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            btnSend.setVisibility(!CollectionUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            updateGiftButtonVisibility(CollectionUtils.isEmpty(text));
        }

        if (etInput != null) {
            // Caps the input at 100 characters. For example, pasting 120 characters leaves the
            // first 100, puts the caret at the end and shows the too-long toast.
            if (!CollectionUtils.isEmpty(text) && text.length() > 100) {
                etInput.setText(text.substring(0, 100));
                etInput.setSelection(etInput.getEditableText().toString().length());
                ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_to_long);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. Removing the callbacks afterwards keeps the timer and
        // the delayed keyboard or panel runnables from running against a destroyed view.
        unbinder.unbind();
        handler.removeCallbacks(flowerCountdownRunnable);
        handler.removeCallbacks(showKeyboardRunnable);
        handler.removeCallbacks(openEmoticonPanelRunnable);

    }

    @Override
    public void onInvisible() {
        if (etInput != null) {
            etInput.requestFocus();
        }
    }

    @Override
    public void onVisible() {
        if (etInput != null) {
            etInput.clearFocus();
        }
    }

    /**
     * One handler serves all six clickable ids, which the binding class wires through debouncing
     * listeners.
     */
    @OnClick({R.id.btn_emoticon, R.id.btn_send, R.id.btn_flower, R.id.btn_gift, R.id.v_login_check, R.id.v_control_emotion})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.btn_flower:
                sendFlower();
                break;
            case R.id.btn_emoticon:
                toggleEmoticonPanel();
                break;
            case R.id.btn_gift:
                showGiftPanel();
                break;
            case R.id.v_login_check:
                ActivityNavigator.openLogin(getActivity());
                break;
            case R.id.v_control_emotion:
                hideEmoticonPanel();
                // Tapping the overlay closes the emoticon panel and reopens the keyboard 200 ms
                // later.
                handler.postDelayed(showKeyboardRunnable, 200);
                break;
        }
    }

    /**
     * Direction comes from emoticonPanelShown. Opening hides the keyboard first and opening
     * closing hides the panel first; the other half follows 200 ms later.
     */
    private void toggleEmoticonPanel() {
        if (emoticonPanelShown) {
            hideEmoticonPanel();
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            KeyboardUtils.hideKeyboard(getActivity(), etInput);
            handler.postDelayed(openEmoticonPanelRunnable, 200);
        }
    }

    private void showEmoticonPanel() {
        FragmentManager childFm = getChildFragmentManager();
        FragmentTransaction transaction = childFm.beginTransaction();
        // toggle the fragment
        Fragment f = childFm.findFragmentById(R.id.fl_extra);
        // The first open creates an EmoticonFragment in fl_extra and registers this fragment as
        // its listener. Later opens only show the existing fragment found in that container.
        if (f == null) {
            transaction.replace(R.id.fl_extra, f = EmoticonFragment.newInstance());
            ((EmoticonFragment) f).setListener(this);
        } else {
            transaction.show(f);
        }
        transaction.commit();
        // Writing true here reaches the live-state observer, which updates emoticonPanelShown,
        // focus and the button icon.
        viewModel.getLiveStateLiveData().setValue(true);
        controlEmotion.setVisibility(View.VISIBLE);
    }

    private void hideEmoticonPanel() {
        FragmentManager childFm = getChildFragmentManager();
        FragmentTransaction transaction = childFm.beginTransaction();
        Fragment f = childFm.findFragmentById(R.id.fl_extra);
        // A commit happens only if a panel fragment exists, but the live state is set to false and
        // the overlay hidden either way.
        if (f != null) {
            transaction.hide(f);
            transaction.commit();
        }
        viewModel.getLiveStateLiveData().setValue(false);
        controlEmotion.setVisibility(View.GONE);
    }

    private void sendFlower() {
        // The checks run in order: missing flowerInfo or a non-speaker mic style fails first, then
        // no flowers, then a zero channel time. Only after all pass is the send notice issued.
        if (flowerInfo == null || !viewModel.isMicStyleSpeaker()) {
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_flower_error);
            return;
        }

        if (flowerInfo.flowers <= 0 || viewModel.getCurrentChannelTime() == 0) {
            if (flowerInfo.flowers <= 0) {
                // Shows the seconds left in the cycle; for example, cycleSeconds 300 and
                // elapsedSeconds 120 give 180.
                ToastUtil.showLongToast(getActivity(), ResourceUtil.getFormattedString(R.string.flower_lack, flowerInfo.cycleSeconds - flowerInfo.elapsedSeconds));
            } else {
                ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_flower_error);
            }
            return;
        }

        // 正常发送
        viewModel.sendGiftNotice(viewModel.getCurrentChannelTime(), viewModel.getFirstMicNick(), viewModel.getLoginNick());
    }

    private void showGiftPanel() {
        // Returns early whenever LoginGuard.checkLogin returns true.
        if (LoginGuard.checkLogin(getActivity())) {
            return;
        }

        // The controller and amount input are built once and reused. The amount input reports back
        // through the callbacks below, and the controller is handed the amount input as its panel
        // listener.
        if (giftDialog == null) {
            giftDialog = new GiftPanelController(this, (RelativeLayout) rootView, viewModel);
            amountInput = new GiftAmountInput(getActivity(), amountInputStub, (ResizeRelativeLayout) rootView, new GiftAmountInput.AmountInputListener() {
                @Override
                public void onInputShown() {
                    giftInputShown = true;
                    // sizeChangedReason is a static field, so it is shared by every
                    // ResizeRelativeLayout. It stays ON_INPUT_GIFT_AMOUNT while the amount input
                    // is open and goes back to OTHER on dismiss or confirm.
                    ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.ON_INPUT_GIFT_AMOUNT;
                }

                @Override
                public void onInputDismissed() {
                    giftInputShown = false;
                    giftDialog.showPanel(false);
                    ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.OTHER;
                }

                @Override
                public String onAmountConfirmed(String amount) {
                    giftInputShown = false;
                    giftDialog.showPanel(false);
                    // The confirmed amount goes to the panel as a notice after the panel is
                    // reshown; the null return value is passed back to GiftAmountInput.
                    giftDialog.setNotice(amount);
                    ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.OTHER;
                    return null;
                }
            });
            giftDialog.setPanelListener(amountInput);
            refreshGiftPanel();
        }

        giftDialog.showPanel(true);
    }

    private void refreshGiftPanel() {
        // Loads the paid gift list into the panel, then re-evaluates the button against the
        // current text.
        giftDialog.updateGiftList(viewModel.getPaidGiftList());
        updateGiftButtonVisibility(CollectionUtils.isEmpty(emoticonTextWatcher.getEditText().getEditableText().toString()));
    }

    /**
     * Every call also pushes the current first mic uid to the panel, if one exists.
     */
    private void updateGiftButtonVisibility(boolean textEmpty) {
        long firstMicUid = viewModel.getCurrentChannelTime();
        if (giftDialog != null) {
            giftDialog.setMicSpeaker(firstMicUid);
        }
        final TypeInfo.ChannelInfo info = viewModel.getChannelInfo();
        boolean appOK = false;
        if (info != null && info.templateId == 0x1000001) {
            appOK = true;
        }
        boolean isMicQueueStyle = viewModel.isMicStyleSpeaker();

        Logger.debug("GIFT", "check gift button visibility, " +
                "AppOK: %b, isMicQueueStyle: %s, getFirstMicUid: %d", appOK, isMicQueueStyle, firstMicUid);

        // The button shows only when all of these hold: the text is empty, the channel templateId
        // equals 0x1000001, the mic style is speaker, firstMicUid is positive, and firstMicUid is
        // not the logged-in user. Otherwise it hides and the panel's dialogs are dismissed; for
        // example, typing one character closes any open gift dialog.
        if (textEmpty && appOK && (isMicQueueStyle && firstMicUid > 0) && !isCurrentMicUid(firstMicUid)) {
            showGiftButton();
        } else {
            hideGiftButton();
            if (giftDialog != null) {
                giftDialog.dismissDialogs();
            }
        }
    }

    private void hideGiftButton() {
        btnGift.setVisibility(View.GONE);
    }

    private void showGiftButton() {
        btnGift.setVisibility(View.VISIBLE);
    }

    private boolean isCurrentMicUid(long firstMicUid) {
        return viewModel.getLoginUid() == firstMicUid;
    }

    private void sendText() {
        String text = etInput.getEditableText().toString();
        if (StringUtils2.isBlank(text)) {
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_empty);
            return;
        }
        // Text longer than 100 characters keeps its first 99. The length sent with the text comes
        // from formatEmoticonTextLength rather than String.length.
        if (text.length() > 100) {
            text = text.substring(0, 99);
        }
        int length = Emoticon.INSTANCE.formatEmoticonTextLength(text);
        int resultCode = viewModel.sendTextCode(text, length);
        // On result 0, the keyboard and panel close and the box is emptied; emptying it runs the
        // watcher, which brings back the flower and gift controls. Result 1 shows the guest-limit
        // message with getMaxMicCount(), and any other result shows the generic failure message.
        if (resultCode == 0) {
            KeyboardUtils.hideKeyboard(getActivity(), etInput);
            hideEmoticonPanel();
            if (etInput != null) {
                etInput.setText("");
                etInput.clearFocus();
            }
        } else if (resultCode == 1) {
            ToastUtil.showShortToast(getActivity(), ResourceUtil.getFormattedString(R.string.channel_send_text_guest_limited, viewModel.getMaxMicCount()));
        } else {
            ToastUtil.showShortToastRes(getActivity(), R.string.channel_send_text_fail);
        }
    }

    /**
     * 更新魅力值信息
     */
    /**
     * The flower info answer comes as room counters: owned flowers in rankValue, the maximum in
     * ticketCount, the cycle in fansCount and the seconds counter in score (read as elapsed, as
     * onFlowerSent does).
     */
    public static FlowerInfo toFlowerInfo(EntCounters counters) {
        // Each counter is narrowed from its source type with an int cast, so a value outside the
        // int range would wrap.
        FlowerInfo info = new FlowerInfo();
        info.flowers = (int) counters.rankValue;
        info.maxFlowers = (int) counters.ticketCount;
        info.cycleSeconds = (int) counters.fansCount;
        info.elapsedSeconds = (int) counters.score;
        return info;
    }

    private void updateFlowerInfo(FlowerInfo flowerInfo) {
        this.flowerInfo = flowerInfo;
        // The count label is shown only when flowers is above zero and the mic style is speaker;
        // otherwise it is hidden.
        if (tvFlowerCount != null && flowerInfo.flowers > 0 && viewModel.isMicStyleSpeaker()) {
            tvFlowerCount.setVisibility(View.VISIBLE);
            tvFlowerCount.setText(String.valueOf(flowerInfo.flowers));
        } else {
            if (tvFlowerCount != null) {
                tvFlowerCount.setVisibility(View.GONE);
            }
        }
        // Each call removes any pending tick before scheduling a new one, so only one chain runs.
        handler.removeCallbacks(flowerCountdownRunnable);
        // The first tick runs one second after each update, continuing from whatever
        // elapsedSeconds the update set.
        handler.postDelayed(flowerCountdownRunnable, 1000);
    }

    private void onFlowerSent(long resultCode, long remain, long counter) {
        // Success needs both result 0 and an existing flowerInfo. A 0 that arrives before any
        // counters event falls through to the last branch and shows the failure message with code
        // 0.
        if (resultCode == 0 && flowerInfo != null) {
            flowerInfo.flowers = (int) remain;
            flowerInfo.elapsedSeconds = (int) counter;
            updateFlowerInfo(flowerInfo);
            playFlowerAnimation();
        } else if (resultCode == 240007) {
            ToastUtil.showShortToastRes(getActivity(), R.string.ent_send_flower_ban);
        } else if (resultCode == 240008) {
            ToastUtil.showShortToastRes(getActivity(), R.string.ent_send_flower_not_first_mic);
        } else {
            ToastUtil.showShortToast(getActivity(), ResourceUtil.getFormattedString(R.string.ent_send_flower_fail, resultCode));
        }
    }

    private void playFlowerAnimation() {
        // Each play adds a new 50x50 px ImageView to the activity content and removes it after
        // the animation.
        final ImageView imageView = new ImageView(getActivity());
        imageView.bringToFront();
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.drawable.flower_send);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        // The view is added to the activity content with 50x50 layout params and no placement
        // rules, so the translate deltas below move it from where it is laid out.
        getActivity().addContentView(imageView, layoutParams);
        imageView.startAnimation(getFlowerAnimation());
        // Removal is scheduled for the animation's duration, 1000 ms, so the view is detached as
        // the animation ends.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeView(imageView);
                }
            }
        }, getFlowerAnimation().getDuration());
    }

    /**
     * Built on the first play and then cached, so screen size is read only once and the same
     * AnimationSet is reused for every play.
     */
    private Animation getFlowerAnimation() {
        if (flowerAnimation == null) {
            flowerAnimation = createFlowerAnimation();
        }
        return flowerAnimation;
    }

    private AnimationSet createFlowerAnimation() {

        float itemWH = getResources().getDimension(R.dimen.chat_panel_height);
        float ScreenWidth = ScreenUtils.getScreenWidth(getActivity());
        float ScreenHeight = ScreenUtils.getScreenHeight(getActivity());

        // The deltas are absolute pixels. For a 1080x1920 screen with a 150 px chat_panel_height,
        // the flower moves from (930, 1770) to (540, 960) while fading in from 0.1 to 1.
        float fromYDelta = ScreenHeight - itemWH;
        float toYDelta = ScreenHeight / 2;
        float fromXDelta = ScreenWidth - itemWH;
        float toXDelta = ScreenWidth / 2;
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        AlphaAnimation alphaAnima = new AlphaAnimation(0.1f, 1.0f);

        // With false, each child keeps its own interpolator; the 1000 ms duration set on the set
        // applies to both children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnima);
        animationSet.setDuration(1000);
        return animationSet;

    }

    @Override
    public void onEmoticonClick(Emoticon.EmoticonItem emoticonItem) {
        insertEmoticon(emoticonItem);
    }

    @Override
    public void onDeleteClick() {
        deleteEmoticonChar();
    }

    protected void insertEmoticon(Emoticon.EmoticonItem emoticonItem) {

        // Inserts the emoticon code at the caret. A caret at the end or a negative index appends
        // instead, so "ab" with the caret at 1 becomes "a", the code, then "b".
        int index = etInput.getSelectionStart();
        Editable editable = etInput.getEditableText();
        if (editable != null) {
            if (index >= 0 && index < editable.length()) {
                editable.insert(index, emoticonItem.getCode());
            } else {
                editable.append(emoticonItem.getCode());
            }
        }
    }

    protected void deleteEmoticonChar() {
        // Deletion always works from the end of the text and ignores the caret. Whitespace-only
        // text counts as blank and is left unchanged.
        String text = etInput.getText().toString();
        if (StringUtils2.isBlank(text)) {
            return;
        }
        String deleteString;
        // If the text from the last "/{" to the end is a key in getEmotions(), the whole code is
        // removed at once; otherwise only the last character goes. The caret is then placed at the
        // new end.
        int index = text.lastIndexOf("/{");
        if (index != -1) {
            String range = text.substring(index);
            if (Emoticon.INSTANCE.getEmotions().containsKey(range)) {
                deleteString = text.substring(0, index);
            } else {
                deleteString = text.substring(0, text.length() - 1);
            }
        } else {
            deleteString = text.substring(0, text.length() - 1);
        }
        etInput.setText(deleteString);
        etInput.setSelection(deleteString.length());
    }

    /**
     * Used by the follow signal; keyboard hiding is passed etInput even when it has already been
     * cleared.
     */
    private void hideInputAndPanel() {
        hideEmoticonPanel();
        if (etInput != null) {
            etInput.clearFocus();
        }
        KeyboardUtils.hideKeyboard(getActivity(), etInput);
    }
}
