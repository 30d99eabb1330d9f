/*
 * Builds the PK gift panel: two gift lists, a count picker and a recipient picker, and sends the
 * chosen gift to the chosen PK anchor. The gift choice arrives through onGiftSelected from either
 * list adapter. The count comes from the preset popup or the custom input, and the recipient from
 * a popup filled from PkManager's room state; sendGift reads and checks all three fields. onResume
 * reloads gifts, restores the highlighted gift, applies any reset queued by onSubChannelChanged,
 * rebuilds targets and queries the balance, which returns through onPayYbQueryAck. After a send,
 * the panel tells observers to close it and to show a combo button that carries the same gift,
 * count and recipient.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.pk.manager.PkManager;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.appmodel.pk.viewobject.PkViewObject;
import com.yy.a.velrilor.widget.gift.ComboGiftInfo;
import com.yy.app.appmodel.pojo.SpecialGiftEvent;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.util.PkUrlUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.widget.ListBaseAdapter;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.TypeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for every panel button and as the selection listener of both gift
 * adapters, so all selection state lands in this class's fields.
 */
public class PkGiftFragmentV2 extends BaseFragment implements View.OnClickListener, PayCallback.PayYbQueryAckCallback, PkCallback.PkDataChanged, PkCallback.PkGift, PkCallback.PkSendGift, GiftListAdapter.GiftSelectListener {

    /**
     * targetList holds the left-tab gift adapter and giftList the right-tab one; both scroll
     * horizontally.
     */
    private RecyclerView giftList, targetList;
    private GiftListAdapter leftGiftAdapter, rightGiftAdapter;

    private View rootView, giftBackground, customCountLayout, presetCountLayout;
    private TextView chargeButton, targetText, balanceText;
    private TextView countText, summaryText;
    private View sendButton, countButton, customCountConfirm, countSelector;
    private EditText customCountInput;

    private PopupWindow countPopup, targetPopup;

    /**
     * Set from outside through setGiftSendDisabled; while true, sendGift only shows a not-ready
     * toast.
     */
    private boolean giftSendDisabled = false;
    private View giftView;

    // 延迟获取输入框焦点并弹出键盘
    private Handler mainHandler;
    /**
     * showKeyboardTask focuses the custom count input and opens the keyboard; focusTask repeats
     * only the focus step and is posted later than showKeyboardTask.
     */
    private Runnable showKeyboardTask, focusTask;

    /**
     * Records which list the current gift came from; restoreGiftSelection uses it to re-highlight
     * that adapter and clear the other.
     */
    private boolean rightTabSelected = false;
    /**
     * -1 means no gift is selected; onSubChannelChanged resets it to -1, and initGiftLists seeds
     * the lists only when it is -1.
     */
    private int selectedGiftPosition = -1;
    /**
     * Kept within 0..2000 by setGiftCount.
     */
    private int giftCount = 1;
    private double ybBalance;

    /**
     * Row of the recipient popup that TargetAdapter highlights; set when the user taps a target.
     */
    private int selectedTargetIndex = 0;
    private TargetAdapter targetAdapter;
    private GiftTarget selectedTarget;
    /**
     * Anchor uids recorded by updateTargets; sendGift compares the recipient's uid with the left
     * and right ones to pick the stats tag and combo index.
     */
    private long anchorLeftUid, anchorRightUid, anchorCenterUid;

    private long pkId;
    /**
     * Queued by onSubChannelChanged and consumed by the next onResume, which then clears the
     * target and gift.
     */
    private boolean pendingTargetRefresh = false;
    /**
     * True while a special gift is chosen; it blocks the count menu and forces the count to 0.
     */
    private boolean specialGiftSelected = false;
    /**
     * Row highlighted in the count popup; 9 is the last row (count 1), which matches the starting
     * giftCount.
     */
    private int selectedCountIndex = 9;
    private Gift selectedGift;

