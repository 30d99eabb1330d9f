/*
 * Implements the gift panel of a multi-anchor PK room: a view that slides up so the user can pick
 * a gift from a normal or a package page, a receiver and a count, and then asks MultiPkViewModel
 * to send it. setViewModel must run before any other use, because every click, observer and show
 * or hide step reads the view model. It also registers the LiveData observers that drive panel
 * visibility, balance, receiver list, gift lists, button labels and send errors. Page type, gift
 * count and receiver are stored in the view model, not in this view. Picking a custom amount hides
 * the panel, opens a number-input dialog, and shows the panel again once that dialog is closed.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.data.ErrorMessages;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkAnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.channel.channelmultipk.gift.ReceiverPopup.ReceiverItem;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.utils.dialog.CommonDialog.OnOkCancelListener;
import com.yy.a.velrilor.utils.dialog.CommonDialog.OnOkListener;
import com.yy.a.velrilor.widget.input.CustomEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * PK中礼物窗口
 */
public class MultiPkGiftPanelView extends LinearLayout implements GiftAmountPopup.OnAmountSelectedListener, ReceiverPopup.OnReceiverSelectedListener {
    @BindView(R.id.gift_view_hide)
    View giftViewHide;
    @BindView(R.id.gift_view_container)
    View giftViewContainer;
    @BindView(R.id.button_goto_noble_charge)
    TextView gotoChargeNoble;//开通贵族
    @BindView(R.id.gift_panel_switch_normal)
    TextView switchNormalPage;
    @BindView(R.id.gift_panel_switch_package)
    TextView switchPackagePage;
    @BindView(R.id.gift_page_container)
    ViewGroup giftPageContainer;
    @BindView(R.id.tv_zbs_balance)
    TextView tvZbsBalance;
    @BindView(R.id.button_select_sender)
    View buttonSelectSender;
    @BindView(R.id.selected_sender_name)
    TextView selectSenderName;
    @BindView(R.id.gift_amount_area)
    View giftAmountArea;
    @BindView(R.id.button_select_gift_amount)
    TextView buttonSelectGiftAmount;
    @BindView(R.id.button_send_gift)
    TextView buttonSendGift;

    /**
     * Created lazily on the first tap of the amount button and reused after that.
     */
    private GiftAmountPopup amountPopup;
    /**
     * Created by whichever runs first, showSenderPicker or updateSenderList. Its current receiver
     * list is the baseline that updateSenderList compares against to detect changes.
     */
    private ReceiverPopup senderPopup;
    /**
     * Built once on first use by showAmountInputDialog and reused; its window flags are set only
     * at that point.
     */
    private Dialog amountInputDialog;
    private CustomEditText amountEditText;
    /**
     * One dialog shared by sendGift and handleSendError, created on first need, so a later alert
     * reuses the same instance.
     */
    private CommonDialog alertDialog;

    private MultiPkGiftView normalGiftView;
    private MultiPkGiftView packageGiftView;
    private MultiPkViewModel viewModel;

    /**
     * Becomes true only when the show animation ends and false only when the hide animation ends,
     * so it stays false while the panel is sliding in.
     */
    private boolean panelShown = false;
    /**
     * Makes showPanel and hidePanel return at once while a slide animation is running, so the two
     * animations can't overlap.
     */
    private boolean animating = false;
    private boolean updatesSuspended = false;
    /**
     * Distance in pixels (308dp) that the container is moved below its resting place when hidden;
     * both animations use it as the off-screen end.
     */
    private int panelHeight;
    /**
     * Posts to the main thread so the panel can be shown again shortly after the amount dialog
     * closes.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets the first anchor packet build the receiver list even when its listChange flag is false.
     * After that, only packets with listChange rebuild the list.
     */
    private boolean firstSelectionPending = true;

