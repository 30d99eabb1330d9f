/*
 * Provides the channel chat input bar, which swaps its side buttons between a flower/count view
 * and the send view and shows a gift button, tips button and gift panel. Almost every channel and
 * entertainment callback funnels into onEditTextClicked, which re-reads the current text and runs
 * updateButtons and then updateGiftButton. Gift configuration callbacks and onResume go through
 * handleInputClosed, which loads the paid and free gift lists into the GiftController. The
 * controller, gift panel and views are created in bindViews and must exist before any of these
 * callbacks run. The amountInputShown flag links the gift amount input to the IME open and close
 * handlers.
 */
package com.yy.a.velrilor.activity.channel;

import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.channel.gift.GiftController;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftAmountInput;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.a.widget.ToastUtil;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.ChannelSessionService;
import com.yy.appmodel.AppLoginManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * channel specific text input
 * 频道输入
 */
public class ChannelChatInputFragment extends ChatInputFragment implements ChannelCallback.ChannelInfo,
        ChannelCallback.MicQueue, ChannelCallback.MicState, ChannelCallback.SendTextReject,
        ChannelCallback.SessionTemplate, ChannelCallback.SpeakStyle, ChannelCallback.SubChannel,
        ChannelCallback.SubSessionChanged, EntCallback.AppChange, EntCallback.AppInfo, EntCallback.AppRemove,
        EntCallback.Flower, EntCallback.GiftConfig, EntCallback.SendFlowerCount, EntCallback.SendGift {
    /**
     * Child indexes of buttonSwitcher: 0 is the flower view shown when the input is empty and
     * another user holds the first mic, 1 is the view shown otherwise.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SHOWN = 1;
    private GiftController giftController;
    private ViewAnimator buttonSwitcher;
    private TextView flowerCountView;
    private View tipsButton;
    private View giftButton;
    private GiftAmountInput giftPanel;
    private ViewStub giftStub;
    private AnimationSet flowerAnimation;
    /**
     * True while the gift amount input is up; onInputOpened reads it to keep the gift stub
     * visible, and onInputClosed resets it.
     */
    private boolean amountInputShown;
    /**
     * Login model used for the current uid in isCurrentUser and for logged-in state in
     * updateTipsButton.
     */
    @InjectBean
    AppLoginManager userInfo = AppModel.INSTANCE.getLoginModel();
    private long subChannelOnlineCount;

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        buttonSwitcher = (ViewAnimator) view.findViewById(R.id.button_switcher);
        addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtons(editable);
            }
        });
        createFlowerAnimation();
        flowerCountView = (TextView) view.findViewById(R.id.flower_count);
        // send flower
        view.findViewById(R.id.flower_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSendFlower()) {
                    sendFlower();
                } else {
                    Toast.makeText(getActivity(), R.string.flower_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
        giftStub = (ViewStub) view.findViewById(R.id.gift_panel);
        // The panel is built before the controller because the controller is handed this panel on
        // the next lines.
        giftPanel = new GiftAmountInput(getActivity(), giftStub, (ResizeRelativeLayout) view, new GiftAmountInput.AmountInputListener() {

            @Override
            public String onAmountConfirmed(String amount) {
                // Confirming an amount closes the gift panel, hands the amount string to the
                // controller and sets the shared static resize reason back to OTHER.
                ChannelChatInputFragment.this.amountInputShown = false;
                giftController.showGiftPanel(false);
                giftController.setGiftAmount(amount);
                ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.OTHER;
                return null;
            }

            @Override
            public void onInputDismissed() {
                ChannelChatInputFragment.this.amountInputShown = false;
                giftController.showGiftPanel(false);
                ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.OTHER;
            }

            @Override
            public void onInputShown() {
                ChannelChatInputFragment.this.amountInputShown = true;
                // While the amount input is up, the shared static resize reason is
                // ON_INPUT_GIFT_AMOUNT; both closing paths above set it back to OTHER.
                ResizeRelativeLayout.sizeChangedReason = ResizeRelativeLayout.ONSIZECHANGEDREASON.ON_INPUT_GIFT_AMOUNT;
            }
        });
        // giftController has to exist before onEditTextClicked below, because updateButtons ends
        // in updateGiftButton, which calls into the controller.
        giftController = new GiftController(this, (RelativeLayout) view);
        giftController.setGiftPanel(giftPanel);

        // gift button
        giftButton = view.findViewById(R.id.gift_btn);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftController.showGiftPanel(true);
            }
        });

        // Assigned before updateTipsButton, which sets this button's visibility and listener.
        tipsButton = view.findViewById(R.id.tips_btn);
        updateTipsButton();
        onEditTextClicked();

        AppModel.INSTANCE.getChannelService().refresh();
    }

    private void onEditTextClicked() {
        // Reads the live editor text so that callbacks with no text of their own can re-run the
        // same button logic as a text change.
        Editable editable = richTextEditor.getEditText().getEditableText();
        updateButtons(editable);
    }


    private void updateButtons(Editable editable) {
        int childIndex = STATE_NONE;
        // Blank or whitespace-only text counts as empty. Example: empty text, mic queue mode,
        // first mic uid 1234 and own uid 5678 gives index 0 with the flower count refreshed.
        // Typing "hi", or having no one on the first mic (uid 0), gives index 1.
        if (editable.toString().trim().length() <= 0) {
            ChannelSessionService channelService = AppModel.INSTANCE.getChannelService();
            boolean isMicQueueMode = channelService.isMicQueueStyle();
            long firstMicUid = channelService.getFirstMicUid();
            Logger2.debug(this, "updateButtons, micQueueStyle: %b, firstMicUid: %d", isMicQueueMode, firstMicUid);
            if (isMicQueueMode && firstMicUid > 0L && !isCurrentUser(firstMicUid)) {
                handleInputOpened();
            } else {
                childIndex = STATE_SHOWN;
            }
        } else {
            childIndex = STATE_SHOWN;
        }
        buttonSwitcher.setDisplayedChild(childIndex);
        // Runs after every button switch, so gift button visibility follows the same mic-queue
        // state.
        updateGiftButton();
    }

    private boolean isCurrentUser(long uid) {
        return uid == userInfo.getUid();
    }

    private void handleInputOpened() {
        // Shows the count from the entertainment model; a count of 0 or less hides the badge in
        // showFlowerCount.
        showFlowerCount(AppModel.INSTANCE.getEntModel().getFlowerCount());
    }

    @Override
    public void onChannelFlowerCount(int flowerCount) {
        Logger2.debug(this, "flower count changed, count: %d", flowerCount);
        onEditTextClicked();
    }

    @Override
    public void onAppAdd(TypeInfo.ChannelAppType type) {
    }

    @Override
    public void onAppRemoved(TypeInfo.ChannelAppType type) {
        onEditTextClicked();
    }

    @Override
    public void onAppRemove(TypeInfo.ChannelAppType type) {
        Logger2.verbose(this, "model event onAppRemove: %s", type);
        // Only these two app types affect the gift button; other removals are ignored here and are
        // handled by onAppRemoved.
        if (type == TypeInfo.ChannelAppType.ChannelAppTypeCard
                || type == TypeInfo.ChannelAppType.ChannelAppTypeComboMini) {
            updateGiftButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state or the mic queue may have changed while paused, so the tips button, side
        // buttons and gift lists are all recomputed.
        updateTipsButton();
        onEditTextClicked();
        handleInputClosed();
    }

    @Override
    public void onSendFreeGiftResult(TypeInfo.EntFreeGiftResult result) {
        // 发免费礼物请求回应
        giftController.handleFreeGiftResult(result);
    }

    @Override
    public void onSendPaidGiftResult(TypeInfo.EntPaidGiftResult result) {
        // 发付费礼物请求回应
        giftController.handlePaidGiftResult(result);
    }

    @Override
    public void onFreeGiftStatusUpdate(int freeCount) {
        // 免费礼物状态更新
        giftController.updateFreeGiftStatus(freeCount);
    }

    @Override
    public void onFreeGiftArrived(List<TypeInfo.EntGiftInfo> gifts) {
        // 免费礼物到达
        updateGiftList(gifts);
    }

    @Override
    public void onEntMoneyConfirm(TypeInfo.EntGiftMoneyConfig confirm) {
        giftController.handleMoneyConfirm(confirm);
    }

    @Override
    public void onMicStateChanged(boolean b, int i) {
        onEditTextClicked();
    }

    /**
     * Example: a count of 3 shows the badge with text "3", while 0 or any negative value hides it
     * with GONE.
     */
    public void showFlowerCount(long count) {
        Logger2.info(this, "flower count: %d", count);
        if (count <= 0) {
            flowerCountView.setVisibility(View.GONE);
        } else {
            flowerCountView.setVisibility(View.VISIBLE);
            flowerCountView.setText(String.valueOf(count));
        }
    }

    private void handleInputClosed() {
        // Pushes paid and free gift lists from the current gift config into the controller, then
        // re-checks the gift button; this runs on resume and whenever a gift config becomes ready.
        Map<Long, TypeInfo.EntGiftInfo> paidGiftItems = AppModel.INSTANCE.getEntModel().getGiftConfig().getPaidGifts();
        Logger2.debug(this, "update paid gift items, size: %d", CollectionUtils.size(paidGiftItems));
        giftController.setPaidGifts(paidGiftItems.values());
        updateGiftList(AppModel.INSTANCE.getEntModel().getGiftConfig().getFreeGifts().values());
        updateGiftButton();
    }

    private void updateGiftList(Collection<TypeInfo.EntGiftInfo> gifts) {
        int giftCount = 0;
        if (gifts != null) {
            for (TypeInfo.EntGiftInfo info : gifts) {
                giftCount += info.giftCount;
            }
        }
        giftController.setFreeGifts(gifts);
    }

    private void updateGiftButton() {
        // The controller always receives the current first-mic uid, even when the button ends up
        // hidden.
        long firstMicUid = AppModel.INSTANCE.getChannelService().getFirstMicUid();
        giftController.setFirstMicUid(firstMicUid);

        boolean needEnable = isAppReady();
        boolean isMicQueueMode = AppModel.INSTANCE.getChannelService().isMicQueueStyle();
        Logger2.debug("GIFT", "check gift button visibility, AppOK: %b, isMicQueueStyle: %s, firstMic: %d",
                needEnable, isMicQueueMode, firstMicUid);
        // The gift button shows only when the entertainment app is ready, the channel is in
        // mic-queue style and someone other than the current user holds the first mic; in any
        // other case it is hidden and the controller is reset.
        if (needEnable && isMicQueueMode && firstMicUid > 0 && !isCurrentUser(firstMicUid)) {
            showGiftButton();
        } else {
            showCurrentPanel();
            giftController.reset();
        }
    }

    private boolean isAppReady() {
        return AppModel.INSTANCE.getEntModel().isAppReady();
    }

    public void showGiftButton() {
        giftButton.setVisibility(View.VISIBLE);
    }

    public void showCurrentPanel() {
        giftButton.setVisibility(View.GONE);
    }

    public boolean canSendFlower() {
        return AppModel.INSTANCE.getEntModel().canSendFlower();
    }

    public void sendFlower() {
        long flowerCount = AppModel.INSTANCE.getEntModel().getFlowerCount();
        // With flowers on hand the flower flight plays; otherwise the next flower time is shown
        // only when it lies from 1 to 300 inclusive, so 0 or 301 logs an error and shows no toast.
        if (flowerCount > 0) {
            playFlowerAnimation();
        } else if (flowerCount <= 0) {
            long waitTime = AppModel.INSTANCE.getEntModel().getNextFlowerTime();
            if (waitTime > 0 && waitTime <= 300) {
                String toast = getString(R.string.flower_wait_more, waitTime);
                ToastUtil.show(getActivity(), toast);
            } else {
                Logger2.error(this, "Next flower time is incorrect, value: %d", waitTime);
            }
        }
    }

    private void playFlowerAnimation() {
        // 花朵大于0个才能飞翔
        if (AppModel.INSTANCE.getEntModel().getFlowerInfo().getCount() > 0) {
            ImageView imageView = new ImageView(getActivity());
            imageView.bringToFront();
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.lw_icon_flower);
            // Each flight gets a new 50 by 50 pixel image view added to the activity content,
            // which then runs the shared cached animation.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
            getActivity().addContentView(imageView, params);
            imageView.startAnimation(getFlowerAnimation());
            // The statistics event is reported only when the flight actually starts.
            AppModel.INSTANCE.getStatistics().report("channel_send_flower");
        }
    }

    private Animation getFlowerAnimation() {
        // Built lazily once and reused for every flight, so later flights use the screen size read
        // at the first call.
        if (flowerAnimation == null) {
            flowerAnimation = createFlowerAnimation();
        }
        return flowerAnimation;
    }

    private AnimationSet createFlowerAnimation() {
        float size = getResources().getDimension(R.dimen.flower_size);
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int screenHeight = DisplayUtils.getScreenHeight(getActivity());
        // The animation moves from the lower-right corner, inset by the flower size, to the screen
        // center. Example: 1080x1920 with size 60 moves from (1020, 1860) to (540, 960).
        TranslateAnimation transAnimation = new TranslateAnimation(screenWidth - size, screenWidth / 2.0f, screenHeight - size, screenHeight / 2.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        // The children do not share an interpolator, the view does not keep the end state, and the
        // 1000 ms duration applies to both the move and the fade-in from 0.1 to 1.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(transAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        return animationSet;
    }

    private void updateTipsButton() {
        // Logged-in users get no tips button and its listener is cleared; guests see it, and
        // tapping it runs the login check.
        if (userInfo.isLoggedIn()) {
            tipsButton.setVisibility(View.GONE);
            tipsButton.setOnClickListener(null);
        } else {
            tipsButton.setVisibility(View.VISIBLE);
            tipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginGuard.checkLogin(getActivity());
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ly_channel_input_candy;
    }

    @Override
    public boolean sendText(String text) {
        // The service validates the trimmed text and returns an error message, or null when it
        // accepts it. Example: "  hi " is checked and sent as "hi"; a rejection is shown as a
        // toast and false is returned.
        String error = AppModel.INSTANCE.getChannelService().checkText(text.trim());
        boolean handled;
        if (error != null) {
            ToastUtil.show(getActivity(), error);
            handled = false;
        } else {
            AppModel.INSTANCE.getChannelService().sendText(text.trim());
            handled = true;
        }
        return handled;
    }

    protected int getOpenEmoticonIcon() {
        return R.drawable.lw_chat_face_normal;
    }

    protected int getClosedEmoticonIcon() {
        return R.drawable.lw_chat_face_close;
    }

    @Override
    public void onSendTextReject(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void onInputOpened() {
        // The gift stub follows amountInputShown before the base class handles the IME, so an open
        // amount input stays visible while the keyboard is up.
        if (!amountInputShown) {
            giftStub.setVisibility(View.GONE);
        } else {
            giftStub.setVisibility(View.VISIBLE);
        }
        super.onInputOpened();
        Fragment parent = getParentFragment();
        // Only a parent fragment that implements ImeVisibilityListener is told the keyboard
        // appeared.
        if (parent instanceof ImeVisibilityListener) {
            ((ImeVisibilityListener) parent).onImeShow();
        }
    }

    @Override
    public void onInputClosed() {
        super.onInputClosed();
        Fragment parent = getParentFragment();
        if (parent instanceof ImeVisibilityListener) {
            ((ImeVisibilityListener) parent).onImeHide();
        }
        // Closing the keyboard always hides the gift stub and clears the flag, after the parent
        // has been notified.
        giftStub.setVisibility(View.GONE);
        amountInputShown = false;
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long sid) {
        Logger2.debug(this, "onSubSessionChanged");
        onEditTextClicked();
    }

    @Override
    public void onMicQueueChanged() {
        Logger2.debug(this, "onMicQueueChanged");
        onEditTextClicked();
    }

    @Override
    public void onSpeakStyleChanged(TypeInfo.ChannelSpeakStyle channelSpeakStyle) {
        Logger2.debug(this, "onSpeakStyleChanged");
        onEditTextClicked();
    }

    @Override
    public void onChannelInfoUpdate() {
        Logger2.debug(this, "onChannelInfoUpdate");
        onEditTextClicked();
    }

    @Override
    public void onFlowerCountUpdate() {
        // Refreshes the flower badge directly, without re-evaluating which side button is
        // displayed.
        handleInputOpened();
    }

    @Override
    public void onPaidGiftConfigReady() {
        handleInputClosed();
    }

    @Override
    public void onFreeGiftConfigReady() {
        handleInputClosed();
    }

    @Override
    public void onAllGiftConfigReady() {
        handleInputClosed();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo subChannelInfo) {
        // do nothing
    }

    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> counts) {
        long subChannelSid = AppModel.INSTANCE.getChannelService().getCurrentSubSid();
        // Keeps the count of the first entry whose sid matches the current sub-channel; if none
        // matches, the previous value stays.
        for (TypeInfo.ChannelOnlineCount count : counts) {
            if (count.sid == subChannelSid) {
                subChannelOnlineCount = count.count;
                break;
            }
        }
    }

    /** Opens the gift panel. */
    public void showGiftPanel() {
        giftController.showGiftPanel(true);
    }

    /** Asks the PK room to open its gift panel, as the PK input's gift button does. */
    public void showPkPanel() {
        // Sends the request through the notification center to whoever observes the PK extra panel
        // option callback.
        NotificationCenter.INSTANCE.getObserver(PkCallback.PkExtraPanelOption.class).onGiftPanel(true);
    }
}