    /**
     * Views and adapters are built before the handler and runnables; the runnables use
     * customCountInput, which initViews has already looked up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_giftpanel_v2, container, false);
        rootView.setOnClickListener(this);

        initViews();
        initGiftLists();

        // The runnables are posted on the main looper because they touch views.
        mainHandler = new Handler(Looper.getMainLooper());
        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                customCountInput.setFocusableInTouchMode(true);
                customCountInput.requestFocus();
                customCountInput.setFocusable(true);
                KeyboardUtils.showKeyboard(getSherlockActivity(), customCountInput);
            }
        };
        focusTask = new Runnable() {
            @Override
            public void run() {
                customCountInput.setFocusableInTouchMode(true);
                customCountInput.requestFocus();
                customCountInput.setFocusable(true);
            }
        };

        return rootView;
    }

    private void initViews() {
        customCountLayout = rootView.findViewById(R.id.rlay_custom_count);
        presetCountLayout = rootView.findViewById(R.id.llay_preset_count);
        customCountInput = (EditText) rootView.findViewById(R.id.et_custom_count);
        customCountConfirm = rootView.findViewById(R.id.iv_custom_count_confirm);
        customCountConfirm.setOnClickListener(this);

        targetList = (RecyclerView) rootView.findViewById(R.id.tP_gift_target);
        giftList = (RecyclerView) rootView.findViewById(R.id.gift_list);
        countButton = rootView.findViewById(R.id.llay_gift_count);
        countButton.setOnClickListener(this);

        countText = (TextView) rootView.findViewById(R.id.tv_gift_count);
        summaryText = (TextView) rootView.findViewById(R.id.tv_gift_summary);

        targetText = (TextView) rootView.findViewById(R.id.tv_gift_target);
        countSelector = rootView.findViewById(R.id.llay_gift_count_selector);
        countSelector.setOnClickListener(this);

        sendButton = rootView.findViewById(R.id.tv_gift_send);
        sendButton.setOnClickListener(this);

        giftBackground = rootView.findViewById(R.id.fLay_gift_container);

        chargeButton = (TextView) rootView.findViewById(R.id.tv_gift_charge);
        chargeButton.setOnClickListener(this);

        balanceText = (TextView) rootView.findViewById(R.id.tv_gift_count_balance);
        // On first creation ybBalance is still 0, so this shows 0.00 until onPayYbQueryAck
        // delivers the queried value.
        BigDecimal bigDecimal = new BigDecimal(ybBalance).setScale(2, BigDecimal.ROUND_HALF_UP);
        balanceText.setText(ResourceUtil.getFormattedString(R.string.format_gift_count_balance, bigDecimal));

        // Pushes the current count into countText and the summary.
        setGiftCount(giftCount);
    }

    /**
     * Both adapters receive the same gift list from the model; the flags passed to setGifts differ
     * by tab, and the left list is scrolled to its adapter's selected position.
     */
    private void initGiftLists() {
        LinearLayoutManager ledftayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        targetList.setLayoutManager(ledftayoutManager);
        LinearLayoutManager rightlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        giftList.setLayoutManager(rightlayoutManager);

        leftGiftAdapter = new GiftListAdapter(getActivity());
        leftGiftAdapter.setGiftSelectListener(this);
        rightGiftAdapter = new GiftListAdapter(getActivity());
        rightGiftAdapter.setGiftSelectListener(this);

        targetList.setAdapter(leftGiftAdapter);
        giftList.setAdapter(rightGiftAdapter);

        // Only a panel with no remembered selection is seeded here; onResume refreshes both lists
        // every time anyway.
        if (selectedGiftPosition == -1) {
            leftGiftAdapter.setGifts(AppModel.INSTANCE.getGiftModel().getGifts(), false, true);
            rightGiftAdapter.setGifts(AppModel.INSTANCE.getGiftModel().getGifts(), true, false);

            targetList.scrollToPosition(leftGiftAdapter.getSelectedPosition());
        }
    }

    /**
     * Order matters: the pending reset clears selectedTarget before onPkUserChanged rebuilds the
     * targets, so updateTargets then picks the first target again as the default. initTargetPopup
     * also runs updateTargets when the popup is first built.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshGiftLists();
        if (selectedGiftPosition != -1) {
            restoreGiftSelection();
        }
        if (selectedTarget != null) {
            updateTargetText();
        }

        if (targetPopup == null) {
            initTargetPopup();
        }

        if (pendingTargetRefresh) {
            pendingTargetRefresh = false;
            resetTarget();
        }

        onPkUserChanged();

        // The result arrives later through onPayYbQueryAck, which repaints balanceText.
        AppModel.INSTANCE.getPayModel().queryYbBalance();
    }


    /**
     * Clears both recipient and gift, so sendGift asks for both again until the user re-selects or
     * updateTargets supplies a default recipient.
     */
    private void resetTarget() {
        selectedTarget = null;
        selectedGift = null;
        if (targetText != null) {
            targetText.setText("");
        }
    }

