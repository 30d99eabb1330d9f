/*
 * Drives the bottom input bar of an adopt channel room. The bar holds a text box whose input is
 * wrapped in the chat template and sent through the chat model, mic and switch-to-input controls
 * shown by the seated layout, a quit button, and a gift panel that replaces the input area while
 * open. Room-info and team-bank callbacks look up the user's uid in the left and right seat maps
 * and switch between the seated and default layouts. The flags onMicSeat and micOpen carry that
 * state between callbacks, lifecycle methods and clicks. A newly taken seat schedules a mic icon
 * flash five seconds later through a weakly-held Handler, and gift-send results open a recharge
 * dialog or show a toast.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.velrilor.adopt.pojo.AdoptTeamBank;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.GiftCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkViewObject;
import com.yy.a.velrilor.basesdk.pk.bean.message.ExtraXmlBuilder;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.adopt.AdoptChannelTemplateUI;
import com.yy.a.velrilor.channel.BackPressListener;
import com.yy.a.velrilor.adopt.gift.AdoptGiftPanel;
import com.yy.a.velrilor.adopt.gift.GiftPresenter;
import com.yy.app.velrilor.channel.channelpk.gift.PkNormalGiftBroadcastProcessor;
import com.yy.a.velrilor.adopt.widget.dialog.AdoptDefaultConfirmDialog;
import com.yy.a.velrilor.util.ConnectivityHelper;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.FloatingButton;
import com.yy.a.velrilor.widget.input.CustomEditText;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.SelfInfoModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class AdoptCommentInputFragment extends BaseFragment
        implements AdoptRoomCallbacks.AdoptScoreListener, AdoptRoomCallbacks.AdoptSeatListener,
        ChannelCallback.SendTextReject, AdoptRoomCallbacks.AdoptAnchorListener,
        GiftCallback.GiftList, PkCallback.PkSendGift, AdoptGiftPanel.DismissListener, BackPressListener {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String TOP_SID_KEY = "topSid";
    private static final String CURRENT_SUB_SID_KEY = "currentSubSid";

    /**
     * These fields are filled by the bind call in onCreateView and set back to null by unbind in
     * onDestroyView, so the views can be used only between the two.
     */
    @BindView(R.id.muc_comment_input_change) ImageView adoptCommentInputChange;
    @BindView(R.id.muc_comment_mic_state) ImageView adoptCommentMicState;
    @BindView(R.id.muc_input_edit) CustomEditText adoptInputEdit;
    @BindView(R.id.muc_channel_quit) ImageView adoptChannelQuit;
    @BindView(R.id.muc_send_text) TextView adoptSendText;
    @BindView(R.id.muc_ime_control) View ime_control;
    @BindView(R.id.login_check) View login_check;
    @BindView(R.id.muc_channel_gift) ImageView giftIcon;
    @BindView(R.id.gift_panel) AdoptGiftPanel adoptGiftPanel;
    @BindView(R.id.input_area) View input_area;
    @BindView(R.id.muc_bottom_right_pendant) FloatingButton floatingButton;
    @BindView(R.id.mic_flash_icon) ImageView imgMicFlash;

    Unbinder unbinder;
    private View rootView;

    // 是否是输入模式,默认为非输入状态,显示麦克风开关
    private boolean inputModeActive = false;
    // 麦克风是否开启
    private boolean micOpen = false;
    // 是否在麦上
    private boolean onMicSeat = false;
    // 是否有开麦权限
    private boolean micAllowed = false;
    // 礼物面板是否正在显示
    private boolean giftPanelShown = false;
    /**
     * Refreshed from SelfInfoModel on each seat update, so seat matching uses the current uid
     * rather than the one read when the view was created.
     */
    private long selfUid;

    /**
     * Seat-map keys at which the user was last seen on each side, or 0 when not seen there; a
     * changed key restarts the mic flash timer. They are boxed Longs, so they are compared to map
     * keys with equals.
     */
    private Long leftSeatUid = 0L;
    private Long rightSeatUid = 0L;
    private GiftPresenter giftPresenter;
    /**
     * Attached to giftPresenter in initViews and released with the presenter in onDestroyView.
     */
    private PkNormalGiftBroadcastProcessor giftPanelController;
    private long topSid;
    private long currentSubSid;

    /**
     * Kept so cancelMicFlash can tell whether a flash is still running; null until the first
     * flash.
     */
    private Animation micFlashAnimation;

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                adoptSendText.setBackgroundResource(R.drawable.shape_send_btn_background);
            } else {
                adoptSendText.setBackgroundResource(R.drawable.shape_send_btn_backgroud);
            }
        }
    };

    /**
     * Holds the fragment only weakly, so a pending flash message does not keep a destroyed
     * fragment alive; onDestroy removes its messages.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    /**
     * Stores both channel ids as arguments so they survive fragment recreation; onCreateView reads
     * them back.
     */
    public static AdoptCommentInputFragment newInstance(long topSid, long currentSubSid) {
        AdoptCommentInputFragment fragment = new AdoptCommentInputFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TOP_SID_KEY, topSid);
        bundle.putLong(CURRENT_SUB_SID_KEY, currentSubSid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() is dereferenced directly, so a fragment created without newInstance
        // throws NullPointerException here.
        topSid = getArguments().getLong(TOP_SID_KEY);
        currentSubSid = getArguments().getLong(CURRENT_SUB_SID_KEY);

        rootView = inflater.inflate(R.layout.fragment_adopt_channel_input, container, false);
        // Views must be bound before initViews and resetCommentLayout, since both touch them.
        unbinder = ButterKnife.bind(this, rootView);
        selfUid = SelfInfoModel.uid();
        initViews();
        // 初始化麦上状态布局
        resetCommentLayout();
        // Mic availability is checked off the main thread; until that finishes micAllowed stays
        // false, so an early tap on the mic button shows the not-available dialog.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                micAllowed = ConnectivityHelper.isMicAvailable();
            }
        });
        // The gift list is set here, set again each time the panel opens, and replaced when
        // onGiftList reports type 2.
        adoptGiftPanel.setGifts(AppModel.INSTANCE.giftModel().getAdoptGiftList());
        return rootView;
    }

    /**
     * 初始化输入框、悬浮按钮位置和礼物面板
     */
    private void initViews() {
        adoptInputEdit.addTextChangedListener(inputWatcher);
        adoptGiftPanel.setDismissListener(this);

        // Status bar height is read from the system dimen resource on KitKat and above, and stays
        // 0 below that.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight =
                    getResources().getDimensionPixelSize(resourceId);
        }
        // 礼物面板的高度
        int giftPanelHeight = DisplayUtils.getScreenWidth((Context) getActivity()) / 4 * 3;
        // Lifts the floating button above the gift panel, a further 234 dp and the status bar.
        // Example: a 1920 px screen, 810 px panel, 702 px for 234 dp and a 72 px status bar give
        // 1920 - 810 - 702 - 72 = 336 px.
        int bottomMargin = DisplayUtils.getScreenHeight(getActivity()) - giftPanelHeight
                - DisplayUtils.dip2px(getActivity(), 234f) - statusBarHeight;
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams();
        layoutParams1.bottomMargin = bottomMargin;
        floatingButton.setLayoutParams(layoutParams1);

        // The presenter and the broadcast processor both use the current uid; the processor draws
        // into rootView, so rootView must be inflated first.
        giftPresenter = new GiftPresenter(SelfInfoModel.uid());
        giftPanelController = new PkNormalGiftBroadcastProcessor(getActivity(), SelfInfoModel.uid(), ((ViewGroup) rootView), 0);
        giftPresenter.attach(giftPanelController);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (micOpen) { // 如果之前打开了麦，继续打开麦
            ChannelModel.openMic();
        }
        // The login_check overlay shows whenever the user is logged out, and tapping it opens
        // login.
        if (AppModel.INSTANCE.loginModel().isLoggedIn()) {
            login_check.setVisibility(View.GONE);
        } else {
            login_check.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The mic closes on every pause while micOpen is kept, which is what lets onResume reopen
        // it.
        ChannelModel.closeMic();
    }

    @OnClick(R.id.login_check)
    public void gotoLoginActivity() {
        ActivityNavigator.openLogin(getActivity());
    }

    @OnClick(R.id.muc_comment_mic_state)
    public void onChangeMicStateClick() {
        if (micOpen) {
            micOpen = false;
            adoptCommentMicState.setImageResource(R.drawable.btn_mic_close);
            ChannelModel.closeMic();
            // 统计口令娃娃麦克开关点击
            AppModel.INSTANCE.statisticModel().report("60001", "0007", AdoptManager.INSTANCE.getMicStatInfo());
        } else {
            if (!micAllowed) {
                AdoptDefaultConfirmDialog.ConfirmArgs confirmArgs = new AdoptDefaultConfirmDialog.ConfirmArgs();
                confirmArgs.setTitle(ResourceUtil.getString3(R.string.adopt_mic_incorrect));
                // Both dialog callbacks only dismiss the dialog.
                confirmArgs.setListener(new TimePickerListeners.OnTimeChangeListener() {
                    @Override
                    public void onHourSelected(int index) {
                        AppModel.INSTANCE.dialogManager().dismissDialog();
                    }

                    @Override
                    public void onMinuteSelected(int index) {
                        AppModel.INSTANCE.dialogManager().dismissDialog();
                    }
                });
                AppModel.INSTANCE.dialogManager().showDialog(getActivity(), confirmArgs.build(AdoptDefaultConfirmDialog.class));
            } else {
                micOpen = true;
                adoptCommentMicState.setImageResource(R.drawable.btn_mic_open);
                ChannelModel.openMic();
                // 取消动画
                cancelMicFlash();
                // 统计口令娃娃麦克开关点击
                AppModel.INSTANCE.statisticModel().report("60001", "0006", AdoptManager.INSTANCE.getMicStatInfo());
            }
        }
    }

    @OnClick(R.id.muc_comment_input_change)
    public void onInputChangeClick() {
        // Replaces the seated mic controls with the text box and raises the keyboard.
        adoptCommentInputChange.setVisibility(View.GONE);
        adoptCommentMicState.setVisibility(View.GONE);
        adoptInputEdit.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(getSherlockActivity(), adoptInputEdit);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only to close an open gift panel; otherwise it returns false and leaves
        // the press to the host.
        boolean consumed = false;
        if (giftPanelShown) {
            hideGiftPanel();
            consumed = true;
        }
        return consumed;
    }

    @OnClick(R.id.muc_channel_quit)
    public void onQuitChannelClick() {
        // Quit confirmation goes to the fragment in R.id.muc_container when that is an
        // AdoptChannelTemplateUI; otherwise the tap does nothing.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.muc_container);
        if (fragment != null && fragment instanceof AdoptChannelTemplateUI) {
            ((AdoptChannelTemplateUI) fragment).showQuitConfirm();
        }
    }

    @OnClick(R.id.muc_send_text)
    public void onSendTextButtonClick() {
        // 统计点击口令娃娃发送输入
        AppModel.INSTANCE.statisticModel().report("60001", "0005", AdoptManager.INSTANCE.getTextStatInfo());
        String input = adoptInputEdit.getText().toString();
        // Blank input or input over 15 characters is rejected with a toast and left in the box.
        // Example: "   " fails the trim check, and a 16-character message fails the length check.
        if (TextUtils.isEmpty(input) || input.trim().isEmpty()) {
            ToastUtil.show(getSherlockActivity(), R.string.muc_send_text_error);
            return;
        } else if (input.length() > 15) {
            ToastUtil.show(getSherlockActivity(), R.string.adopt_comment_tip);
            return;
        }
        // The raw input is wrapped with the current chat template before it is checked and sent,
        // and the log records the wrapped text.
        String finalText = ExtraXmlBuilder.buildExtraXml(AdoptManager.INSTANCE.getChatTemplate(), input);
        Logger2.debug("AdoptChannelSendMessage", finalText);
        // A null result sends the text, and any other result is shown as a toast; in both cases
        // the box is then cleared.
        String s = AppModel.INSTANCE.chatModel().checkText(finalText);
        if (s == null) {
            AppModel.INSTANCE.chatModel().sendText(finalText);
        } else {
            ToastUtil.show(getActivity(), s);
        }
        adoptInputEdit.setText("");
    }

    @OnClick(R.id.muc_ime_control)
    public void onImeControlClick() {
        KeyboardUtils.hideKeyboard(getSherlockActivity(), adoptInputEdit);
    }

    @Override
    public void onDestroyView() {
        floatingButton.unregisterListener();
        super.onDestroyView();
        giftPresenter.release();
        unbinder.unbind();
    }

    public void showInputMode() {
        // Enters typing mode: the send button and keyboard-dismiss control appear and quit is
        // hidden.
        inputModeActive = true;
        adoptInputEdit.setCursorVisible(true);
        adoptInputEdit.requestFocus();
        adoptChannelQuit.setVisibility(View.GONE);
        adoptSendText.setVisibility(View.VISIBLE);
        ime_control.setVisibility(View.VISIBLE);
    }

    public void hideInputMode() {
        // Leaves typing mode and discards unsent text; a seated user also gets the mic controls
        // back in place of the text box.
        inputModeActive = false;
        adoptInputEdit.setText("");
        adoptInputEdit.setCursorVisible(false);
        adoptInputEdit.clearFocus();
        adoptChannelQuit.setVisibility(View.VISIBLE);
        adoptSendText.setVisibility(View.GONE);
        ime_control.setVisibility(View.GONE);
        if (onMicSeat) {
            adoptInputEdit.setVisibility(View.GONE);
            adoptCommentInputChange.setVisibility(View.VISIBLE);
            adoptCommentMicState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRoomInfoRes(AdoptRoomInfoRes info) {
        // Room info and team-bank updates feed the same seat maps to updateSeatState; room info
        // also refreshes the gift panel, whose field is null after unbind.
        updateSeatState(info.getM_mapLPosition(), info.getM_mapRPosition());
        if (adoptGiftPanel != null) {
            adoptGiftPanel.refresh();
        }
    }

    @Override
    public void onTeamBank(AdoptTeamBank entry) {
        updateSeatState(entry.getM_mapLPosition(), entry.getM_mapRPosition());
    }

    private void updateSeatState(Map<Long, AdoptPositionInfo> lSeatMap, Map<Long, AdoptPositionInfo> rSeatMap) {
        // Searches the left map first, then the right. On the first match it shows the seated
        // layout if not already seated, sets onMicSeat, and restarts the flash timer when the seat
        // key differs from the last one. If neither map holds the user, a seated user gets the
        // default layout back. A null map skips the whole update.
        if (lSeatMap == null || rSeatMap == null) {
            return;
        }
        // 上麦后展示公屏位置
        selfUid = SelfInfoModel.uid();
        if (!lSeatMap.isEmpty()) {
            for (Map.Entry<Long, AdoptPositionInfo> entry : lSeatMap.entrySet()) {
                AdoptPositionInfo positionInfo = entry.getValue();
                if (positionInfo.getM_uid() == selfUid) {
                    if (!onMicSeat) {
                        showSeatedLayout();
                    }
                    onMicSeat = true;

                    // Example: first seen at key 3 while leftSeatUid is 0, a flash is scheduled
                    // and 3 is stored; a later update with key 3 schedules nothing.
                    if (!entry.getKey().equals(leftSeatUid)) {
                        scheduleMicFlash();
                        leftSeatUid = entry.getKey();
                    }
                    // Returning here skips the right-map scan, so rightSeatUid keeps its last
                    // value.
                    return;
                }
            }
            // Reached only when the left map is non-empty and lacks the user; an empty map leaves
            // leftSeatUid unchanged.
            leftSeatUid = 0L;
        }
        if (!rSeatMap.isEmpty()) {
            for (Map.Entry<Long, AdoptPositionInfo> entry : rSeatMap.entrySet()) {
                AdoptPositionInfo positionInfo = entry.getValue();
                if (positionInfo.getM_uid() == selfUid) {
                    if (!onMicSeat) {
                        // 第一次上麦后显示上麦后的布局
                        showSeatedLayout();
                    }
                    onMicSeat = true;

                    if (!entry.getKey().equals(rightSeatUid)) {
                        scheduleMicFlash();
                        rightSeatUid = entry.getKey();
                    }
                    return;
                }
            }
            rightSeatUid = 0L;
        }
        // Only a change from seated to not seated resets the layout, since the reset also closes
        // the mic.
        if (onMicSeat) {
            // 主动下麦或者被 抱下麦恢复布局
            resetCommentLayout();
        }
    }

    // 显示上麦状态布局
    private void showSeatedLayout() {
        // Hides the text box and send button and shows the mic controls and switch-to-input; the
        // mic icon and micOpen are left as they are.
        adoptCommentInputChange.setVisibility(View.VISIBLE);
        adoptCommentMicState.setVisibility(View.VISIBLE);
        adoptSendText.setVisibility(View.GONE);
        adoptInputEdit.setVisibility(View.GONE);
        adoptChannelQuit.setVisibility(View.VISIBLE);
    }

    private void resetCommentLayout() {
        // The default layout shows the text box and quit, hides the mic controls and resets the
        // mic icon to closed. It also closes the mic and clears onMicSeat and micOpen, which is
        // why onCreateView uses it for the initial state.
        adoptCommentInputChange.setVisibility(View.GONE);
        adoptCommentMicState.setVisibility(View.GONE);
        adoptCommentMicState.setImageResource(R.drawable.btn_mic_close);
        adoptSendText.setVisibility(View.GONE);
        adoptInputEdit.setVisibility(View.VISIBLE);
        adoptChannelQuit.setVisibility(View.VISIBLE);
        ChannelModel.closeMic();
        onMicSeat = false;
        micOpen = false;
    }

    /**
     * A new combat round resets the layout and closes the mic, whatever the seat maps hold; a
     * later seat update can show the seated layout again.
     */
    @Override public void onCombatBegin(long roundId, long combatId, String leftPicUrl, String rightPicUrl, long endTime) {
        // 抱下麦恢复布局
        resetCommentLayout();
    }

    /**
     * The remaining combat callbacks do nothing here.
     */
    @Override public void onCombatMiddle(long roundId, String opinion, String consort, long opinionId, long opinionVotes, Map<Long, Long> teamNum) {
    }

    @Override public void onCombatResult(long opinionId, long otherVotes) {
    }

    @Override public void onCombatFinal(long opinionId) {
    }

    @OnClick(R.id.muc_channel_gift)
    public void showGiftPanel() {
        // A true result from checkLogin ends the click, so the panel opens only on false; a tap
        // while the panel is already open is ignored.
        if (LoginGuard.checkLogin(getActivity())) {
            return;
        }
        if (giftPanelShown) {
            return;
        }
        // 展开礼物面板
        giftPanelShown = true;
        // The keyboard is hidden and the whole input area removed while the panel shows;
        // hideGiftPanel restores it.
        KeyboardUtils.hideKeyboard(getActivity());
        input_area.setVisibility(View.GONE);
        adoptGiftPanel.show();
        adoptGiftPanel.setGifts(AppModel.INSTANCE.giftModel().getAdoptGiftList());
    }

    private void hideGiftPanel() {
        // Reached from a back press and from the panel's dismiss callback.
        giftPanelShown = false;
        input_area.setVisibility(View.VISIBLE);
        adoptGiftPanel.hide();
    }

    @Override public void onDismissClick() {
        hideGiftPanel();
    }

    @Override public void onGiftList(int operateType, List<Gift> giftList) {
        // Only operate type 2 replaces the panel's gifts, and only while the panel view is still
        // bound.
        if (operateType == 2 && adoptGiftPanel != null) {
            adoptGiftPanel.setGifts(giftList);
        }
    }

    @Override
    public void onPkSendGift(int sendType, String reason, int sendGiftRet, int uBalance, String sDesc) { // 跳转到充值的逻辑
        if (sendType == -3) { // 余额不够
            showRechargeDialog();
        } else if (sendType == -13) {
            ToastUtil.show(getActivity(), R.string.lv4_little_gift);
        } else if (sendType != 1) {
            ToastUtil.show(getActivity(), reason);
        }
    }

    private void showRechargeDialog() {
        AdoptDefaultConfirmDialog.ConfirmArgs confirmArgs = new AdoptDefaultConfirmDialog.ConfirmArgs();
        confirmArgs.setCancelable(true);
        confirmArgs.setTitle(ResourceUtil.getString3(R.string.adopt_pk_recharge_notice));
        confirmArgs.setCanceledOnTouchOutside(true);
        // onHourSelected opens the pay store and then dismisses, while onMinuteSelected only
        // dismisses; the dialog can also be cancelled by back or an outside touch.
        confirmArgs.setListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onHourSelected(int index) {
                ActivityNavigator.openYYPayStore(getActivity());
                AppModel.INSTANCE.dialogManager().dismissDialog();
            }

            @Override
            public void onMinuteSelected(int index) {
                AppModel.INSTANCE.dialogManager().dismissDialog();
            }
        });
        AppModel.INSTANCE.dialogManager().showDialog(getSherlockActivity(), confirmArgs.build(AdoptDefaultConfirmDialog.class));
    }

    @Override public void onPkSendGiftBroadcast(PkViewObject pkViewObject) {

    }

    private void scheduleMicFlash() {
        // 上麦默认为关闭状态，5秒内用户不操作，开始闪烁动机小麦
        handler.removeMessages(FragmentHandler.FLASH_MIC);
        handler.sendEmptyMessageDelayed(FragmentHandler.FLASH_MIC, 5 * 1000);
    }

    private void flashMicIcon() {
        // Fades the icon from 0.1 to 1.0 alpha and back at 500 ms per pass; a repeat count of 10
        // gives 11 passes, about 5.5 s, and the end listener then hides the icon. Nothing happens
        // once views are unbound.
        if (imgMicFlash != null) {
            micFlashAnimation = new AlphaAnimation(0.1f, 1.0f);
            micFlashAnimation.setRepeatMode(Animation.REVERSE);
            micFlashAnimation.setRepeatCount(10);
            micFlashAnimation.setDuration(500);
            imgMicFlash.setVisibility(View.VISIBLE);
            micFlashAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgMicFlash.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imgMicFlash.startAnimation(micFlashAnimation);
        }
    }

    private void cancelMicFlash() {
        // Clears only a flash that has been started and has not yet ended.
        if (micFlashAnimation != null) {
            if (!micFlashAnimation.hasEnded()) {
                imgMicFlash.clearAnimation();
            }
        }
    }

    @Override
    public void onSendTextReject(String s) {
        // A rejected text send shows its reason as a toast.
        ToastUtil.show(getActivity(), s);
    }

    /**
     * When FLASH_MIC fires, the flash runs only if the fragment is still reachable and the mic is
     * still closed, so opening the mic within the 5 seconds skips it.
     */
    private static class FragmentHandler extends Handler {
        static final int FLASH_MIC = 0x01;
        private final WeakReference<AdoptCommentInputFragment> fragmentRef;

        public FragmentHandler(AdoptCommentInputFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLASH_MIC:
                    AdoptCommentInputFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        if (!fragment.micOpen) {
                            fragment.flashMicIcon();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending flash so it cannot fire after destroy.
        handler.removeMessages(FragmentHandler.FLASH_MIC);
    }
}