    public MultiPkGiftPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkGiftPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.firstSelectionPending = true;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_gift_panel, this, true);
        ButterKnife.bind(this, this);

        initPages();
        panelHeight = ScreenUtils.dpToPx(context, 308);
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * Call this once, before the panel is shown or clicked. It hands the view model to both gift
     * pages, registers all observers, then resets selection, normal gifts and noble state.
     */
    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;

        normalGiftView.setController(viewModel);
        packageGiftView.setController(viewModel);

        observeViewModel();
        resetViewModelState();
    }

    @OnClick({R.id.button_goto_noble_charge, R.id.gift_panel_switch_package, R.id.gift_panel_switch_normal,
            R.id.button_select_sender, R.id.button_select_gift_amount, R.id.button_send_gift,
            R.id.tv_goto_charge, R.id.gift_view_hide})
    public void onClick(View view) {
        // Hiding through the gift_view_hide area sets the LiveData to false. The observer turns
        // that into hidePanel(false), so the view model's flag stays in step with what is on
        // screen.
        switch (view.getId()) {
            case R.id.button_goto_noble_charge:
                ActivityNavigator.openNoblePage(getContext(), viewModel.getChannelId(),viewModel.getChannelSid(),viewModel.getPayAnchorList());
                break;
            case R.id.gift_panel_switch_package:
                //显示背包
                setSelectedPage(SelectedPageType.PACKAGE);
                break;
            case R.id.gift_panel_switch_normal:
                //显示普通礼物
                setSelectedPage(SelectedPageType.NORMAL);
                break;
            case R.id.button_select_sender:
                //选择礼物接收方
                showSenderPicker();
                break;
            case R.id.button_select_gift_amount:
                //选择送礼物数量
                showAmountPicker();
                break;
            case R.id.button_send_gift:
                //发送礼物
                HiidoReporter.reportEvent("PKMultiRoom_clicksendgifticon");
                sendGift();
                break;
            case R.id.tv_goto_charge:
                //充值
                ActivityNavigator.openZbsRecharge(getContext());
                break;
            case R.id.gift_view_hide:
                viewModel.getShowGiftPanelLiveData().setValue(false);
                break;
            default:
                break;
        }
    }



    /**
     * Before sliding in, each page that is shown and not empty is set from the count in its
     * selection LiveData. Both selection values must be non-null at that point.
     */
    public void showPanel() {
        if (animating) return;

        if (normalGiftView.isShowing() && !normalGiftView.isEmpty()) {
            normalGiftView.setCurrentPage(viewModel.getNormalGiftLiveData().getValue().getCount());
        }

        if (packageGiftView.isShowing() && !packageGiftView.isEmpty()) {
            packageGiftView.setCurrentPage(viewModel.getPackageGiftLiveData().getValue().getCount());
        }

        // The selection is reset and a heartbeat is sent on every show, and the noble button is
        // refreshed, which may start a pay-status query.
        resetSelection();
        refreshNobleButton();

        viewModel.sendPkHeartbeat();

        // The overlay and container must be visible before the animation starts, otherwise the
        // slide from panelHeight to 0 over 200 ms would not be seen.
        giftViewHide.setVisibility(View.VISIBLE);
        giftViewContainer.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(giftViewContainer, TRANSLATION_Y, panelHeight, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelShown = true;
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Slides the container from 0 down to panelHeight in 200 ms. Both views are set to GONE only
     * when the animation ends.
     */
    public void hidePanel(boolean saveSelection) {
        if (animating) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(giftViewContainer, View.TRANSLATION_Y, 0, panelHeight);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelShown = false;
                animating = false;
                giftViewHide.setVisibility(View.GONE);
                giftViewContainer.setVisibility(View.GONE);
                // saveSelection is true only when called from onOtherAmountSelected; the number
                // dialog then opens only after the panel has fully left the screen.
                if (saveSelection) {
                    showAmountInputDialog();
                }
            }
        });
        animator.start();
    }

    public void suspendUpdates() {
        updatesSuspended = true;
    }

    public void resumeUpdates() {
        updatesSuspended = false;
    }

    /**
     * Both gift pages share giftPageContainer and differ by index 0 or 1. The normal page starts
     * visible and its tab selected, matching the initial page state.
     */
    private void initPages() {

        switchNormalPage.setSelected(true);
        switchPackagePage.setSelected(false);

        normalGiftView = new MultiPkGiftView(giftPageContainer, 0);
        normalGiftView.setShown(true);
        packageGiftView = new MultiPkGiftView(giftPageContainer, 1);
        packageGiftView.setShown(false);
    }

    /**
     * Clearing the stored noble info to null makes refreshNobleButton query the pay status again
     * on the next show instead of using old data.
     */
    private void resetViewModelState() {
        resetSelection();
        normalGiftView.showGifts(viewModel.getGiftList());
        NoblePageManager.INSTANCE.setUserNobleInfo(null);
        viewModel.queryPayStatus(null);
    }

    /**
     * Only delegates to the view model with argument 1. It runs at setup and on every showPanel.
     */
    public void resetSelection() {
        viewModel.sendPkBeauty(1);
    }

    /**
     * getContext() must be an AppCompatActivity, because the cast serves as the lifecycle owner
     * and any other context throws ClassCastException. The observers are tied to that activity's
     * lifecycle.
     */
    private void observeViewModel() {
        AppCompatActivity context = (AppCompatActivity) getContext();
        viewModel.getShowGiftPanelLiveData().observe(context, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // The Boolean is unboxed, so true slides the panel in and false slides it out
                // without opening the amount dialog.
                if (show) {
                    showPanel();
                } else {
                    hidePanel(false);
                }
            }
        });
        viewModel.getAnchorValueLiveData().observe(context, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                updateBalance(aDouble);
            }
        });
        viewModel.getAnchorInfoLiveData().observe(context, new Observer<MultiPkAnchorListEvent>() {
            @Override
            public void onChanged(MultiPkAnchorListEvent packet) {
                // Each later packet without listChange is ignored, so changes only to anchor
                // values don't rebuild the receiver popup.
                if (packet.listChange || firstSelectionPending) {
                    firstSelectionPending = false;
                    updateSenderList(packet.anchorInfoMap);
                }
            }
        });
        viewModel.getGiftListLiveData().observe(context, new Observer<GiftListResult>() {
            @Override
            public void onChanged(@Nullable GiftListResult result) {
                if (normalGiftView!=null) {
                    normalGiftView.showGifts(viewModel.getGiftList());
                }
            }
        });
        // Package updates are applied only while the package page is shown and already filled. An
        // empty package page is first filled in setSelectedPage.
        viewModel.getGiftListEventLiveData().observe(context, new Observer<GiftListResult>() {
            @Override
            public void onChanged(@Nullable GiftListResult giftListResult) {
                if (packageGiftView!=null && packageGiftView.isShowing() && !packageGiftView.isEmpty()) {
                    packageGiftView.showPackageGifts(giftListResult.gifts);
                }
            }
        });
        // The label follows a selection only when that selection belongs to the page now chosen; a
        // change on the hidden page leaves the button text as it is.
        viewModel.getNormalGiftLiveData().observe(context, new Observer<MultiPkGiftView.GiftSelection>() {
            @Override
            public void onChanged(MultiPkGiftView.GiftSelection giftSelection) {
                if (giftSelection.getGift() != null && viewModel.getSelectedPageType() == SelectedPageType.NORMAL) {
                    updateSendButtonText(giftSelection.getGift());
                }
            }
        });
        viewModel.getPackageGiftLiveData().observe(context, new Observer<MultiPkGiftView.GiftSelection>() {
            @Override
            public void onChanged(MultiPkGiftView.GiftSelection giftSelection) {
                if (giftSelection.getGift() != null && viewModel.getSelectedPageType() == SelectedPageType.PACKAGE) {
                    updateSendButtonText(giftSelection.getGift());
                }
            }
        });
        viewModel.getGiftSendLiveData().observe(context, new Observer<GiftSendRequest>() {
            @Override
            public void onChanged(GiftSendRequest e) {
                handleSendError(e);
            }
        });
        // When the PK ends, the last anchor packet is replayed into updateSenderList. That path
        // always rebuilds the popup list, because updateList is forced true once the PK has ended.
        viewModel.getPkInfoDataLiveData().observe(context, new Observer<PkInfoData>() {
            @Override
            public void onChanged(@Nullable PkInfoData pkInfoData) {
                if (pkInfoData != null && pkInfoData.getPkInfo().isPkEnd()) {
                    MultiPkAnchorListEvent packet = viewModel.getAnchorInfoLiveData().getValue();
                    if (packet != null) {
                        updateSenderList(packet.anchorInfoMap);
                    }
                }
            }
        });

    }

    /**
     * The balance is rounded half-up to a whole number with no exponent. For example 12.5 shows as
     * 13, 12.4 as 12 and 1E3 as 1000.
     */
    private void updateBalance(Double balance) {
        BigDecimal balanceBigDecimal = new BigDecimal(balance).setScale(0, BigDecimal.ROUND_HALF_UP);
        tvZbsBalance.setText(balanceBigDecimal.toPlainString());
    }

    /**
     * The page type is stored in the view model first, because sendGift and the selection
     * observers read it from there. Then the tabs and page visibility are switched to match.
     */
    private void setSelectedPage(SelectedPageType selected) {
        viewModel.setSelectedPageType(selected);
        switchNormalPage.setSelected(selected == SelectedPageType.NORMAL);
        switchPackagePage.setSelected(selected == SelectedPageType.PACKAGE);
        normalGiftView.setShown(selected == SelectedPageType.NORMAL);
        packageGiftView.setShown(selected == SelectedPageType.PACKAGE);

        // The package page gets the full gift list the first time it is shown while empty. After
        // that it is refreshed by the gift-list event observer.
        if (packageGiftView.isShowing() && packageGiftView.isEmpty()) {
            packageGiftView.showGifts(viewModel.getGiftList());
        }

        // Assumes both selection LiveData values are non-null; updateSendButtonText returns at
        // once for a null gift.
        if (selected == SelectedPageType.NORMAL) {
            updateSendButtonText(viewModel.getNormalGiftLiveData().getValue().getGift());
        } else {
            updateSendButtonText(viewModel.getPackageGiftLiveData().getValue().getGift());
        }
    }

    /**
     * On the first open, the new popup is filled from the latest anchor packet, if any, so it does
     * not show empty until the next packet arrives.
     */
    private void showSenderPicker() {
        if (senderPopup == null) {
            senderPopup = new ReceiverPopup(getContext(), this);
            MultiPkAnchorListEvent packet = viewModel.getAnchorInfoLiveData().getValue();
            if (packet != null) {
                updateSenderList(packet.anchorInfoMap);
            }
        }
        senderPopup.showAtAnchor(buttonSelectSender);
    }

    /**
     * Rebuilds the receiver list from the anchor map plus the host, sorted by score, and decides
     * on its own whether the popup list and the selected receiver need updating. Example: old list
     * [A,B] with B selected, new list [A,B,C]: the size differs, so the list is rebuilt with
     * selectedIndex 1 and the label is kept. New list [A,C]: same size, but uid C differs from B,
     * so the list is rebuilt, B is missing, and A becomes selected and labelled.
     */
    private void updateSenderList(Map<Long, MultiPkAnchorInfo> anchors) {
        if (senderPopup == null) {
            senderPopup = new ReceiverPopup(getContext(), this);
        }
        List<ReceiverItem> oldReceivers = senderPopup.getReceivers();
        List<ReceiverItem> receivers = new ArrayList<>();
        for (Map.Entry<Long, MultiPkAnchorInfo> item : anchors.entrySet()) {
            MultiPkAnchorInfo anchor = item.getValue();
            receivers.add(new ReceiverItem(anchor.getNick(), anchor.getUid(), anchor.getPosition()));
        }
        PkInfo pkInfo = viewModel.getCurrentPkInfo();
        // The host is added only when a current PkInfo has a positive host uid. Its display name
        // comes from getAnchor1Info().nick, and its score argument is fixed at 7.
        if (pkInfo != null  && pkInfo.getHostUid() > 0) {
            receivers.add(new ReceiverItem(pkInfo.getAnchor1Info().nick, pkInfo.getHostUid(), 7L));
        }

        // Long.compare gives ascending order without the overflow risk of subtracting two longs.
        // Collections.sort is stable, so items with equal scores keep the order in which the map
        // was read.
        Collections.sort(receivers, new Comparator<ReceiverItem>() {
            @Override
            public int compare(ReceiverItem o1, ReceiverItem o2) {
                return Long.compare(o1.score, o2.score);
            }
        });

        boolean updateList = false;
        boolean updateSelected = false;
        boolean selectedInList = false;
        int selectedIndex = 0;
        ReceiverItem selected = null;

        // While the PK runs, the popup list is replaced only if the size or the uid at any
        // position differs. Once it has ended, the list is always replaced.
        boolean pkEnd = pkInfo != null && pkInfo.isPkEnd();
        if (!pkEnd) {
            if (oldReceivers == null) {
                updateList = true;
            } else if (oldReceivers.size() != receivers.size()) {
                updateList = true;
            } else {
                for (int i = 0; i < receivers.size(); i++) {
                    ReceiverItem item = receivers.get(i);
                    ReceiverItem oldItem = oldReceivers.get(i);
                    if (item.uid != oldItem.uid) {
                        updateList = true;
                        break;
                    }
                }
            }
        } else {
            updateList = true;
        }


        // The previous receiver is kept if its uid is still in the list, and its position becomes
        // the popup's selected index. Otherwise selection falls back to the first item, or to null
        // for an empty list, with selectedIndex left at 0.
        selected = viewModel.getSelectedGiftListener();
        if (selected != null) {
            for (int i = 0; i < receivers.size(); i++) {
                ReceiverItem item = receivers.get(i);
                if (item.uid == selected.uid) {
                    selectedInList = true;
                    selectedIndex = i;
                    break;
                }
            }
            if (!selectedInList) {

                selected = receivers.size() != 0 ? receivers.get(0) : null;
                updateSelected = true;
            }
        } else {
            if (!CollectionUtils.isEmpty(receivers)) {
                selected = receivers.get(0);
            }
            updateSelected = true;
        }

        if (updateList) {
            senderPopup.setReceivers(receivers, selectedIndex);
        }

        // With a null selection, the label shows the "not selected" string and the view model
        // holds null, which sendGift later rejects with a toast.
        if (updateSelected) {
            viewModel.setSelectedGiftListener(selected);
            selectSenderName.setText(selected != null ?
                    selected.name : ResourceUtil.getString3(R.string.multi_channel_gift_receiver_not_selected));
        }
    }

    /**
     * A choice made in the popup overrides any automatic selection until updateSenderList finds
     * that uid gone.
     */
    @Override
    public void onReceiverSelected(ReceiverItem item) {
        viewModel.setSelectedGiftListener(item);
        selectSenderName.setText(item.name);
    }

    private void showAmountPicker() {
        if (amountPopup == null) {
            amountPopup = new GiftAmountPopup(getContext(), this);
        }
        amountPopup.showAtAnchor(giftAmountArea);
    }

    /**
     * The chosen value is stored through setGiftPage. That is the same value sendGift later reads
     * back through getGiftPage as the gift count, and both pages are refreshed to reflect it.
     */
    @Override
    public void onAmountSelected(int value) {
        viewModel.setGiftPage(value);
        if (normalGiftView != null) {
            normalGiftView.refreshVisibility();
        }

        if (packageGiftView != null) {
            packageGiftView.refreshVisibility();
        }
        buttonSelectGiftAmount.setText(String.valueOf(value));
    }

    /**
     * Hiding with saveSelection true opens the number-input dialog after the slide-out ends,
     * instead of opening it over the panel.
     */
    @Override
    public void onOtherAmountSelected() {
        hidePanel(true);
    }

    /**
     * The dialog's window, listeners and edit field are set up only on first use. Later calls only
     * show the same instance again.
     */
    private void showAmountInputDialog() {
        if (amountInputDialog == null) {
            amountInputDialog = new Dialog(getContext(), R.style.Dialog_Simple_Number_Input);
            amountInputDialog.setCancelable(true);
            amountInputDialog.setCanceledOnTouchOutside(true);

            Window window = amountInputDialog.getWindow();
            assert window != null;
            window.setContentView(R.layout.layout_multi_pk_gift_amount_input_number);
            // Only in landscape is the dialog window made fullscreen, and only at creation time.
            if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
            // Clearing FLAG_ALT_FOCUSABLE_IM and asking for an always-visible soft input makes the
            // keyboard open with the dialog; ADJUST_RESIZE shrinks the window to make room for it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            amountEditText = window.findViewById(R.id.et_gift_amount_edit);
            amountEditText.requestFocus();
            View button = window.findViewById(R.id.button_gift_amount_set);
            window.findViewById(R.id.v_hide).setOnClickListener(v -> onAmountHideClick(v));
            amountEditText.setOnEditorActionListener((v, actionId, event) -> onAmountEditorAction(v, actionId, event));
            button.setOnClickListener(v1 -> onAmountSetClick(v1));
            amountInputDialog.setOnCancelListener(dialog -> onAmountDialogCancel(dialog));
        }

        // Dismissing first when already showing means the following show() starts from a closed
        // dialog.
        if (amountInputDialog.isShowing()) {
            amountInputDialog.dismiss();
        }
        amountInputDialog.show();
    }

    private void onAmountHideClick(View view) {
        dismissAmountDialog();
    }

    /**
     * Returns false so the editor action is not consumed and the default handling still runs after
     * the amount is applied.
     */
    private boolean onAmountEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            applyGiftAmount(amountEditText);
        }
        return false;
    }

    private void onAmountSetClick(View v) {
        applyGiftAmount(amountEditText);
    }

    private void onAmountDialogCancel(DialogInterface dialogInterface) {
        dismissAmountDialog();
    }

    /**
     * Returns without doing anything if the dialog or its window is missing. The (Activity) cast
     * requires the context to be an Activity.
     */
    private void dismissAmountDialog() {
        if (getContext() == null || amountInputDialog == null || amountInputDialog.getWindow() == null) {
            return;
        }
        KeyboardUtils.hideKeyboard((Activity) getContext(), amountInputDialog.getCurrentFocus());
        amountInputDialog.dismiss();
        // showPanel is called directly after 100 ms, so the panel comes back without changing the
        // view model's show flag. It is skipped if an animation is still running at that time.
        uiHandler.postDelayed(this::showPanel, 100);
    }

    /**
     * Accepts only whole numbers from 1 to 2000. Empty, non-numeric or out-of-int input such as
     * "abc" or "99999999999" is parsed as 0 and gets the error toast. "2500" gets the maximum
     * toast, and the dialog stays open in both cases.
     */
    private void applyGiftAmount(EditText amountInput) {
        int amount = 0;
        try {
            amount = Integer.valueOf(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            Logger.info(this, e);
        }
        if (amount <= 0) {
            Toast.makeText(getContext(), ResourceUtil.getString3(R.string.pk_gift_amount_error),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (amount > 2000) {
            Toast.makeText(getContext(), ResourceUtil.getString3(R.string.pk_gift_amount_max_2000),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A valid amount is stored just as in onAmountSelected. The field is then cleared and the
        // dialog dismissed, which shows the panel again after the delay.
        viewModel.setGiftPage(amount);
        if (normalGiftView != null) {
            normalGiftView.refreshVisibility();
        }

        if (packageGiftView != null) {
            packageGiftView.refreshVisibility();
        }
        buttonSelectGiftAmount.setText(String.valueOf(amount));
        amountInput.setText("");
        dismissAmountDialog();
    }

    /**
     * The send button label depends only on whether the gift's icon URL contains '+'; a URL
     * without it gets the attack string.
     */
    private void updateSendButtonText(GiftInfo giftInfo) {
        if (giftInfo == null) return;
        String iconUrl = giftInfo.getIconUrl();
        if (iconUrl.contains("+")) {
            buttonSendGift.setText(ResourceUtil.getString3(R.string.add_prop));
        } else {
            buttonSendGift.setText(ResourceUtil.getString3(R.string.attack_prop));
        }
    }

    /**
     * The gift comes from the selection of the page now chosen, and the count is read back through
     * getGiftPage. Checks run in order: no gift, no receiver, not enough package stock, then a
     * gift with seq 1. Each failed check shows a message and sends nothing.
     */
    private void sendGift() {
        GiftInfo giftInfo = null;
        if (viewModel.getSelectedPageType() == SelectedPageType.NORMAL) {
            giftInfo = viewModel.getNormalGiftLiveData().getValue().getGift();
        } else {
            giftInfo = viewModel.getPackageGiftLiveData().getValue().getGift();
        }
        int giftCount = viewModel.getGiftPage();
        ReceiverItem receiver = viewModel.getSelectedGiftListener();

        if (giftInfo == null) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_selected_gift_null);
            return;
        }

        if (receiver == null) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_selected_sender_null);
            return;
        }

        // The stock check applies only on the package page. For example, a count of 10 against a
        // remaining count of 3 is refused.
        if (viewModel.getSelectedPageType() == SelectedPageType.PACKAGE && giftCount > giftInfo.getRemainingCount()) {
            ToastUtil.showLongToastRes(getContext(), R.string.pk_gift_package_balance_not_enough);
            return;
        }

        //这类礼物只能在双人PK中送出
        if (giftInfo.getSeq() == 1) {
            if (alertDialog == null) {
                alertDialog = new CommonDialog(getContext());
            }
            // The OK listener is empty; the dialog only informs, and the early return keeps the
            // gift from being sent.
            alertDialog.showOkDialogEmptyTitle("该礼物只能在双人PK模板才能赠送哦~", true, true,
                    new OnOkListener() {
                        @Override
                        public void onOk() {
                        }
                    });
            return;
        }

        String receiverName = receiver.name;
        long receiverUid = receiver.uid;
        // The last argument tells the view model whether the gift came from the normal page (true)
        // or the package page (false). The outcome comes back later through the gift-send LiveData
        // into handleSendError.
        viewModel.sendPkGift(receiverUid, receiverName, giftCount, giftInfo.getGiftId(),viewModel.getSelectedPageType()==SelectedPageType.NORMAL);
        Logger.info("MultiPkSendGift","receiverUid: "+receiverUid+" receiverName: "+ receiverName + " giftName: " + giftInfo.getName() + " giftCount: " + giftCount);
        // The panel starts to hide right after the request is handed to the view model, before any
        // result arrives.
        hidePanel(false);
    }





    /**
     * Branches on the value of getGiftId() in the send result. Codes 1 and -505 are ignored, -3
     * and -603 open the shared dialog, -13 and -6 show the same toast, and any other code shows a
     * looked-up message built from the code and getExpand().
     */
    private void handleSendError(GiftSendRequest e) {
        switch (e.getGiftId()) {
            case 1:
                break;
            case -3:
                //余额不足，弹框提示充值
                if (alertDialog == null) {
                    alertDialog = new CommonDialog(getContext());
                }
                // The dialog's own recharge action repeats what the tv_goto_charge click does, and
                // its cancel does nothing.
                alertDialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_money_not_enough),
                        "充值",
                        "取消",
                        new OnOkCancelListener() {
                            @Override
                            public void onOk2() {
                                //前往充值
                                ActivityNavigator.openZbsRecharge(getContext());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case -505:
                break;
            case -13:
            case -6:
                ToastUtil.showLongToastRes(getContext(), R.string.not_enough_gifts);
                break;
            case -603:
                //需要绑定手机，弹框提示去绑定
                if (alertDialog == null) {
                    alertDialog = new CommonDialog(getContext());
                }
                alertDialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone),
                        "确认",
                        "取消",
                        new OnOkCancelListener() {
                            @Override
                            public void onOk2() {
                                //去绑定页面
                                Context context = getContext();
                                // The null check only chooses between opening the binding page and
                                // logging an error.
                                if (context != null) {
                                    ActivityNavigator.openBindMobile(getContext());
                                } else {
                                    Logger.error(this, "showGotoBindPhoneDialog getContext() ==null");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            default:
                ToastUtil.showLongToast(getContext(), ErrorMessages.MessageLookup.getMessage(e.getGiftId(), e.getExpand()));
                break;
        }
    }

    /**
     * Returns early if the view is not bound. With no cached noble info, it hides the button and
     * asks the view model to query. On success this method runs again to fill in the label.
     */
    private void refreshNobleButton() {
        if (gotoChargeNoble == null) {
            return;
        }
        if (NoblePageManager.INSTANCE.getUserNobleInfo() == null) {
            viewModel.queryPayStatus(new ErrorAwareCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    //拿到贵族相关信息，刷新相关UI
                    refreshNobleButton();
                }
                @Override
                public void onError(int code, String message) {
                    //请求贵族信息出错
                }
            });
            gotoChargeNoble.setVisibility(View.GONE);
            return;
        }
        gotoChargeNoble.setVisibility(View.VISIBLE);
        UserNobleInfo userNobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        NobleInfo nobleInfo = userNobleInfo.getNobleInfo();
        // Statuses 0 and 3 show the open-noble text, 2 shows renewal, 1 depends on the title and
        // expiry, and any other status hides the button.
        switch (userNobleInfo.getNobleStatus()) {
            case 0:
                gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble));
                break;
            case 1:
                if (nobleInfo.getTitleId() == 106 || nobleInfo.getTitleId() == 107) {
                    //这两种称号不判断过期时间，直接按续费展示
                    gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                    break;
                }
                long nowTimestamp = System.currentTimeMillis();//当前时间（毫秒）
                // The expiration value is scaled by 1000 so it can be compared with
                // currentTimeMillis in milliseconds.
                long dueTimestamp = Long.valueOf(nobleInfo.getExpirationTime()) * 1000;//贵族失效时间（毫秒）
                // The limit is 7 days, 604,800,000 ms, which still fits in an int. For example, an
                // expiry 10 days away shows the level-up text, and one 3 days away shows renewal.
                if (dueTimestamp - nowTimestamp > 7 * 24 * 60 * 60 * 1000) {
                    gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_levelup));
                } else {
                    gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                }
                break;
            case 2:
                gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble_renewals));
                break;
            case 3:
                gotoChargeNoble.setText(ResourceUtil.getString3(R.string.button_charge_noble));
                break;
            default:
                gotoChargeNoble.setVisibility(View.GONE);
                break;
        }
    }
}