    /**
     * Highlights selectedGiftPosition in the adapter of the remembered tab and clears the other,
     * so only one list shows a selection.
     */
    private void restoreGiftSelection() {
        if (rightTabSelected) {
            leftGiftAdapter.clearSelection();
            rightGiftAdapter.setSelectedPosition(selectedGiftPosition);
        } else {
            rightGiftAdapter.clearSelection();
            leftGiftAdapter.setSelectedPosition(selectedGiftPosition);
        }
    }

    /**
     * Runs on resume and whenever onPkGift reports a new gift list; both lists re-read the model.
     */
    private void refreshGiftLists() {
        leftGiftAdapter.updateGifts(AppModel.INSTANCE.getGiftModel().getGifts(), false);
        rightGiftAdapter.updateGifts(AppModel.INSTANCE.getGiftModel().getGifts(), true);
    }

    /**
     * Snapshot of the selection plus the on-screen bounds of the tapped gift view. Returns null
     * before the views exist or when the fragment is not attached. It reads giftView and
     * selectedTarget directly, so it expects a gift to have been tapped and a recipient to be set.
     */
    public GiftPanelState buildGiftPanelState() {
        if (giftList == null || targetList == null) {
            return null;
        }

        if (!isAdded()) {
            return null;
        }

        Gift gift = selectedGift;
        int count = giftCount;

        GiftPanelState node = new GiftPanelState();
        node.gift = gift;
        node.count = count;

        // 保存选中礼物视图在屏幕上的位置与大小
        int[] position = new int[2];
        // getLocationOnScreen fills position with the absolute x, then y.
        giftView.getLocationOnScreen(position);
        node.location = position;
        node.width = giftView.getWidth();
        node.height = giftView.getHeight();
        node.targetUid = selectedTarget.userId;

        return node;
    }

    public void setGiftSendDisabled(boolean disabled) {
        giftSendDisabled = disabled;
    }

    /**
     * Routes each registered button to its handler by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift_charge: {
                openCharge();
                break;
            }
            case R.id.llay_gift_count: {
                showCountMenu();
                break;
            }
            case R.id.llay_gift_count_selector: {
                showCountSelector();
                break;
            }
            case R.id.tv_gift_send: {
                sendGift();
                break;
            }
            case R.id.iv_custom_count_confirm: {
                sendCustomCount();
                break;
            }
        }
    }

    /**
     * Reports the charge click before navigating; does nothing if the fragment is detached.
     */
    private void openCharge() {
        if (getActivity() != null) {
            AppModel.INSTANCE.getStatisticModel().report("giftpanel_clickcharge");
            ActivityNavigator.openZbsRecharge(getActivity());
        }
    }

    /**
     * Checks run in order: sending enabled, a gift chosen, count within 0..2000, a recipient
     * chosen. The first failing check shows its toast and nothing is sent.
     */
    private void sendGift() {
        if (giftSendDisabled) {
            ToastUtil.show(getActivity(), getString(R.string.pk_not_ready));
            return;
        }

        Gift gift = selectedGift;
        int count = giftCount;
        GiftTarget target = selectedTarget;

        if (gift == null) {
            ToastUtil.show(getActivity(), R.string.pk_please_select_gift);
        } else if (count > 2000 || count < 0) {
            ToastUtil.show(getActivity(), R.string.pk_gift_illegal);
        } else if (target == null) {
            ToastUtil.show(getActivity(), R.string.pk_please_select_target);
        } else {
            String name = target.userName;
            long userId = target.userId;

            // The left anchor maps to index 0, the right anchor to 1, and any other uid, including
            // the center target, to 2. For example, a recipient whose uid equals anchorRightUid
            // yields the right-anchor tag and index 1.
            String giftEventTag;
            int index;
            if (userId == anchorLeftUid) {
                giftEventTag = "pk_send_gift_anchor_left";
                index = 0;
            } else if (userId == anchorRightUid) {
                giftEventTag = "pk_send_gift_anchor_right";
                index = 1;
            } else {
                index = 2;
                giftEventTag = "pk_send_gift_anchor_center";
            }

            Log.i("PK_Gift", "userId: " + userId + " userName: " + name + " giftName: " + gift.getName() + " giftCount: "
                    + count);

            // The URL is built from the recipient's uid and sent along with the gift.
            String url = PkUrlUtil.getUrl(getActivity(), userId);
            AppModel.INSTANCE.getGiftModel().sendPkGift(userId, name, count, gift, url);

            AppModel.INSTANCE.getStatisticModel().report(giftEventTag);
            // The combo button is given the same uid, name, count and gift as this send, so a
            // combo repeats exactly this gift. The panel is closed first.
            ComboGiftInfo info = new ComboGiftInfo(userId, name, count, gift.getId(), index);
            NotificationCenter.INSTANCE.getObserver(PkCallback.PkExtraPanelOption.class).onGiftPanel(false);
            NotificationCenter.INSTANCE.getObserver(PkCallback.PkExtraPanelOption.class).onShowComboGiftButton(true,
                    info);
        }
    }

