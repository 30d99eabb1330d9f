/*
 * Runs a PK channel's gift panel, which lets the user pick a gift, a count and a recipient and
 * then sends the gift through the shared PkChannelViewModel. Two horizontal lists are filled from
 * the same non-special gift list, and a package view shows the full list. All selection state
 * lives in the view model: the first banner for the list tab, the second banner for the package
 * tab, the act bar type as the count, the current sender, and pageSize as the highlighted amount
 * row. LiveData observers registered in onCreateView rebuild the lists and senders. onResume
 * re-requests gifts, restores highlights and subscribes to the balance. Sending validates in a
 * fixed order and then hides the fragment.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordPairHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordStateHolder;
import com.yy.a.velrilor.channel.channelpk.adapter.PkGiftAdapter;
import com.yy.a.velrilor.channel.channelpk.fragment.GiftAmountAdapter;
import com.yy.a.velrilor.channel.channelpk.fragment.GiftAmountItem;
import com.yy.a.velrilor.channel.channelpk.fragment.SenderAdapter;
import com.yy.a.velrilor.channel.channelpk.fragment.SenderBean;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftPackageView;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.ViewUtils;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.input.CustomEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

/**
 * Receives clicks from ButterKnife and from the root view. Selections from both gift lists arrive
 * through onGiftSelected(GiftInfo, boolean, boolean), and package selections arrive through
 * onGiftSelected(GiftInfo).
 */
public class PkGiftFragment extends PkGiftSendFragment implements View.OnClickListener, PkGiftAdapter.GiftSelectListener, PkGiftPackageView.GiftSelectedListener {
    /**
     * Last balance written by setBalance, which runs only while the view is bound. setupViews
     * formats this value at creation, so a new view first shows the previous value, or 0 before
     * any callback.
     */
    private double balance;
    @BindView(R.id.view_pk_gift_top_area)
    public View topArea;
    @BindView(R.id.pk_gift_chose_sender)
    public View changeSender;
    @BindView(R.id.current_sender_name)
    public TextView currentSenderName;
    @BindView(R.id.current_count)
    public TextView currentCount;
    @BindView(R.id.pk_change_send_gift_count)
    public View changeCount;
    @BindView(R.id.pk_gift_support_value)
    public TextView currentSupportValue;
    @BindView(R.id.pk_gift_send)
    public View sendButton;
    @BindView(R.id.sender_button_bg)
    public View senderButtonBg;
    @BindView(R.id.pk_gift_package)
    public View giftPackage;
    @BindView(R.id.pk_gift_package_blc)
    public TextView myBalance;
    @BindView(R.id.support_gift_list)
    public RecyclerView supportGiftList;
    @BindView(R.id.attack_gift_list)
    public RecyclerView attackGiftList;
    @BindView(R.id.pk_gift_package_goto_charge)
    public TextView gotoCharge;
    @BindView(R.id.button_goto_noble_charge)
    public TextView gotoChargeNoble;
    @BindView(R.id.pk_gift_list_view)
    public View pkGiftListView;
    @BindView(R.id.pk_gift_package_view)
    public PkGiftPackageView giftPackageView;
    @BindView(R.id.button_pk_gift_list)
    public TextView buttonPkGiftList;
    @BindView(R.id.button_pk_package)
    public TextView buttonPkPackage;
    @BindView(R.id.pk_package_red_point)
    public ImageView pkPackageRedPoint;
    private View rootView;

    /**
     * Built lazily by onResume or showSenderPopup and then reused, so its adapter is created only
     * once.
     */
    private PopupWindow senderPopup;
    private PopupWindow amountPopup;
    /**
     * Built once by showAmountInputDialog. amountInput is assigned only there, so
     * confirmAmountInput can run only after the dialog exists.
     */
    private Dialog amountInputDialog;
    /**
     * Reused for each notice shown when a gift with seq 2 is sent.
     */
    private CommonDialog dialog;
    private CustomEditText amountInput;
    /**
     * Created on the main looper in onCreateView. It posts the delayed scroll runnables that
     * onDestroyView removes.
     */
    private Handler handler;
    /**
     * Written by setSenderData only when the matching anchor info agrees with the uid, and never
     * reset there. sendGift compares the chosen sender against these to pick the side value.
     */
    private long firstUid, secondUid, hostUid;
    private PkGiftAdapter supportAdapter;
    private PkGiftAdapter attackAdapter;
    private Unbinder unbinder;
    /**
     * Set by applyGiftLimit for hidden gifts. While it is true, showAmountPopup refuses to open.
     */
    private boolean bigGiftLimited = false;
    /**
     * Selects the active tab. sendGift and refreshSupportValue read it to choose between the
     * second banner (package) and the first banner (list).
     */
    private boolean packageMode = false;

