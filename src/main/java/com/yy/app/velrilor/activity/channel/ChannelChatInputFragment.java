/*
 * Runs the channel screen's chat input bar: sending text, the flower button and its flying-flower
 * animation, the gift button, and the gift and PK gift panels. bindViews wires the views and
 * panels in order, then model callbacks feed in. Most channel, mic-queue, app and flower events
 * funnel into deleteLastEmoticon, which picks the switcher child and then calls
 * maybeNotifyInputClosed to decide gift-button visibility. Gift-config and resume events go
 * through maybeNotifyInputOpened, which reloads cached paid and free gifts and PK info before
 * making the same visibility check. Channel, network and task state is read live from AppManager
 * on each call.
 */
package com.yy.app.velrilor.activity.channel;

import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelController;
import com.yy.a.appmodel.pk.PkGiftBroadcast;
import com.yy.a.appmodel.pk.PkGiftItem;
import com.yy.a.appmodel.pk.PkGiftPair;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.channel.gift.GiftInputPanel;
import com.yy.app.velrilor.activity.channel.gift.GiftPanel;
import com.yy.velrilor.activity.channel.pk.GiftController;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChannelChatInputFragment extends ChatInputFragment implements ChannelCallback.ChannelInfo, ChannelCallback.MicQueue, ChannelCallback.SessionTemplate, ChannelCallback.SpeakStyle, ChannelCallback.SubSessionChanged,
        ChannelCallback.SendTextReject, ChannelCallback.MicState, EntCallback.AppRemove, EntCallback.AppInfo, EntCallback.AppChange,
        EntCallback.GiftConfig, EntCallback.Flower, EntCallback.SendFlowerCount, EntCallback.SendGift,
        PkCallback.PkInfo, PkCallback.PkGift, PkCallback.PkSendGift{

    /**
     * Child indices inside inputSwitcher; updateButtons picks one of them on every refresh.
     */
    private static final int VIEW_TEXT = 0;

    private static final int VIEW_BUTTONS = 1;

    private ViewAnimator inputSwitcher;

    private TextView flowerCountText;

    /**
     * Built once on first use by getFlowerAnimation and then reused for every flower that is sent.
     */
    private AnimationSet flowerAnimation;

    private View giftButton;

    private View flowerButtonView;

    @InjectBean
    AppLoginManager userModel;

    /**
     * Wraps the gift panel stub and the resizable root, and is set as giftPanel's callback in
     * bindViews.
     */
    private GiftInputPanel giftManager;

    GiftPanel giftPanel;

    GiftController pkPanel;

    /**
     * Chooses whether onInputOpened shows or hides the gift panel stub; onInputClosed resets it to
     * false.
     */
    boolean imeShown;

    private ViewStub giftPanelStub;

    @Override
    public void bindViews(View root) {
        // The order matters: giftManager must exist before giftPanel.setCallback, and the final
        // deleteLastEmoticon reaches giftButton and giftPanel through maybeNotifyInputClosed, so
        // it has to run after both are bound. The root is cast to ResizeRelativeLayout and
        // RelativeLayout, so the layout's root view must be both.
        super.bindViews(root);

        inputSwitcher = (ViewAnimator) root.findViewById(R.id.inputSwitcher);
        addTextWatcher(new InputTextWatcher(this));

        createFlowerAnimation();

        flowerCountText = (TextView) root.findViewById(R.id.input_flower_count);
        root.findViewById(R.id.input_send).setOnClickListener(new ChatSendClickListener(this));

        giftPanelStub = (ViewStub) root.findViewById(R.id.gift_panel_stub);
        giftManager = new GiftInputPanel(getActivity(), giftPanelStub, (ResizeRelativeLayout) root, new GiftInputListener(this));

        giftPanel = new GiftPanel(this, (RelativeLayout) root);
        giftPanel.setCallback(giftManager);

        pkPanel = new GiftController(this, (RelativeLayout) root);

        giftButton = root.findViewById(R.id.input_gift);
        giftButton.setOnClickListener(new InputToggleClickListener(this));

        flowerButtonView = root.findViewById(R.id.input_flower_button);
        updateFlowerButton();

        this.deleteLastEmoticon();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.channel_input;
    }

    @Override
    public boolean sendText(String text) {
        // The channel manager returns null on success or an error message on failure; the text is
        // trimmed before sending.
        String err = AppManager.INSTANCE.getChannelManager().sendText(text.trim());
        if (err != null) {
            ToastUtil.show(getActivity(), err);
            return false;
        }

        return true;
    }

    @Override
    public void onSendTextReject(String reason) {
        ToastUtil.show(getActivity(), reason);
    }

    @Override
    public void onInputOpened() {
        // The stub's visibility has to follow imeShown before the base class opens the input. The
        // cast means the host must be a ChannelActivity.
        if (!imeShown) {
            giftPanelStub.setVisibility(View.GONE);
        } else {
            giftPanelStub.setVisibility(View.VISIBLE);
        }
        super.onInputOpened();
        ((ChannelActivity) getActivity()).onImeShown();
    }

    @Override
    public void onInputClosed() {
        super.onInputClosed();
        ((ChannelActivity) getActivity()).onImeHidden();
        // Hides the stub and clears imeShown so the next open starts from the closed state.
        giftPanelStub.setVisibility(View.GONE);
        imeShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads login state, editor text and gift caches, because any of them may have changed
        // while the fragment was paused.
        updateFlowerButton();
        deleteLastEmoticon();
        maybeNotifyInputOpened();
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long oldSubSid) {
        LogUtil.debugFormat(this, "onSubSessionChanged");
        deleteLastEmoticon();
        // An empty pair clears the PK user info that belonged to the previous sub-channel.
        pkPanel.updatePkUserInfo(new PkGiftPair());
    }

    @Override
    public void onMicQueueChanged() {
        LogUtil.debugFormat(this, "onMicQueueChanged");
        deleteLastEmoticon();
    }

    @Override
    public void onSpeakStyleChanged(TypeInfo.ChannelSpeakStyle speakStyle) {
        LogUtil.debugFormat(this, "onSpeakStyleChanged");
        deleteLastEmoticon();
    }

    @Override
    public void onChannelInfoUpdate() {
        LogUtil.debugFormat(this, "onChannelInfoUpdate");
        this.deleteLastEmoticon();
    }

    /**
     * Despite its name, this deletes nothing: it re-reads the current editor text and passes it to
     * updateButtons.
     */
    private void deleteLastEmoticon() {
        Editable text = richTextEditor.getEditText().getEditableText();
        updateButtons(text);
    }

    /**
     * Non-blank text always shows VIEW_BUTTONS. For blank text, VIEW_TEXT is kept only when the
     * channel is in mic-queue style and someone else holds the top mic. For example, with a blank
     * editor, mic-queue style, top uid 1001 and our uid 2002, child 0 is shown and the flower
     * badge is refreshed. If our uid were 1001, child 1 would be shown instead.
     */
    private void updateButtons(Editable text) {
        int view = VIEW_TEXT;
        if (text.toString().trim().length() > 0) {
            view = VIEW_BUTTONS;
        } else {
            ChannelController channelController = AppManager.INSTANCE.getChannelManager();
            boolean micQueueMode = channelController.isMicQueueStyle();
            long topUid = channelController.getMicQueueTopUid();
            LogUtil.debugFormat(this, "updateButtons, micQueueStyle: %b, firstMicUid: %d", micQueueMode, topUid);
            if (micQueueMode && topUid > 0 && !isCurrentUser(topUid)) {
                onInputClicked();
            } else {
                view = VIEW_BUTTONS;
            }
        }
        inputSwitcher.setDisplayedChild(view);
        // Every switcher update also re-checks gift-button visibility, because both depend on the
        // same mic-queue state.
        maybeNotifyInputClosed();
    }

    private boolean isCurrentUser(long uid) {
        return uid == userModel.getUid();
    }

    /**
     * Takes the flower count from the network manager and shows it on the badge.
     */
    private void onInputClicked() {
        setFlowerCount(AppManager.INSTANCE.getNetworkManager().getFlowerCount());
    }

    @Override
    public void onChannelFlowerCount(int flowerCount) {
        LogUtil.debugFormat(this, "flower count changed, count: %d", flowerCount);
        this.deleteLastEmoticon();
    }

    @Override
    public void onAppAdd(TypeInfo.ChannelAppType appType) {

    }

    @Override
    public void onAppRemoved(TypeInfo.ChannelAppType appType) {
        this.deleteLastEmoticon();
    }

    @Override
    public void onAppRemove(TypeInfo.ChannelAppType appType) {

        LogUtil.verboseFormat(this, "model event onAppRemove: %s", appType);

        if (appType == TypeInfo.ChannelAppType.ChannelAppTypeCard) {
            maybeNotifyInputClosed();
        } else if (appType == TypeInfo.ChannelAppType.ChannelAppTypeComboMini) {
            maybeNotifyInputClosed();
        }
    }

    @Override
    public void onSendFreeGiftResult(TypeInfo.EntFreeGiftResult result) {
        this.giftPanel.onFreeGiftResult(result);
    }

    @Override
    public void onSendPaidGiftResult(TypeInfo.EntPaidGiftResult result) {
        this.giftPanel.onPaidGiftResult(result);
    }

    @Override
    public void onFreeGiftStatusUpdate(int freeGiftNumber) {
        giftPanel.setSelectedAmount(freeGiftNumber);
    }

    @Override
    public void onFreeGiftArrived(List<TypeInfo.EntGiftInfo> freeGifts) {
        refreshGifts(freeGifts);
    }

    @Override
    public void onEntMoneyConfirm(TypeInfo.EntGiftMoneyConfig paidGiftMap) {
        this.giftPanel.onMoneyConfigResult(paidGiftMap);
    }

    @Override
    public void onMicStateChanged(boolean changed, int resultCode) {
        deleteLastEmoticon();
    }

    public void setFlowerCount(long flowerCount) {
        LogUtil.infoFormat(this, "flower count: %d", flowerCount);
        // Zero or a negative count hides the badge entirely instead of showing "0".
        if (flowerCount <= 0) {
            flowerCountText.setVisibility(View.GONE);
        } else {
            flowerCountText.setVisibility(View.VISIBLE);
            flowerCountText.setText(String.valueOf(flowerCount));
        }
    }

    /**
     * Paid gifts come from the gift cache map's values, and free gifts go through refreshGifts.
     * After that, the gift button is re-evaluated and the PK panel receives the task manager's
     * current PK info.
     */
    private void maybeNotifyInputOpened() {
        Map<Long, TypeInfo.EntGiftInfo> items = AppManager.INSTANCE.getNetworkManager().getGiftCache().getPaidGifts();
        LogUtil.debugFormat(this, "update paid gift items, size: %d", CollectionUtils.size(items));
        giftPanel.updateGifts(items.values());

        Collection<TypeInfo.EntGiftInfo> freeGiftItems = AppManager.INSTANCE.getNetworkManager().getGiftCache().getFreeGifts().values();
        refreshGifts(freeGiftItems);
        maybeNotifyInputClosed();

        pkPanel.updatePkUserInfo(AppManager.INSTANCE.getTaskManager().getPkInfo());
    }

    private void refreshGifts(Collection<TypeInfo.EntGiftInfo> freeGifts) {
        int flowerCount = 0;
        // A null collection is tolerated in the loop and still passed on to
        // giftPanel.updateFreeGifts.
        if(freeGifts != null) {
            for (TypeInfo.EntGiftInfo freeGift : freeGifts) {
                flowerCount += freeGift.giftCount;
            }
        }
        giftPanel.updateFreeGifts(freeGifts);
    }

    private void maybeNotifyInputClosed() {
        long mic = AppManager.INSTANCE.getChannelManager().getMicQueueTopUid();
        // The gift panel gets the top-mic uid before the visibility decision, whatever the
        // outcome.
        giftPanel.setCurrentSpeaker(mic);
        boolean hasApp = isAppOk();
        boolean isPkRuning = AppManager.INSTANCE.getTaskManager().isPkRunning();
        boolean micQueueStyle = AppManager.INSTANCE.getChannelManager().isMicQueueStyle();

        LogUtil.debugFormat("GIFT", "check gift button visibility, AppOK: %b, isMicQueueStyle: %s, firstMic: %d ,isPk %b",
                hasApp, micQueueStyle, mic,isPkRuning);
        // The gift button is shown when the network is available in mic-queue style and another
        // user holds the top mic, or when a PK is both running and ready. Otherwise the button is
        // hidden and giftPanel is released.
        if (hasApp && micQueueStyle && mic > 0 && !isCurrentUser(mic)) {
            refreshCurrentPanel();
        } else if(isPkRuning &&AppManager.INSTANCE.getTaskManager().isPkReady()){
            refreshCurrentPanel();
        } else {
            createEmoticonFragment();
            giftPanel.release();
        }
    }

    private boolean isAppOk() {
        return AppManager.INSTANCE.getNetworkManager().isAvailable();
    }

    public void refreshCurrentPanel() {
        giftButton.setVisibility(View.VISIBLE);
    }

    public void createEmoticonFragment() {
        giftButton.setVisibility(View.GONE);
    }



    final boolean canSendFlower() {
        return AppManager.INSTANCE.getNetworkManager().isFlowerAllowed();
    }

    final void sendFlower() {
        long count = AppManager.INSTANCE.getNetworkManager().getFlowerCount();

        // With no flowers left, the cooldown is shown only if it lies between 1 and 300. For
        // example, a cooldown of 45 produces the formatted toast, while 0 or 301 is only logged as
        // an error.
        if (count > 0) {
            playFlowerAnimation();
        } else if (count <= 0) {
            long time = AppManager.INSTANCE.getNetworkManager().getFlowerCooldown();
            if (time <= 0 || time > 300) {
                LogUtil.errorFormat(this, "Next flower time is incorrect, value: %d", time);
            } else {
                String vStr = getString(R.string.flower_coolingdown, time);
                ToastUtil.show(getActivity(), vStr);
            }
        }
    }

    private void playFlowerAnimation() {
        // This re-checks the flower state's own count, separately from the getFlowerCount value
        // sendFlower already tested.
        int flowerCount = AppManager.INSTANCE.getNetworkManager().getFlowerState().getCount();
        if(flowerCount > 0) {

            ImageView mFlowerImage = new ImageView(getActivity());
            mFlowerImage.bringToFront();
            mFlowerImage.setVisibility(View.INVISIBLE);
            mFlowerImage.setImageResource(R.drawable.lw_channel_flower);

            // A new 50x50 image view is added to the activity's content for each flower sent, and
            // the send event is recorded only when that view is created.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50, 50);
            getActivity().addContentView(mFlowerImage, lp);
            mFlowerImage.startAnimation(getFlowerAnimation());
            AppManager.INSTANCE.getMessageManager().recordEvent("channel_send_flower");
        }
    }

    private Animation getFlowerAnimation() {

        // Created lazily, because bindViews calls createFlowerAnimation without keeping the
        // result.
        if (flowerAnimation == null) {
            flowerAnimation = createFlowerAnimation();
        }
        return flowerAnimation;
    }

    private AnimationSet createFlowerAnimation() {
        float offset = getResources().getDimension(R.dimen.flower_size);
        int widthPixels = ScreenUtils.getScreenWidth(getActivity());
        int heightPixels = ScreenUtils.getScreenHeight(getActivity());

        // The offsets are absolute pixels: the image moves from one flower size short of the
        // bottom-right corner to the screen centre. For example, with a width of 1080 and an
        // offset of 48, X goes from 1032 to 540.
        TranslateAnimation transAnimation = new TranslateAnimation(widthPixels - offset, widthPixels / 2.0f, heightPixels - offset, heightPixels / 2.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        AnimationSet set = new AnimationSet(false);
        // fillAfter is false, so the view returns to its laid-out position when the one-second run
        // ends.
        set.setFillAfter(false);
        set.addAnimation(transAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(1000);
        return set;
    }


    private void updateFlowerButton() {
        // When the user model reports online, the flower button is hidden and its listener
        // removed. Otherwise it is shown with a listener that hides the keyboard.
        if (userModel.isOnline()) {
            flowerButtonView.setVisibility(View.GONE);
            flowerButtonView.setOnClickListener(null);
        } else {
            flowerButtonView.setVisibility(View.VISIBLE);
            flowerButtonView.setOnClickListener(new HideKeyboardClickListener(this));
        }
    }

    // pk

    @Override
    public void onPkGift(List<PkGiftItem> result) {
        pkPanel.updateGifts(result);
    }

    @Override
    public void onPkShowGetGiftPackage(String result) {

    }

    @Override
    public void onPkInfo(PkGiftPair result) {
        // PK info changes whether a PK is running and ready, so gift-button visibility is
        // re-checked right after the panel is updated.
        pkPanel.updatePkUserInfo(result);
        maybeNotifyInputClosed();
    }

    @Override
    public void onPkSendGift(int x, String errCode, String errMsg) {
        // Only the count and error code reach the PK panel; errMsg is not forwarded.
        pkPanel.onPkSendGift(x, errCode);
    }

    @Override
    public void onPkSendGiftBroadcast(PkGiftBroadcast result) {

    }

    @Override
    public void onFlowerCountUpdate() {
        // Updates only the flower badge, not the input switcher.
        onInputClicked();
    }

    @Override
    public void onPaidGiftConfigReady() {
        maybeNotifyInputOpened();
    }

    @Override
    public void onFreeGiftConfigReady() {
        maybeNotifyInputOpened();
    }

    @Override
    public void onAllGiftConfigReady() {
        maybeNotifyInputOpened();
    }


}