    /**
     * Opens the recipient popup (targetPopup) from the countSelector view, creating it on first
     * use. With BOTTOM|LEFT gravity, it sits at the selector's screen x and 40dp up from the
     * window bottom.
     */
    private void showCountSelector() {
        if (targetPopup == null) {
            initTargetPopup();
        }

        int[] loc = new int[2];
        countSelector.getLocationOnScreen(loc);
        targetPopup.showAtLocation(countSelector, Gravity.BOTTOM | Gravity.LEFT, loc[0], DisplayUtils.dip2px(getActivity(),
                40.0f));
    }

    /**
     * Builds the recipient popup once; its adapter is filled at once from the current room state,
     * so the popup has rows on first show.
     */
    private void initTargetPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ListView list = (ListView) inflater.inflate(R.layout.layout_gift_target, null, false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the recipient, and its index drives TargetAdapter's
                // highlight.
                selectedTarget = (GiftTarget) parent.getAdapter().getItem(position);
                selectedTargetIndex = position;

                updateTargetText();

                targetPopup.dismiss();
            }
        });
        targetAdapter = new TargetAdapter();
        list.setAdapter(targetAdapter);

        updateTargets(PkManager.INSTANCE.getRoomState());

        targetPopup = new PopupWindow(list);
        // A non-null transparent background together with outside-touchable lets taps outside
        // dismiss the popup; focusable lets it take key events such as back.
        targetPopup.setBackgroundDrawable(new ColorDrawable(0));
        targetPopup.setWidth(DisplayUtils.dip2px(getActivity(), 169.0f));
        targetPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        targetPopup.setOutsideTouchable(true);
        targetPopup.setFocusable(true);
    }

    /**
     * Random targets show the shared random-target label instead of a name; a null target leaves
     * the text unchanged.
     */
    private void updateTargetText() {
        if (selectedTarget != null) {
            if (selectedTarget.random) {
                targetText.setText(ResourceUtil.getString3(R.string.random_target));
            } else {
                targetText.setText(selectedTarget.userName);
            }
        }
    }

    /**
     * Rebuilds the recipient list from the PK room state. Left, right and center anchors are added
     * only when the state has a non-zero id for each and the loaded anchor's uid matches, and the
     * center one is marked random. Returns early while the popup adapter does not exist yet or the
     * state is null.
     */
    private void updateTargets(final PkRoomState state) {
        if (targetAdapter == null) {
            return;
        }
        if (state == null) {
            return;
        }
        if (state == null) {
            return;
        }

        List<GiftTarget> target = new ArrayList<GiftTarget>();

        if (state.leftUid != 0 && state.leftAnchor != null && state.leftAnchor.uid == state.leftUid) {
            anchorLeftUid = state.leftUid;
            GiftTarget t = new GiftTarget(anchorLeftUid, state.leftAnchor.nick, false);
            target.add(t);
        }
        if (state.rightAnchorId != 0 && state.rightAnchor != null && state.rightAnchor.uid == state.rightUid) {
            anchorRightUid = state.rightUid;
            GiftTarget t = new GiftTarget(anchorRightUid, state.rightAnchor.nick, false);
            target.add(t);
        }
        if (state.centerUid != 0 && state.centerAnchor != null && state.centerAnchor.uid == state.centerUid) {
            anchorCenterUid = state.centerUid;
            GiftTarget t = new GiftTarget(anchorCenterUid, state.centerAnchor.nick, true);
            target.add(t);
        }
        pkId = state.pkId;

        // In pkMode 0, all found anchors are offered; in other modes, the list is replaced by the
        // left anchor alone when the state has one. An unset recipient defaults to the first row.
        // For example, with left and center present in mode 0, the list is [left, random center]
        // and the left anchor becomes the recipient.
        if (!CollectionUtils.isEmpty(target)) {
            if (state.pkMode == 0) {
                targetAdapter.setItems(target);
            } else if (state.leftUid != 0 && state.leftAnchor != null) {
                targetAdapter.setItems(Arrays.asList(new GiftTarget(state.leftAnchor.uid, state.leftAnchor.nick, false)));
            }
            if (selectedTarget == null) {
                selectedTarget = targetAdapter.getItem(0);
                updateTargetText();
            }
        } else {
            targetAdapter.setItems(target);
        }
    }

    /**
     * Validates the typed count: empty, non-numeric, above 2000 or negative input each shows its
     * own toast and leaves the input open. A value too large for int, such as "99999999999", fails
     * parsing and gets the illegal toast. A valid value such as "150" goes through setGiftCount,
     * the layouts are swapped back and the keyboard is hidden.
     */
    private void sendCustomCount() {
        String countString = customCountInput.getText().toString();

        if (CollectionUtils.isEmpty(countString)) {
            ToastUtil.show(getActivity(), R.string.gift_count_null);
        } else {
            int count;
            try {
                count = Integer.valueOf(countString);
            } catch (NumberFormatException e) {
                ToastUtil.show(getActivity(), R.string.gift_count_illegal);
                return;
            }

            if (count > 2000) {
                ToastUtil.show(getActivity(), R.string.gift_count_translimit);
            } else if (count < 0) {
                ToastUtil.show(getActivity(), R.string.pk_gift_count_minus);
            } else {
                setGiftCount(count);

                customCountLayout.setVisibility(View.VISIBLE);
                presetCountLayout.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    }

    /**
     * Blocked while a special gift is chosen, since that gift's count is held at 0. The popup is
     * built once and reused.
     */
    private void showCountMenu() {
        if (specialGiftSelected) {
            ToastUtil.show(getActivity(), R.string.pk_special_gift_count_toast);
            return;
        }

        if (countPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ListView list = (ListView) inflater.inflate(R.layout.layout_gift_count, null, false);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 is the custom-entry option; other rows apply their option's count.
                    // Either way, the tapped row is remembered for highlighting.
                    if (position == 0) {
                        showCustomCountInput();
                    } else {
                        GiftCountOption option;
                        if ((null != parent.getAdapter().getItem(position))) {
                            option = (GiftCountOption) parent.getAdapter().getItem(position);
                            setGiftCount(option.count);
                        }
                    }
                    selectedCountIndex = position;
                    countPopup.dismiss();
                }
            });
            list.setAdapter(new GiftCountAdapter());
            countPopup = new PopupWindow(list);
            countPopup.setBackgroundDrawable(new ColorDrawable(0));
            countPopup.setWidth(DisplayUtils.dip2px(getActivity(), 120.5f));
            countPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            countPopup.setOutsideTouchable(true);
            countPopup.setFocusable(true);
        }

        // getLeft gives the button's x within its parent, not a screen coordinate as
        // showCountSelector uses.
        int x = countButton.getLeft();
        countPopup.showAtLocation(countButton, Gravity.BOTTOM | Gravity.LEFT, x, DisplayUtils
                .dip2px(getActivity(), 40.0f));
    }

    /**
     * Clamps the count: above 2000 becomes 2000 and negative becomes 1, while 0 passes through.
     * For example, 2500 → 2000, -3 → 1, 520 → 520. Count changes go through here so countText and
     * the summary stay in step.
     */
    private void setGiftCount(int count) {
        if (count > 2000) {
            count = 2000;
        } else if (count < 0) {
            count = 1;
        }
        giftCount = count;

        countText.setText(String.valueOf(giftCount));
        updateSummary();
    }

    /**
     * Hides rlay_custom_count and shows llay_preset_count, then posts the keyboard task after 200
     * ms and the focus task after 500 ms; sendCustomCount swaps the two layouts back.
     */
    private void showCustomCountInput() {
        customCountLayout.setVisibility(View.GONE);
        presetCountLayout.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(showKeyboardTask, 200);
        mainHandler.postDelayed(focusTask, 500);
    }

    /**
     * Records the tapped gift, its view (read by buildGiftPanelState), its tab and its position.
     */
    @Override
    public void onGiftSelected(Gift gift, boolean isRightTab, int position, View view) {
        this.giftView = view;
        selectedGift = gift;
        rightTabSelected = isRightTab;
        selectedGiftPosition = position;
        // 选中特定礼物时上报事件
        if (gift.getId() == 140066) {
            StatsReporter.report(new SpecialGiftEvent());
        }

        // A special gift forces count 0 and highlights row 8. Moving from a special gift to a
        // normal one restores count 1 and row 9, while moving between normal gifts keeps the
        // user's count.
        if (gift.isSpecial()) {
            specialGiftSelected = true;
            setGiftCount(0);
            selectedCountIndex = 8;
        } else {
            if (specialGiftSelected) {
                selectedCountIndex = 9;
                setGiftCount(1);
            }
            specialGiftSelected = false;
        }
        // Needed even when setGiftCount did not run, because the gift, and so the price, changed.
        updateSummary();

        // Selecting in one tab clears the other tab's highlight and switches the panel background
        // to that side.
        if (isRightTab) {
            giftBackground.setBackgroundResource(R.drawable.gift_panel_background_right);
            leftGiftAdapter.clearSelection();
        } else {
            giftBackground.setBackgroundResource(R.drawable.gift_panel_background_lef);
            rightGiftAdapter.clearSelection();
        }
    }

    /**
     * The price is read as a string. When it contains '+', the bean unit switches, the first
     * character is dropped and the rest is multiplied by the count, with '+' kept in front. For
     * example, "+5" with count 10 gives "+50", and "20" with count 10 gives "200". Does nothing
     * without a selected gift.
     */
    private void updateSummary() {
        if (selectedGift != null) {
            String unit, total;
            String goldBean = String.valueOf(selectedGift.getPrice());
            if (goldBean.contains("+")) {
                unit = ResourceUtil.getString3(R.string.party_tao_bean);
                total = "+" + String.valueOf(Long.valueOf(goldBean.substring(1)) * giftCount);
            } else {
                unit = ResourceUtil.getString3(R.string.party_gold_bean);
                total = String.valueOf(Long.valueOf(goldBean) * giftCount);
            }
            summaryText.setText(ResourceUtil.getFormattedString(R.string.gift_panel_summary, giftCount, selectedGift.getName(),
                    unit, total));
        }
    }

    /**
     * Re-reads the room state each time PK participants change; onResume also calls it.
     */
    @Override
    public void onPkUserChanged() {
        updateTargets(PkManager.INSTANCE.getRoomState());
    }

    /**
     * Touches no views; it only queues a target reset and forgets the gift position, so the next
     * onResume clears the selection.
     */
    public void onSubChannelChanged(TypeInfo.SubChannelChangedResult res, long newsid) {
        pendingTargetRefresh = true;
        selectedGiftPosition = -1;
    }

    /**
     * Required by the PK callback interfaces; the panel ignores this event and the next two.
     */
    @Override
    public void onPkShowGetGiftPackage(String message) {
    }

    @Override
    public void onPkSendGift(int cid, String appid, int source, int opponentUserId,
                             String opponentName) {
    }

    @Override
    public void onPkSendGiftBroadcast(PkViewObject vo) {
    }

    @Override
    public void onPkGift(List<Gift> gifts) {
        refreshGiftLists();
    }

    /**
     * Rounds the balance half-up to two decimals, so 3.456 shows as 3.46.
     */
    @Override
    public void onPayYbQueryAck(double balance) {
        ybBalance = balance;
        BigDecimal bigDecimal = new BigDecimal(ybBalance).setScale(2, BigDecimal.ROUND_HALF_UP);
        balanceText.setText(ResourceUtil.getFormattedString(R.string.format_gift_count_balance, bigDecimal));
    }

    /**
     * Returns the current recipient, or null until one is chosen or defaulted.
     */
    public GiftTarget getSelectedTarget() {
        return selectedTarget;
    }

    /**
     * A recipient row: sendGift passes uid and name to sendPkGift, and random marks the center
     * entry, which shows the random-target label instead of its name.
     */
    public class GiftTarget {
        long userId;
        String userName;
        boolean random; // 是否为随机对象

        public GiftTarget(long userId, String userName, boolean isRandomTarget) {
            this.userId = userId;
            this.userName = userName;
            random = isRandomTarget;
        }
    }

    /**
     * One preset in the count popup: count is the value applied, and labelRes is the string shown
     * beside it, or in its place when count is 0.
     */
    static class GiftCountOption {
        GiftCountOption(int count, int prompt) {
            this.count = count;
            this.labelRes = prompt;
        }

        int count;
        int labelRes;
    }

    /**
     * Recycles row views through a holder kept in the view tag; the row at selectedTargetIndex
     * gets the selected color.
     */
    private class TargetAdapter extends ListBaseAdapter<GiftTarget> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_target, parent,
                        false);
                TargetViewHolder vh = new TargetViewHolder();
                vh.root = convertView;
                vh.nameText = (TextView) convertView.findViewById(R.id.tv_gift_target);
                convertView.setTag(vh);
            }
            TargetViewHolder vh = (TargetViewHolder) convertView.getTag();

            GiftTarget t = getItem(position);

            if (vh != null && t != null) {
                if (!t.random) {
                    vh.nameText.setText(t.userName);
                } else {
                    vh.nameText.setText(R.string.random_target);
                }
                if (selectedTargetIndex == position) {
                    vh.nameText.setTextColor(ResourceUtil.getColor2(R.color.gift_item_count_selected));
                } else {
                    vh.nameText.setTextColor(ResourceUtil.getColor2(R.color.gift_item_count));
                }
            }
            return convertView;
        }

        class TargetViewHolder {
            View root;
            TextView nameText;
        }
    }

    /**
     * Rows in order: custom entry (0), 2000, 1314, 999, 520, 188, 66, 30, 10, 1;
     * selectedCountIndex refers to these positions.
     */
    private class GiftCountAdapter extends ListBaseAdapter<GiftCountOption> {

        final List<GiftCountOption> options = Arrays.asList(new GiftCountOption(0, R.string.giftcount_special),
                new GiftCountOption(2000, R.string.giftcount_2000), new GiftCountOption(1314,
                R.string.giftcount_1314), new GiftCountOption(999, R.string.giftcount_999),
                new GiftCountOption(520, R.string.giftcount_520), new GiftCountOption(
                188, R.string.giftcount_188), new GiftCountOption(66, R.string.giftcount_66),
                new GiftCountOption(30, R.string.giftcount_30), new GiftCountOption(10,
                R.string.giftcount_10), new GiftCountOption(1, R.string.giftcount_1));

        GiftCountAdapter() {
            setItems(options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_count, parent,
                        false);

                GiftCountViewHolder vh = new GiftCountViewHolder();
                vh.root = convertView;
                vh.countText = (TextView) convertView.findViewById(R.id.tv_count);
                vh.labelText = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(vh);
            }

            GiftCountViewHolder vh = (GiftCountViewHolder) convertView.getTag();
            GiftCountOption option = getItem(position);
            if (vh != null && option != null) {
                // The count-0 row is the custom-entry item: its label replaces the number and the
                // side label is hidden.
                if (option.count > 0) {
                    vh.countText.setText(String.valueOf(option.count));
                    vh.labelText.setText(option.labelRes);
                    vh.labelText.setVisibility(View.VISIBLE);
                } else {
                    vh.countText.setText(option.labelRes);
                    vh.labelText.setVisibility(View.GONE);
                }
                // Only the side label is recolored for the highlighted row; on the count-0 row
                // that label is hidden.
                if (selectedCountIndex == position) {
                    vh.labelText.setTextColor(ResourceUtil.getColor2(R.color.gift_item_count_selected));
                } else {
                    vh.labelText.setTextColor(ResourceUtil.getColor2(R.color.gift_item_count));
                }
            }
            return convertView;
        }

        class GiftCountViewHolder {
            View root;
            TextView countText;
            TextView labelText;
        }
    }
}