    public static PkGiftFragment newInstance() {
        return new PkGiftFragment();
    }

    /**
     * Converts the reported balance to a double for setBalance. onError does nothing, so the
     * displayed balance keeps its last value.
     */
    private ErrorAwareCallback<BalanceInfo> balanceCallback = new ErrorAwareCallback<BalanceInfo>() {
        @Override
        public void onSuccess(BalanceInfo balanceInfo) {
            setBalance(balanceInfo.getBalance().doubleValue());
        }

        @Override
        public void onError(int code, String msg) {
        }
    };

    /**
     * Order matters. The view model must be set and the views bound before setupViews and
     * setupRecyclerViews read them. The handler exists before any user selection can post to it,
     * and onDestroyView relies on it being non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.viewModel = getViewModel(PkChannelViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_pk_gift, container, false);
        rootView.setOnClickListener(this);
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupRecyclerViews();
        observeViewModel();
        handler = new Handler(Looper.getMainLooper());
        return rootView;
    }

    /**
     * The cached lists are drawn at once, and the fresh result from requestGiftList arrives later
     * through onGiftListChanged. Passing true to updateSenderData keeps an existing sender choice.
     * The balance subscription is renewed on every resume with the same callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.requestGiftList();
        refreshGiftLists(viewModel.getGiftInfoList(), viewModel.getGiftListNoSpecial());
        updateNobleButton();
        if (viewModel.getFirstBanner() != null) {
            refreshSelectedGifts();
        }
        if (viewModel.getCurrentSender() != null) {
            updateCurrentSenderName();
        }
        if (senderPopup == null) {
            createSenderPopup();
        }
        updateSenderData(viewModel.getPkInfo(), true);
        subscribeBalance();
    }

    /**
     * Pending scroll runnables are removed because they would otherwise run against RecyclerView
     * fields that unbind has cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        handler.removeCallbacks(scrollSupportRunnable);
        handler.removeCallbacks(scrollAttackRunnable);
    }

    /**
     * Observers are bound to the view lifecycle, so each recreated view registers a fresh set and
     * the old set stops with the old view.
     */
    private void observeViewModel() {
        viewModel.getGiftListLiveData().observe(getViewLifecycleOwner(), this::onGiftListChanged);
        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), this::onPkInfoDataChanged);
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onRequestResult);
        viewModel.getGuessPairLiveData().observe(getViewLifecycleOwner(), this::onGuessPairChanged);
        viewModel.getGuessStateLiveData().observe(getViewLifecycleOwner(), this::onGuessStateChanged);
    }

    /**
     * The payload is only a trigger. The lists are rebuilt from the view model's own getters, and
     * null payloads are ignored.
     */
    private void onGiftListChanged(GiftListResult giftList) {
        if (giftList != null) {
            refreshGiftLists(viewModel.getGiftInfoList(), viewModel.getGiftListNoSpecial());
        }
    }

    /**
     * Only data whose PkInfo reports a change is applied. Passing false lets setSenderData replace
     * the current sender with the first candidate.
     */
    private void onPkInfoDataChanged(PkInfoData pkInfoData) {
        if (pkInfoData != null && pkInfoData.getPkInfo().isChange()) {
            updateSenderData(pkInfoData.getPkInfo(), false);
        }
    }

    /**
     * Only a result whose mode equals 200 clears the gift and sender selection. Other modes and
     * null are ignored.
     */
    private void onRequestResult(ChannelLongIntRequest channelLongIntRequest) {
        if (channelLongIntRequest != null && channelLongIntRequest.mode == 200) {
            resetSelection();
        }
    }

    private void onGuessPairChanged(GuessWordPairHolder guessWordPairHolder) {
        if (guessWordPairHolder != null) {
            refreshGiftLists(viewModel.getGiftInfoList(), viewModel.getGiftListNoSpecial());
        }
    }

    private void onGuessStateChanged(GuessWordStateHolder guessWordStateHolder) {
        if (guessWordStateHolder != null) {
            refreshGiftLists(viewModel.getGiftInfoList(), viewModel.getGiftListNoSpecial());
        }
    }

    /**
     * Runs once per created view. It draws the cached balance, re-clamps and shows the stored
     * count, and opens whichever tab packageMode remembers.
     */
    private void setupViews() {
        // Rounds to two places half-up for display; for example, 7.5 is shown as 7.50.
        BigDecimal bdBalance = new BigDecimal(this.balance).setScale(2, BigDecimal.ROUND_HALF_UP);
        myBalance.setText(ResourceUtil.getFormattedString(R.string.pk_gift_package_balance_zbs, bdBalance));
        setGiftCount(viewModel.getActBarType());
        giftPackageView.setGiftSelectedListener(this);
        if (packageMode) {
            showPackageTab();
        } else {
            showGiftListTab();
        }
        // The red point stays visible until showPackageTab stores true under this key.
        boolean noNewPackage = AppPrefs.getInstance(getContext()).getBoolean("key_package_red_point", false);
        pkPackageRedPoint.setVisibility(noNewPackage ? View.INVISIBLE : View.VISIBLE);
        // Clears the cached noble info so that the load started here, and the one in
        // updateNobleButton during onResume, rebuild the button from fresh data.
        NoblePageManager.INSTANCE.setUserNobleInfo(null);
        ((PkChannelViewModel)viewModel).loadNobleInfo((ErrorAwareCallback<Boolean>) null);
    }

    /**
     * Both adapters receive the same non-special list and differ only in the flags passed to
     * updateGifts and setGiftList. Both report selections back to this fragment.
     */
    private void setupRecyclerViews() {
        supportGiftList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        attackGiftList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        supportAdapter = new PkGiftAdapter(getActivity());
        supportAdapter.setOnGiftSelectListener(this);
        supportAdapter.setTendency(viewModel.getGiftTendency());
        attackAdapter = new PkGiftAdapter(getActivity());
        attackAdapter.setOnGiftSelectListener(this);
        attackAdapter.setTendency(viewModel.getGiftTendency());
        supportGiftList.setAdapter(supportAdapter);
        attackGiftList.setAdapter(attackAdapter);
        // The initial fill happens only when no list gift is selected. Otherwise onResume()
        // refreshes the lists and restores the highlight.
        if (viewModel.getFirstBanner() == null) {
            supportAdapter.updateGifts(viewModel.getGiftListNoSpecial(), viewModel.isPkRoomReady(), false, true);
            attackAdapter.updateGifts(viewModel.getGiftListNoSpecial(), viewModel.isPkRoomReady(), true, false);
            giftPackageView.showGifts(viewModel.getGiftInfoList(), viewModel.getSecondBanner(), viewModel.isPkRoomReady());
            supportGiftList.scrollToPosition(supportAdapter.selectedIndex());
        }
    }

    /**
     * The null check covers calls after unbind, including the success callback below, which calls
     * this method again once noble info has loaded. The button stays hidden until that load
     * completes.
     */
    private void updateNobleButton() {
        if (gotoChargeNoble == null) {
            return;
        }
        if (NoblePageManager.INSTANCE.getUserNobleInfo() == null) {
            ((PkChannelViewModel)viewModel).loadNobleInfo(new ErrorAwareCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    updateNobleButton();
                }

                @Override
                public void onError(int code, String message) {

                }
            });
            gotoChargeNoble.setVisibility(View.GONE);
            return;
        }
        gotoChargeNoble.setVisibility(View.VISIBLE);
        UserNobleInfo userNobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        NobleInfo nobleInfo = userNobleInfo.getNobleInfo();
        // Status 1 picks renewal or level-up, status 2 always picks renewal, statuses 0 and 3 use
        // the plain label, and any other status hides the button.
        switch (userNobleInfo.getNobleStatus()) {
            case 1:
                if (nobleInfo.getTitleId() == 106 || nobleInfo.getTitleId() == 107) {
                    gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The expiration time is multiplied by 1000 to compare it with the clock in
                    // milliseconds. For example, ten days left gives about 864,000,000 ms, which
                    // exceeds the 604,800,000 ms threshold.
                    long left2Expire = Long.valueOf(nobleInfo.getExpirationTime())*1000 - currentTimeMillis;
                    // more than a week left: offer the level-up instead of a renewal
                    if (left2Expire > 7 * 24 * 60 * 60 * 1000) {
                        gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_levelup));
                    } else {
                        gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                    }
                }
                break;
            case 2:
                gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                break;
            case 0:
            case 3:
                gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble));
                break;
            default:
                gotoChargeNoble.setVisibility(View.GONE);
                break;
        }
    }

    private void subscribeBalance() {
        ((PkChannelViewModel)viewModel).subscribeBalance(balanceCallback);
    }

    /**
     * Resets only view-model state and the sender label. The adapters' highlights are left as they
     * are.
     */
    private void clearSelection() {
        viewModel.setFirstBanner(null);
        viewModel.setSecondBanner(null);
        viewModel.setCurrentSender(null);
        if (currentSenderName != null) {
            currentSenderName.setText("");
        }
    }

    /**
     * isStarted holds the isSupportMode flag of the last list selection. In both this method and
     * onGiftSelected, true keeps the highlight on the attack list and clears the support list.
     */
    private void refreshSelectedGifts() {
        if (viewModel.isStarted()) {
            supportAdapter.clearSelection();
            attackAdapter.setSelectedGift(viewModel.getFirstBanner());
        } else {
            attackAdapter.clearSelection();
            supportAdapter.setSelectedGift(viewModel.getFirstBanner());
        }
    }

    /**
     * The package view receives the full list, including special gifts, and keeps the second
     * banner highlighted.
     */
    private void refreshGiftLists(List<GiftInfo> giftList, List<GiftInfo> giftListNoSpecial) {
        supportAdapter.setGiftList(giftListNoSpecial, false, viewModel.isPkRoomReady());
        attackAdapter.setGiftList(giftListNoSpecial, true, viewModel.isPkRoomReady());
        giftPackageView.showGifts(giftList, viewModel.getSecondBanner(), viewModel.isPkRoomReady());
    }

    @Override
    @Optional
    @OnClick({R.id.gift_panel_control, R.id.pk_gift_chose_sender, R.id.pk_gift_package_send,
            R.id.pk_gift_package_goto_charge, R.id.button_goto_noble_charge,
            R.id.pk_change_send_gift_count, R.id.button_pk_package, R.id.button_pk_gift_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_panel_control:
                closePanel();
                break;
            case R.id.pk_gift_chose_sender:
                showSenderPopup();
                break;
            case R.id.pk_gift_package_send:
                sendGift();
                break;
            case R.id.pk_gift_package_goto_charge:
                openChargePage();
                break;
            case R.id.button_goto_noble_charge:
                openNobleCharge();
                break;
            case R.id.pk_change_send_gift_count:
                showAmountPopup();
                break;
            case R.id.button_pk_package:
                showPackageTab();
                HiidoReporter.reportEvent("broadcastroom_clickpackage");
                break;
            case R.id.button_pk_gift_list:
                showGiftListTab();
                break;
            default:
                break;
        }
    }

    /**
     * Opening this tab once marks the red point as seen permanently. The limit, button background
     * and support text are reapplied only when a package gift is selected; otherwise they keep the
     * values set by the list tab.
     */
    private void showPackageTab() {
        pkGiftListView.setVisibility(View.INVISIBLE);
        giftPackageView.setVisibility(View.VISIBLE);
        pkPackageRedPoint.setVisibility(View.INVISIBLE);
        AppPrefs prefs = AppPrefs.getInstance(getContext());
        if (!prefs.getBoolean("key_package_red_point", false)) {
            prefs.setBoolean("key_package_red_point", true);
        }
        buttonPkGiftList.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_button_unselected));
        buttonPkPackage.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_button_selected));
        packageMode = true;
        if (viewModel.getSecondBanner() != null) {
            applyGiftLimit(viewModel.getSecondBanner());
            updateSenderButtonBg(viewModel.getSecondBanner());
            refreshSupportValue();
        }
    }

    /**
     * Mirrors showPackageTab for the list tab, using the first banner.
     */
    private void showGiftListTab() {
        pkGiftListView.setVisibility(View.VISIBLE);
        giftPackageView.setVisibility(View.INVISIBLE);
        buttonPkGiftList.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_button_selected));
        buttonPkPackage.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_button_unselected));
        packageMode = false;
        if (viewModel.getFirstBanner() != null) {
            applyGiftLimit(viewModel.getFirstBanner());
            updateSenderButtonBg(viewModel.getFirstBanner());
            refreshSupportValue();
        }
    }

    /**
     * Hides rather than removes the fragment, so the view-model selection survives until it is
     * shown again.
     */
    private void closePanel() {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commit();
    }

    private void openNobleCharge() {
        HiidoReporter.reportEvent("sendgiftsWindows_clicknoblebutton");
        ActivityNavigator.openNoblePage(getContext(), viewModel.getChannelId(), viewModel.getChannelSid(), ((PkChannelViewModel)viewModel).getPayItems());
    }

    private void openChargePage() {
        if (getActivity() != null) {
            HiidoReporter.reportEvent("giftpanel_clickcharge");
            ActivityNavigator.openZbsRecharge(getActivity());
        }
    }

    /**
     * Checks run in this order: PK in progress, missing gift, count range, missing sender, package
     * stock, then the seq 2 restriction. The first failure shows a toast or dialog and stops.
     */
    private void sendGift() {
        if (viewModel.isPkRunning()) {
            ToastUtil.showLongToast(getActivity(), getString(R.string.pk_locked_result));
            return;
        }
        GiftInfo sendGiftInfo;
        if (packageMode) {
            sendGiftInfo = viewModel.getSecondBanner();
        } else {
            sendGiftInfo = viewModel.getFirstBanner();
        }
        int actBarType = viewModel.getActBarType();
        SenderBean senderBean = viewModel.getCurrentSender();
        if (sendGiftInfo == null) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_selected_gift_null);
            return;
        }
        // The accepted counts are 0 through 2000 and exactly 9999. For example, 2001 and -1 are
        // rejected.
        if ((actBarType > 2000 && actBarType != 9999) || actBarType < 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_selected_count_null);
            return;
        }
        if (senderBean == null) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_selected_sender_null);
            return;
        }
        // Package gifts are limited by stock. For example, a count of 10 with a remaining count of
        // 3 is refused.
        if (packageMode && actBarType > sendGiftInfo.getRemainingCount()) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_package_balance_not_enough);
            return;
        }

        // Gifts whose seq is 2 only show a fixed notice with an empty OK handler, and nothing is
        // sent.
        if (sendGiftInfo.getSeq() == 2) {
            if (dialog == null) {
                dialog = new CommonDialog(getContext());
            }
            dialog.showOkDialogEmptyTitle("该礼物只能在多人视频模板才能赠送哦~", true, true, new CommonDialog.OnOkListener() {
                @Override
                public void onOk() {

                }
            });
            return;
        }
        String userName = senderBean.name;
        long heartBeatUid = senderBean.uid;
        // 0: first side, 1: second side, 2: anyone else (host)
        int SenderPkState = heartBeatUid == firstUid ? 0 : (heartBeatUid == secondUid ? 1 : 2);
        Logger.info("PK_Gift", "userId: " + heartBeatUid + " userName: " + userName + " giftName: " + sendGiftInfo.getName() + " giftCount: " + actBarType);

        // The last argument is true for list gifts and false for package gifts. The panel closes
        // only after the send call.
        viewModel.sendGift(heartBeatUid, userName, actBarType, sendGiftInfo.getGiftId(), SenderPkState, !packageMode);
        closePanel();
    }

    /**
     * Places the popup directly above the button. Its y is the button's window y minus the
     * measured popup height; for example, 1500 − 400 = 1100.
     */
    private void showSenderPopup() {
        if (senderPopup == null) {
            createSenderPopup();
        }
        int[] location = new int[2];
        changeSender.getLocationInWindow(location);
        senderPopup.showAtLocation(changeSender, Gravity.START|Gravity.TOP, location[0], location[1] - ViewUtils.getPopupHeight(senderPopup, senderPopup.getContentView()));
        senderPopup.update();
    }

    /**
     * The adapter is assigned before setSenderData because that method does nothing while
     * senderAdapter is null. Making the popup focusable and outside-touchable lets a tap outside
     * dismiss it.
     */
    private void createSenderPopup() {
        ListView listView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_pk_gift_senderlist, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked SenderBean becomes the view model's sender before the label is
                // refreshed from it.
                viewModel.setCurrentSender((SenderBean) parent.getAdapter().getItem(position));
                Logger.info("PK_Gift", "onSenderSelected: uid = %d, nick = %s", viewModel.getCurrentSender().uid, viewModel.getCurrentSender().name);
                updateCurrentSenderName();
                senderPopup.dismiss();
            }
        });
        senderAdapter = new SenderAdapter();
        listView.setAdapter(senderAdapter);
        setSenderData(viewModel.getPkInfo(), true);

        senderPopup = new PopupWindow(listView);
        senderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        senderPopup.setWidth(ScreenUtils.dpToPx(getActivity(), 169f));
        senderPopup.setHeight(ListView.LayoutParams.WRAP_CONTENT);
        senderPopup.setOutsideTouchable(true);
        senderPopup.setFocusable(true);
    }

    /**
     * A host sender shows a fixed string instead of its nickname. A null sender leaves the label
     * unchanged.
     */
    private void updateCurrentSenderName() {
        if (viewModel.getCurrentSender() != null) {
            if (viewModel.getCurrentSender().isHost) {
                currentSenderName.setText(ResourceUtil.getString3(R.string.pk_gift_host_name));
            } else {
                currentSenderName.setText(viewModel.getCurrentSender().name);
            }
        }
    }

    /**
     * Builds up to three candidates, anchor 1, anchor 2 and the host, each added only when its uid
     * is non-zero and its info carries the same uid.
     */
    private void setSenderData(PkInfo pkInfo, boolean autoSelectFirstSender) {
        if (senderAdapter != null && pkInfo != null) {
            List<SenderBean> senderList = new ArrayList<>();
            if (pkInfo.getAnchor1Uid() != 0 && pkInfo.getAnchor1Info() != null && pkInfo.getAnchor1Info().uid == pkInfo.getAnchor1Uid()) {
                firstUid = pkInfo.getAnchor1Uid();
                senderList.add(new SenderBean(firstUid, pkInfo.getAnchor1Info().nick, false));
            }
            if (pkInfo.getAnchor2Uid() != 0 && pkInfo.getAnchor2Info() != null && pkInfo.getAnchor2Info().uid == pkInfo.getAnchor2Uid()) {
                secondUid = pkInfo.getAnchor2Uid();
                senderList.add(new SenderBean(secondUid, pkInfo.getAnchor2Info().nick, false));
            }
            if (pkInfo.getHostUid() != 0 && pkInfo.getAnchor3Info() != null && pkInfo.getAnchor3Info().uid == pkInfo.getHostUid()) {
                hostUid = pkInfo.getHostUid();
                senderList.add(new SenderBean(hostUid, pkInfo.getAnchor3Info().nick, true));
            }
            Logger.info("PkGiftFragment", "setSenderData senderList = %s", senderList.toString());
            // With no candidates, both the list and the selected sender are cleared.
            if (CollectionUtils.isEmpty(senderList)) {
                senderAdapter.setItems(senderList);
                viewModel.setCurrentSender(null);
                if (currentSenderName != null) {
                    currentSenderName.setText("");
                }
            } else {
                // Type 0 offers every candidate. Any other type offers only anchor 1; if anchor 1
                // is absent, the adapter keeps the items it already had.
                if (pkInfo.getPkType() == 0) {
                    senderAdapter.setItems(senderList);
                } else {
                    if (pkInfo.getAnchor1Uid() != 0 && pkInfo.getAnchor1Info() != null) {
                        senderAdapter.setItems(Collections.singletonList(new SenderBean(pkInfo.getAnchor1Info().uid, pkInfo.getAnchor1Info().nick, false)));
                    }
                }

                // A sender is picked automatically in two cases: when none is selected, or on a
                // first-load update that arrives with autoSelectFirstSender false, which is the
                // onPkInfoDataChanged path. In the second case the existing choice is replaced by
                // the adapter's first item. Calls from onResume() and createSenderPopup pass true
                // and keep the current choice.
                if (viewModel.getCurrentSender() == null || (pkInfo.isChange() && !autoSelectFirstSender)) {
                    viewModel.setCurrentSender(senderAdapter.getItem(0));
                    updateCurrentSenderName();
                }

            }
        }
    }

    /**
     * Typed counts must parse as an int between 1 and 2000. For example, "2500" gets the maximum
     * toast, "abc" the error toast, and "0" the zero toast. 9999 cannot be typed, even though
     * setGiftCount accepts it.
     */
    private void confirmAmountInput() {
        String amountStr = amountInput.getText().toString();
        if (CollectionUtils.isEmpty(amountStr)) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_amount_cant_empty);
            return;
        }
        final int amount;
        try {
            amount = Integer.valueOf(amountStr);
        } catch (NumberFormatException e) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_amount_error);
            return;
        }
        if (amount > 2000) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_amount_max_2000);
            return;
        }
        if (amount < 0) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_gift_amount_min);
            return;
        }
        if (amount == 0) {
            ToastUtil.showLongToast(getActivity(), "数量必须大于零!");
            return;
        }
        // On success the count is stored, the hidden views come back, the field is emptied, and
        // the dialog is dismissed by restoreMainViews.
        setGiftCount(amount);
        giftPackage.setVisibility(View.VISIBLE);
        topArea.setVisibility(View.VISIBLE);
        amountInput.setText("");
        restoreMainViews();
    }

    /**
     * Refused while a hidden gift is selected. The popup and its adapter are built once, and the
     * highlighted row is taken from the view model's pageSize.
     */
    private void showAmountPopup() {
        if (bigGiftLimited) {
            ToastUtil.showLongToastRes(getActivity(), R.string.pk_big_gift_max_count_1);
            return;
        }
        if (amountPopup == null) {
            ListView listView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_pk_gift_amountlist, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 opens the free-input dialog. Every other row applies the count its
                    // GiftAmountItem carries.
                    if (position == 0) {
                        showAmountInputDialog();
                    } else {
                        if (parent.getAdapter().getItem(position) != null) {
                            GiftAmountItem item = (GiftAmountItem) parent.getAdapter().getItem(position);
                            setGiftCount(item.amount);
                        }
                    }
                    // The clicked row index is stored even for row 0, so the highlight survives
                    // recreation of the popup.
                    viewModel.pageSize = position;
                    amountAdapter.setSelectedIndex(position);
                    amountPopup.dismiss();
                }
            });
            amountAdapter = new GiftAmountAdapter();
            listView.setAdapter(amountAdapter);
            amountAdapter.setSelectedIndex(viewModel.pageSize);

            amountPopup = new PopupWindow(listView);
            amountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            amountPopup.setWidth(ScreenUtils.dpToPx(getActivity(), 120.5f));
            amountPopup.setHeight(ListView.LayoutParams.WRAP_CONTENT);
            amountPopup.setOutsideTouchable(true);
            amountPopup.setFocusable(true);
        }

        int[] location = new int[2];
        changeCount.getLocationInWindow(location);
        // Shown above the count button with the same offset calculation as the sender popup.
        amountPopup.showAtLocation(changeCount, Gravity.START|Gravity.TOP, location[0], location[1] - ViewUtils.getPopupHeight(amountPopup, amountPopup.getContentView()));
        amountPopup.update();
    }

    /**
     * Clamps before storing: 3000 becomes 2000, 9999 stays 9999, and -5 becomes 1, while 0 is
     * kept. The label is read back from the view model, and the support text is recomputed with
     * the new count.
     */
    private void setGiftCount(int amount) {
        if ((amount > 2000) && (amount != 9999)) {
            amount = 2000;
        } else if (amount < 0) {
            amount = 1;
        }
        viewModel.setActBarType(amount);
        currentCount.setText(String.valueOf(viewModel.getActBarType()));
        refreshSupportValue();
    }

    /**
     * Hides the top area and package row while the dialog is open; restoreMainViews brings them
     * back. The dialog, its window settings and its listeners are set up only on the first call.
     */
    private void showAmountInputDialog() {
        topArea.setVisibility(View.GONE);
        giftPackage.setVisibility(View.GONE);
        if (amountInputDialog == null) {
            amountInputDialog = new Dialog(getContext(), R.style.Dialog_Simple_Number_Input);
            amountInputDialog.setCancelable(true);
            amountInputDialog.setCanceledOnTouchOutside(true);
            Window window = amountInputDialog.getWindow();
            assert window != null;
            window.setContentView(R.layout.layout_pk_gift_amount_input_number);
            // In landscape the dialog window goes fullscreen.
            if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Clearing this flag and asking for an always-visible soft input lets the keyboard
            // appear with the dialog and resize its content.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            amountInput = window.findViewById(R.id.pk_gift_amount_input);
            amountInput.requestFocus();
            View confirmButton = window.findViewById(R.id.button_change_gift_amount);
            window.findViewById(R.id.v_hide).setOnClickListener(this::onHideAmountClick);
            amountInput.setOnEditorActionListener(this::onAmountEditorAction);
            confirmButton.setOnClickListener(this::onConfirmAmountClick);
            amountInputDialog.setOnCancelListener(this::onAmountDialogCancel);
        }
        // A dialog that is already showing is dismissed before show() is called again.
        if (amountInputDialog.isShowing()) {
            amountInputDialog.dismiss();
        }
        amountInputDialog.show();
    }

    private void onHideAmountClick(View v) {
        restoreMainViews();
    }

    /**
     * Returning false leaves the editor's own handling of the action in place after the count is
     * confirmed.
     */
    private boolean onAmountEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirmAmountInput();
        }
        return false;
    }

    private void onConfirmAmountClick(View v) {
        confirmAmountInput();
    }

    /**
     * Back or an outside tap cancels the dialog, and this restores the hidden views.
     */
    private void onAmountDialogCancel(DialogInterface dialog) {
        restoreMainViews();
    }

    /**
     * Shared by confirm, the hide view and cancel. It hides the keyboard from the dialog's focused
     * view and then dismisses the dialog.
     */
    private void restoreMainViews() {
        topArea.setVisibility(View.VISIBLE);
        giftPackage.setVisibility(View.VISIBLE);
        if (getContext() != null && amountInputDialog != null && amountInputDialog.getWindow() != null) {
            KeyboardUtils.hideKeyboard(getContext(), amountInputDialog.getCurrentFocus());
            amountInputDialog.dismiss();
        }
    }

    /**
     * The count is re-clamped first. applyGiftLimit then may set it to 0 for a hidden gift, and
     * refreshSupportValue computes with that value. All list-tab UI updates are skipped while the
     * package tab is shown.
     */
    @Override
    public void onGiftSelected(GiftInfo giftInfo, boolean isSupportMode, boolean fromSide) {
        viewModel.setFirstBanner(giftInfo);
        viewModel.setStarted(isSupportMode);
        setGiftCount(viewModel.getActBarType());
        // Restores the amount row highlight if the popup has already been built.
        if (amountAdapter != null) {
            amountAdapter.setSelectedIndex(viewModel.pageSize);
        }
        if (!packageMode) {
            applyGiftLimit(giftInfo);
            refreshSupportValue();
            if (isSupportMode) {
                supportAdapter.clearSelection();
                // When fromSide is set, the opposite list's runnable runs after 500 ms.
                // onDestroyView() removes it if the view goes away first.
                if (fromSide) {
                    handler.postDelayed(scrollAttackRunnable, 500);
                }
            } else {
                attackAdapter.clearSelection();
                if (fromSide) {
                    handler.postDelayed(scrollSupportRunnable, 500);
                }
            }
            updateSenderButtonBg(giftInfo);
        }
    }

    /**
     * Records the package selection. The limit, text and background follow it only while the
     * package tab is visible.
     */
    @Override
    public void onGiftSelected(GiftInfo giftInfo) {
        viewModel.setSecondBanner(giftInfo);
        if (packageMode) {
            applyGiftLimit(giftInfo);
            refreshSupportValue();
            updateSenderButtonBg(giftInfo);
        }
    }

    /**
     * Icons with a dash use the attack background and all others use the support background. A
     * null gift leaves the background unchanged.
     */
    private void updateSenderButtonBg(GiftInfo giftInfo) {
        if (null != giftInfo) {
            if (giftInfo.hasDashInIcon()) {
                senderButtonBg.setBackgroundResource(R.drawable.bg_pk_gift_sender_chose_attack);
            } else {
                senderButtonBg.setBackgroundResource(R.drawable.bg_pk_gift_sender_chose_support);
            }
        }
    }

    /**
     * A hidden gift sets the count to 0, selects amount row 8 and locks the amount popup. A
     * non-hidden gift only unlocks the popup and leaves the count unchanged.
     */
    private void applyGiftLimit(GiftInfo giftInfo) {
        if (giftInfo.isHidden()) {
            bigGiftLimited = true;
            viewModel.setActBarType(0);
            viewModel.setPageSize(8);
            if (amountAdapter != null) {
                amountAdapter.setSelectedIndex(viewModel.pageSize);
            }
        } else {
            bigGiftLimited = false;
        }
    }

    /**
     * Uses the active tab's gift. The numeric value stored in its icon URL is multiplied by the
     * count. For example, "+20" with count 3 becomes "+60" with the add label, and "15" with count
     * 4 becomes "60" with the attack label. An unparsable value gives 0.
     */
    private void refreshSupportValue() {
        GiftInfo selectedGift;
        if (packageMode) {
            selectedGift = viewModel.getSecondBanner();
        } else {
            selectedGift = viewModel.getFirstBanner();
        }
        if (selectedGift == null) {
            return;
        }
        String iconUrl = selectedGift.getIconUrl();
        String prop;
        long gross;
        if (iconUrl.contains("+")) {
            prop = ResourceUtil.getString3(R.string.add_prop);
            gross = NumberUtils.parseLongOrZero(iconUrl.substring(1));
            gross *= viewModel.getActBarType();
            iconUrl = "+" + String.valueOf(gross);
        } else {
            prop = ResourceUtil.getString3(R.string.attack_prop);
            gross = NumberUtils.parseLongOrZero(iconUrl);
            gross *= viewModel.getActBarType();
            iconUrl = String.valueOf(gross);
        }
        // When the gift has time items, the end time of the first item is added to the text.
        if (selectedGift.getTimeItems() != null && selectedGift.getTimeItems().size() > 0) {
            currentSupportValue.setText(ResourceUtil.getFormattedString(R.string.pk_current_support_value_plus, viewModel.getActBarType(), selectedGift.getName(), prop, iconUrl, selectedGift.getTimeItems().get(0).getEndTime()));
        } else {
            currentSupportValue.setText(ResourceUtil.getFormattedString(R.string.pk_current_support_value, viewModel.getActBarType(), selectedGift.getName(), prop, iconUrl));
        }
    }

    /**
     * These runnables are fields so onDestroyView() can remove the same instances it posted.
     */
    public Runnable scrollAttackRunnable = new Runnable() {
        @Override
        public void run() {
            attackGiftList.scrollToPosition(attackAdapter.selectedIndex());
        }
    };

    public Runnable scrollSupportRunnable = new Runnable() {
        @Override
        public void run() {
            supportGiftList.scrollToPosition(supportAdapter.selectedIndex());
        }
    };

    /**
     * force is passed as autoSelectFirstSender, so false allows a changed PkInfo to replace the
     * chosen sender.
     */
    public void updateSenderData(PkInfo pkInfo, boolean force) {
        setSenderData(pkInfo, force);
    }

    public void resetSelection() {
        clearSelection();
    }

    /**
     * Updates are dropped while the view is unbound, so the field keeps its older value. For
     * example, 7.5 is shown as "7.50".
     */
    public void setBalance(double balance) {
        if (myBalance != null) {
            this.balance = balance;
            BigDecimal bdBalance = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
            myBalance.setText(ResourceUtil.getFormattedString(R.string.pk_gift_package_balance_zbs, bdBalance));
        }
    }
}
