/*
 * Shows a landscape gift panel for a PK channel. It splits the view model's gift list into a paid
 * grid and a package grid, tracks which tab is shown, and lets the user pick a recipient and a
 * count through popups or a typed amount before validating and sending through the view model. The
 * selected gift for each tab, the current sender, the count and the amount-list index all live in
 * the shared PkChannelViewModel, so this fragment reads them back on resume and after LiveData
 * updates. onCreateView must run first, because it sets up the observers, the handler and the
 * runnables. The sender popup and its adapter are built lazily, and applySenders does nothing
 * until that adapter exists.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.input.CustomEditText;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordPairHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordStateHolder;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.app.velrilor.channel.channelpk.gift.PKGiftViewContainerLandscape;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PkGiftLandscapeFragment extends PkGiftSendFragment implements PKGiftViewContainerLandscape.GiftSelectedListener {


    /**
     * Uids recorded by applySenders. sendGift compares the chosen sender's uid with them to pick
     * site type 0, 1 or 2. This class only overwrites them with nonzero uids and never clears
     * them.
     */
    private long hostUid;
    private long leftUid;
    private long rightUid;
    @BindView(R.id.pk_gift_sender_mark)
    ImageView pkGiftSenderMark;
    @BindView(R.id.pk_gift_count_mark)
    ImageView pkGiftCountMark;
    @BindView(R.id.edit_gift_amount)
    CustomEditText editGiftAmount;
    @BindView(R.id.button_change_gift_amount)
    ImageView buttonChangeGiftAmount;
    @BindView(R.id.change_count)
    RelativeLayout changeCount;
    @BindView(R.id.gift_amount_input)
    RelativeLayout giftAmountInput;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.pk_package_red_point)
    ImageView pkPackageRedPoint;
    @BindView(R.id.tv_packet)
    TextView tvPacket;
    @BindView(R.id.rl_package)
    RelativeLayout rlPackage;
    @BindView(R.id.send_button_bg)
    RelativeLayout sendeButtonBg;
    @BindView(R.id.pk_gift_chose_sender)
    View changeSender;
    @BindView(R.id.current_sender_name)
    TextView currentSenderName;
    @BindView(R.id.pk_gift_package_send)
    View sendButton;
    @BindView(R.id.current_count)
    TextView currentCount;
    @BindView(R.id.pk_main_gift)
    PKGiftViewContainerLandscape containerGift;
    @BindView(R.id.pk_package_gift)
    PKGiftViewContainerLandscape containerPackage;
    @BindView(R.id.pk_gift_package)
    LinearLayout giftPackage;
    @BindView(R.id.rl_empty_package)
    RelativeLayout rlEmptyPackage;

    /**
     * Main-thread handler for the two delayed focus runnables; onDestroyView removes both from it.
     */
    private Handler handler;
    private Runnable showKeyboardTask;
    private Runnable focusTask;
    private View rootView;
    /**
     * Built by classifyGifts from gifts with a remaining count above zero. showPackageTab shows
     * the empty placeholder when this is null or empty.
     */
    private List<GiftInfo> packageList;
    /**
     * Paid gifts from classifyGifts, with the normal ones first and then those whose icon has a
     * dash.
     */
    private List<GiftInfo> giftList;
    /**
     * True while the package tab is shown. It decides which selected gift sendGift uses and
     * whether the count is checked against the remaining stock. It is a plain field, so onResume
     * reopens the package tab from it.
     */
    private boolean packageMode;
    /**
     * Set by applyGiftSelection when the selected gift is hidden; while true, showAmountPopup
     * refuses to open.
     */
    private boolean bigGiftLimited = false;
    /**
     * Created on first use and reused for later blocked sends.
     */
    private CommonDialog tipDialog;

    private Unbinder unbinder;

    public static PkGiftLandscapeFragment newInstance() {
        return new PkGiftLandscapeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewModel is assigned before observeViewModel runs, because every observer and the bound
        // listeners read it.
        super.onCreateView(inflater, container, savedInstanceState);
        viewModel = getViewModel(PkChannelViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_pk_gift_landscape, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        bindListeners();

        observeViewModel();

        // Both runnables touch editGiftAmount, so they are posted only after binding and are
        // removed in onDestroyView.
        handler = new Handler(Looper.getMainLooper());
        showKeyboardTask = new Runnable() {

            @Override
            public void run() {
                editGiftAmount.setFocusableInTouchMode(true);
                editGiftAmount.requestFocus();
                editGiftAmount.setFocusable(true);
                KeyboardUtils.showKeyboard(getContext(), editGiftAmount);
            }
        };

        focusTask = new Runnable() {

            @Override
            public void run() {
                editGiftAmount.setFocusableInTouchMode(true);
                editGiftAmount.requestFocus();
                editGiftAmount.setFocusable(true);
            }
        };

        return rootView;

    }

    /**
     * Both grids report to this fragment, and onGiftSelected tells them apart by its isPackage
     * flag.
     */
    private void bindListeners() {
        containerGift.setGiftSelectedListener(this);
        containerPackage.setGiftSelectedListener(this);
        // Marks the gift tab as active, which matches packageMode starting false.
        tvGift.setSelected(true);
        // The root consumes every touch that no child handles, so touches on empty parts of the
        // panel do not fall through to views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The true flag marks the package grid; each grid also gets its tab's current selection from
     * the view model.
     */
    private void updateGiftContainers() {
        containerGift.showGifts(giftList, false, viewModel.getFirstBanner());
        containerPackage.showGifts(packageList, true, viewModel.getSecondBanner());
    }

    /**
     * Rebuilds both lists from scratch without changing the input list. A gift can land in both
     * lists: one priced 10 with 3 left goes to the paid list and to the package list.
     */
    private void classifyGifts(List<GiftInfo> giftList) {
        boolean pkRoomReady = viewModel.isPkRoomReady();
        List<GiftInfo> newGiftInfos = new ArrayList<>();
        List<GiftInfo> normalGifts = new ArrayList<>();
        List<GiftInfo> specialGifts = new ArrayList<>();
        List<GiftInfo> packageGifts = new ArrayList<>();
        for (GiftInfo gift : giftList) {
            // && binds tighter than ||, so a gift is skipped when it is not broadcast, or when the
            // room is not ready and the gift is new.
            if (!gift.isBroadcast() || !pkRoomReady && gift.isNewGift())continue;

            // Only priced gifts whose detail URL is not "-1" go in the paid grid; the dash test
            // then puts them in the trailing special group.
            if (gift.getPrice() > 0&&(!"-1".equals(gift.getDetailUrl()))) {

                if (gift.hasDashInIcon()) {
                    specialGifts.add(gift);
                } else {
                    normalGifts.add(gift);
                }

            }
            // Package membership depends only on remaining stock, not on price.
            if (gift.getRemainingCount() > 0) {
                packageGifts.add(gift);
            }
        }

        sortByName(packageGifts);
        packageList = packageGifts;

        sortByName(normalGifts);
        newGiftInfos.addAll(normalGifts);
        sortByName(specialGifts);
        newGiftInfos.addAll(specialGifts);
        this.giftList = newGiftInfos;
    }


    /**
     * Sorts in place by the natural String order of each gift's animation URL, not by gift name.
     */
    private void sortByName(List<GiftInfo> packageGifts) {

        Collections.sort(packageGifts, new Comparator<GiftInfo>() {
            @Override
            public int compare(GiftInfo o1, GiftInfo o2) {
                return o1.getAnimationUrl().compareTo(o2.getAnimationUrl());
            }
        });
    }

    /**
     * All observers use the view's lifecycle as owner. Gift results and both guess-word updates
     * redraw both grids from the view model's current list.
     */
    private void observeViewModel() {
        viewModel.getGiftListLiveData().observe(getViewLifecycleOwner(), new Observer<GiftListResult>() {
            @Override
            public void onChanged(@Nullable GiftListResult giftent) {
                if (giftent != null) {
                    refreshGifts(viewModel.getGiftInfoList());

                }
            }
        });
        // PK info is applied only when it reports a change. Passing false lets applySenders
        // replace the current sender with the first list entry.
        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfoData>() {
            @Override
            public void onChanged(@Nullable PkInfoData pkInfoData) {
                if (pkInfoData == null) {
                    return;
                }
                if (pkInfoData.getPkInfo().isChange()) {
                    onPkInfoUpdated(pkInfoData.getPkInfo(),false);
                }
            }
        });
        // Only mode 200 clears the selections; other modes are ignored here.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest channelLongIntRequest) {
                if (channelLongIntRequest != null && channelLongIntRequest.mode == 200) {
                    resetSelection();
                }
            }
        });
        viewModel.getGuessPairLiveData().observe(getViewLifecycleOwner(), new Observer<GuessWordPairHolder>() {
            @Override
            public void onChanged(@Nullable GuessWordPairHolder guessWordPairHolder) {
                if (guessWordPairHolder != null) {
                    refreshGifts(viewModel.getGiftInfoList());

                }
            }
        });
        viewModel.getGuessStateLiveData().observe(getViewLifecycleOwner(), new Observer<GuessWordStateHolder>() {
            @Override
            public void onChanged(@Nullable GuessWordStateHolder guessWordStateHolder) {
                if (guessWordStateHolder != null) {
                    refreshGifts(viewModel.getGiftInfoList());

                }
            }
        });

    }

    /**
     * Rebuilds the sender list from up to three anchors. Each anchor counts only when its uid is
     * nonzero and its info carries the same uid. The right anchor is the only one built with true
     * as the third argument.
     */
    private void applySenders(PkInfo pkInfo, boolean outputResult) {

        // Returns until createSenderPopup has made the adapter; createSenderPopup calls this
        // method straight after making it.
        if (senderAdapter == null || pkInfo == null) {
            return;
        }

        List<SenderBean> senders = new ArrayList<>();
        if (pkInfo.getHostUid() != 0 && pkInfo.getAnchor3Info() != null && pkInfo.getAnchor3Info().uid == pkInfo.getHostUid()) {
            hostUid = pkInfo.getHostUid();
            senders.add(new SenderBean(hostUid, pkInfo.getAnchor3Info().nick, false));
        }
        if (pkInfo.getAnchor1Uid() != 0 && pkInfo.getAnchor1Info() != null && pkInfo.getAnchor1Info().uid == pkInfo.getAnchor1Uid()) {
            leftUid = pkInfo.getAnchor1Uid();
            senders.add(new SenderBean(leftUid, pkInfo.getAnchor1Info().nick, false));
        }
        if (pkInfo.getAnchor2Uid() != 0 && pkInfo.getAnchor2Info() != null && pkInfo.getAnchor2Info().uid == pkInfo.getAnchor2Uid()) {
            rightUid = pkInfo.getAnchor2Uid();
            senders.add(new SenderBean(rightUid, pkInfo.getAnchor2Info().nick, true));
        }

        if (!CollectionUtils.isEmpty(senders)) {
            // Type 0 lists every valid anchor. Any other type lists only the host entry, without
            // the uid match check. When that host check fails, the adapter keeps its previous
            // items.
            if (pkInfo.getPkType() == 0) {
                senderAdapter.setItems(senders);
            } else {

                if (pkInfo.getHostUid() != 0 && pkInfo.getAnchor3Info() != null) {
                    senderAdapter.setItems(Collections.singletonList(new SenderBean(pkInfo.getAnchor3Info().uid, pkInfo.getAnchor3Info().nick, false)));
                }

            }

            // The first entry becomes the sender when none is chosen, or when a changed PK arrives
            // from the LiveData path (outputResult false). Calls from resume and popup creation
            // pass true and keep the user's choice.
            if (viewModel.getCurrentSender() == null || (pkInfo.isChange() && !outputResult)) {

                viewModel.setCurrentSender(senderAdapter.getItem(0));

                updateCurrentSenderName();
            }
        } else {
            // With no valid anchor, the list, the chosen sender and the label are all cleared. The
            // label is null-checked because it may already be unbound.
            senderAdapter.setItems(senders);
            viewModel.setCurrentSender((SenderBean) null);
            if (currentSenderName != null) {
                currentSenderName.setText("");
            }
        }
    }

    /**
     * The host shows a fixed resource string and anyone else shows their nick. With no sender the
     * label keeps its old text.
     */
    private void updateCurrentSenderName() {
        if (viewModel.getCurrentSender() != null) {
            if(viewModel.getCurrentSender().isHost){
                currentSenderName.setText(ResourceUtil.getString3(R.string.pk_gift_host_name));

            }
            else{
                currentSenderName.setText(viewModel.getCurrentSender().name);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gift list request is asynchronous. The cached list is drawn at once, and the fresh
        // result redraws the grids through the gift-list observer.
        updateRedPoint();

        viewModel.requestGiftList();

        refreshGifts(viewModel.getGiftInfoList());

        // packageMode outlives the view, so the package tab is shown again after recreation.
        if (packageMode) {
            showPackageTab();
        }
        if (viewModel.getCurrentSender() != null) {
            updateCurrentSenderName();
        }
        // Creating the popup also fills the sender list, before the PK info below is reapplied
        // with outputResult true.
        if (senderPopup == null) {

            createSenderPopup();
        }

        onPkInfoUpdated(viewModel.getPkInfo(),true);

    }

    /**
     * A null list is ignored, and the grids keep their previous contents.
     */
    private void refreshGifts(List<GiftInfo> gifts) {
        if (gifts == null) return;
        classifyGifts(gifts);

        updateGiftContainers();
    }

    private void updateRedPoint() {
        // The pref becomes true once the package tab has been opened, and the dot is hidden from
        // then on.
        boolean hasNew = AppPrefs.getInstance(getActivity()).getBoolean("key_package_red_point", false);
        pkPackageRedPoint.setVisibility(hasNew ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.pk_gift_package_send, R.id.tv_gift,
            R.id.pk_change_send_gift_count, R.id.button_change_gift_amount,
            R.id.pk_gift_chose_sender, R.id.rl_package,R.id.gift_panel_control
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pk_gift_package_send:
                sendGift();
                break;
            // This either closes the typed-amount input or hides the whole panel; see
            // toggleGiftAmountPanel.
            case R.id.gift_panel_control:
                toggleGiftAmountPanel();
                break;
            case R.id.tv_gift:
                showGiftTab();

                break;
            case R.id.rl_package:
                showPackageTab();
                HiidoReporter.reportEvent("broadcastroom_clickpackage");


                break;

            case R.id.pk_change_send_gift_count:
                showAmountPopup();
                break;
            case R.id.button_change_gift_amount:
                confirmGiftAmount();
                break;
            case R.id.pk_gift_chose_sender:
                showSenderPopup();
                break;
            default:
                break;
        }
    }

    private void showPackageTab() {
        packageMode = true;
        containerGift.setVisibility(View.GONE);

        // An empty package shows the placeholder in place of the grid.
        if(packageList==null || packageList.size()==0){

            containerPackage.setVisibility(View.GONE);
            rlEmptyPackage.setVisibility(View.VISIBLE);
        }
        else{
            containerPackage.setVisibility(View.VISIBLE);
            rlEmptyPackage.setVisibility(View.GONE);
        }
        tvGift.setSelected(false);
        tvPacket.setSelected(true);
        // The dot is hidden now and the pref is written only if it is not already set, so it stays
        // hidden on later resumes.
        pkPackageRedPoint.setVisibility(View.INVISIBLE);
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        if (!prefs.getBoolean("key_package_red_point", false)) {
            prefs.setBoolean("key_package_red_point", true);
        }
        // Reapplies the package selection so that the big-gift limit and the send button
        // background match this tab.
        if(viewModel.getSecondBanner()!=null){
            applyGiftSelection(viewModel.getSecondBanner());

        }
    }

    /**
     * Mirrors showPackageTab for the paid grid and also hides the empty-package placeholder.
     */
    private void showGiftTab() {
        packageMode = false;
        containerGift.setVisibility(View.VISIBLE);
        containerPackage.setVisibility(View.GONE);
        rlEmptyPackage.setVisibility(View.GONE);
        tvGift.setSelected(true);
        tvPacket.setSelected(false);
        if(viewModel.getFirstBanner()!=null){
            applyGiftSelection(viewModel.getFirstBanner());

        }
    }

    /**
     * If the amount input is open, this only closes it and returns to the grid. Otherwise it hides
     * this fragment with a transaction, which keeps its state. sendGift calls it after each send.
     */
    private void toggleGiftAmountPanel(){

        if (giftAmountInput.getVisibility() == View.VISIBLE) {
            giftAmountInput.setVisibility(View.GONE);
            giftPackage.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(getContext());
        } else {
            KeyboardUtils.hideKeyboard(getContext());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.commit();
        }
    }

    /**
     * The checks run in order: PK running, no selected gift, count out of range, no sender,
     * package stock too low, then gifts that cannot be sent here. The first failing check shows
     * its message and stops.
     */
    private void sendGift() {
        if(viewModel.isPkRunning()){
            ToastUtil.showLongToast(getContext(), getString(R.string.pk_locked_result));
            return;
        }
        GiftInfo gift = null;
        if (packageMode) {
            gift = viewModel.getSecondBanner();
        } else {
            gift = viewModel.getFirstBanner();
        }
        // The chosen count is stored in the view model under the actBarType name and written by
        // setGiftAmount.
        int count = viewModel.getActBarType();
        SenderBean sender = viewModel.getCurrentSender();

        if (gift == null) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_selected_gift_null);
            return;
        }
        // Counts from 0 to 2000 pass, and so does 9999. For example, 2001 and -1 are rejected.
        if ((count > 2000 && count != 9999) || count < 0) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_selected_count_null);
            return;
        }
        if (sender == null) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_selected_sender_null);
            return;
        }
        // In package mode, a count of 5 against 3 remaining is rejected.
        if (packageMode && count > gift.getRemainingCount()) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_package_balance_not_enough);
            return;
        }

        // Gifts with seq 2 only show a fixed notice in a dialog whose OK handler does nothing, and
        // they are not sent.
        if(gift.getSeq()==2){
            if(tipDialog == null){
                tipDialog = new CommonDialog(getActivity());
            }
            tipDialog.showOkDialogEmptyTitle("该礼物只能在多人视频模板才能赠送哦~",true,true, new CommonDialog.OnOkListener() {
                @Override
                public void onOk() {

                }
            });
            return;
        }

        int siteType;
        String name = sender.name;
        long uid = sender.uid;
        // The host gets 0 and the left anchor 1. Any other uid, including one that matches no
        // recorded anchor, gets 2.
        if (uid == hostUid) {
            siteType = 0;
        } else if (uid == leftUid) {
            siteType = 1;
        } else {
            siteType = 2;
        }

        Logger.info("PK_Gift", "userId: " + uid + " userName: " + name + " giftName: " + gift.getName() + " giftCount: " + count);
        // The last argument is true for a paid-tab send and false for a package send.
        viewModel.sendGift(uid, name, count, gift.getGiftId(), siteType, !packageMode);
        toggleGiftAmountPanel();


    }

    private PopupWindow amountPopup;
    private PopupWindow senderPopup;

    /**
     * The popup is anchored at the sender view's screen x, 40dp up from the bottom of the screen.
     */
    private void showSenderPopup() {
        if (senderPopup == null) {

            createSenderPopup();
        }
        int[] location = new int[2];
        changeSender.getLocationOnScreen(location);
        int height = ScreenUtils.dpToPx(getContext(), 40);
        senderPopup.showAtLocation(changeSender, Gravity.BOTTOM | Gravity.LEFT, location[0], height);
    }

    private void createSenderPopup() {
        ListView lvSenders = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_gift_senderlist, null, false);
        lvSenders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the tapped adapter entry as the sender, then refreshes the label and
                // closes the popup.
                viewModel.setCurrentSender((SenderBean) parent.getAdapter().getItem(position));
                Logger.info("PK_Gift", "onSenderSelected: uid = %d, nick = %s", viewModel.getCurrentSender().uid, viewModel.getCurrentSender().name);
                updateCurrentSenderName();

                senderPopup.dismiss();
            }
        });
        // The adapter must exist before applySenders runs, or that call returns without filling
        // the list.
        senderAdapter = new SenderAdapter();
        lvSenders.setAdapter(senderAdapter);

        applySenders(viewModel.getPkInfo(),true);

        senderPopup = new PopupWindow(lvSenders);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside close the popup.
        senderPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        senderPopup.setWidth(ScreenUtils.dpToPx(getContext(), 169));
        senderPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        senderPopup.setOutsideTouchable(true);
        senderPopup.setFocusable(true);

    }

    /**
     * Non-numeric text, and numbers beyond int range, fail parsing and show an error. Only 0 to
     * 2000 is accepted, so "2500" and "-3" each show a message and the input stays open. A typed
     * 9999 is rejected here.
     */
    private void confirmGiftAmount() {
        String amount = editGiftAmount.getText().toString();
        if (CollectionUtils.isEmpty(amount)) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_amount_cant_empty);
        } else {
            int value;
            try {
                value = Integer.valueOf(amount);
            } catch (NumberFormatException e) {
                ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_amount_error);
                return;
            }
            if (value > 2000) {
                ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_amount_max_2000);
            } else if (value < 0) {
                ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_amount_min);
            } else {
                setGiftAmount(value);
                giftPackage.setVisibility(View.VISIBLE);
                giftAmountInput.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(getContext());
            }
        }
    }

    private void showAmountPopup() {

        // Hidden gifts lock the count, so the amount list is not offered for them.
        if (bigGiftLimited) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_big_gift_max_count_1);
            return;
        }
        if (amountPopup == null) {
            ListView lvCount = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_gift_amountlist, null, false);
            lvCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row 0 opens the typed-amount input, and every other row sets its item's
                    // amount directly. Either way the row index is stored as the page size and
                    // highlighted.
                    if (position == 0) {
                        showAmountInput();
                    } else if (parent.getAdapter().getItem(position) != null) {

                        GiftAmountItem item = (GiftAmountItem) parent.getAdapter().getItem(position);
                        setGiftAmount(item.amount);
                    }
                    viewModel.setPageSize(position);

                    amountAdapter.setSelectedIndex(position);
                    amountPopup.dismiss();

                }
            });
            amountAdapter = new GiftAmountAdapter();
            lvCount.setAdapter(amountAdapter);
            // The saved row index is highlighted when the popup is first built.
            amountAdapter.setSelectedIndex(viewModel.pageSize);
            amountPopup = new PopupWindow(lvCount);
            amountPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            amountPopup.setWidth(ScreenUtils.dpToPx(getContext(), 120.5f));
            amountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            amountPopup.setOutsideTouchable(true);
            amountPopup.setFocusable(true);
        }

        // Unlike the sender popup, the x offset here is the view's left edge within its parent,
        // not its screen position.
        int x = changeCount.getLeft();

        int height = ScreenUtils.dpToPx(getContext(), 40);

        amountPopup.showAtLocation(changeCount, Gravity.BOTTOM | Gravity.LEFT, x, height);
    }

    /**
     * Clamps before storing: 3000 becomes 2000, 9999 is kept and -5 becomes 1. The label then
     * shows the value read back from the view model.
     */
    private void setGiftAmount(int amount) {
        if (amount > 2000 && amount != 9999) {
            amount = 2000;
        } else if (amount < 0) {
            amount = 1;
        }
        viewModel.setActBarType(amount);
        currentCount.setText(String.valueOf(viewModel.getActBarType()));
    }

    private void showAmountInput() {
        giftPackage.setVisibility(View.GONE);
        giftAmountInput.setVisibility(View.VISIBLE);
        // The keyboard runnable runs after 200ms, and focus is requested again at 500ms;
        // onDestroyView drops both if they are still pending.
        handler.postDelayed(showKeyboardTask, 200);
        handler.postDelayed(focusTask, 500);

    }

    /**
     * Public entry that applies PK info to the sender list.
     */
    public void onPkInfoUpdated(PkInfo pkInfo,boolean outputResult) {

        applySenders(pkInfo,outputResult);

    }

    public void resetSelection() {
        clearSelection();
    }

    /**
     * Clears both tab selections and the sender. The count and row index are kept, and the grids
     * are not redrawn here.
     */
    private void clearSelection() {
        viewModel.setSecondBanner(null);
        viewModel.setFirstBanner(null);


        viewModel.setCurrentSender((SenderBean) null);
        if (currentSenderName != null) {
            currentSenderName.setText("");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null-checked, while the handler is always set by onCreateView. Removing
        // the callbacks stops pending runnables from touching the unbound edit box.
        if (unbinder != null) {
            unbinder.unbind();
        }
        handler.removeCallbacks(showKeyboardTask);
        handler.removeCallbacks(focusTask);

    }

    @Override
    public void onGiftSelected(GiftInfo gift, boolean isPackage) {

        // Re-clamps the stored count and refreshes its label, then syncs the amount list highlight
        // with the stored row index.
        setGiftAmount(viewModel.getActBarType());

        if (amountAdapter != null) {
            amountAdapter.setSelectedIndex(viewModel.pageSize);

        }
        if(isPackage){
            viewModel.setSecondBanner(gift);
        }
        else{
            viewModel.setFirstBanner(gift);
            // Only a paid selection updates setStarted, which gets the dash flag.
            viewModel.setStarted(gift.hasDashInIcon());
        }
        // Selection effects apply only when the grid matches the visible tab. The other tab's
        // selection is applied when that tab is shown.
        if (isPackage == packageMode) {
            applyGiftSelection(gift);
        }

    }

    private void applyGiftSelection(GiftInfo gift) {
        // A null gift changes nothing, so the previous limit and background stay.
        if(gift==null) return;
        if (gift.isHidden()) {

            // A hidden gift sets the count to 0 and the stored row index to 8, and highlights that
            // row if the list already exists.
            bigGiftLimited = true;

            viewModel.setActBarType(0);
            viewModel.setPageSize(8);

            if (amountAdapter != null) {
                amountAdapter.setSelectedIndex(viewModel.pageSize);
            }

        } else {
            bigGiftLimited = false;
        }

        // Dash-icon gifts get one send button background and all other gifts get the other.
        if (gift.hasDashInIcon()) {
            sendeButtonBg.setBackgroundResource(R.drawable.bg_pk_gift_sender_chose_attack);
        } else {
            sendeButtonBg.setBackgroundResource(R.drawable.bg_pk_gift_sender_chose_support);

        }

    }
}
