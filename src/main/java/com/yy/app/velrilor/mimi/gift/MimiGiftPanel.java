/*
 * Builds and drives a slide-up gift-sending panel with a paged grid of gifts, a sender picker, a
 * count picker with a custom-amount dialog, and the send action. Gift lists arrive through
 * setGifts, or through setBalanceRecord, which derives a display state from game timing and
 * reloads gifts from the GameViewModel. Either path filters out gameSubject gifts according to
 * that state, sorts the list and cuts it into ten-gift pages. The current selection is stored on
 * the gift objects themselves as the hidden flag, and the panel's list and every page adapter
 * share those objects. giftCount, selectedSender and the selected gift together feed the support
 * text and the final sendGift call.
 */
package com.yy.app.velrilor.mimi.gift;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.mimi.guessword.bean.GuessWordGameInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.ViewUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.DividerItemDecoration;
import com.yy.a.velrilor.widget.input.CustomEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MimiGiftPanel implements GiftAdapter.GiftClickListener {

    private Context context;
    private View rootView;

    /**
     * Starting Y translation for the slide-up animation in show(). It is set to the screen height,
     * so the panel begins fully below the visible area.
     */
    private int panelOffset;

    private PopupWindow senderPopup, amountPopup;

    private Dialog amountDialog;
    private CustomEditText amountInput;

    @BindView(R.id.gift_panel_top_area)
    public View topArea;
    @BindView(R.id.mimi_gift_package_area)
    public View giftPackage;

    @BindView(R.id.mimi_gift_count)
    public TextView currentCountTextView;
    @BindView(R.id.mimi_gift_support_value)
    public TextView currentSupportValue;
    @BindView(R.id.mimi_gift_sender_name)
    public TextView currentSenderName;

    @BindView(R.id.mimi_gift_chose_sender)
    public View changeSender;
    @BindView(R.id.mimi_gift_package_send)
    public View sendButton;
    @BindView(R.id.mimi_change_send_gift_count)
    public View changeCount;

    @BindView(R.id.mimi_gift_package_goto_charge)
    public TextView gotoCharge;
    @BindView(R.id.mimi_gift_package_balance)
    public TextView myBalance;

    @BindView(R.id.vp_gift_panel)
    ViewPager vpGiftPanel;
    private GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();

    /**
     * Parallel lists that bindGifts rebuilds together: pager page i shows gridViews.get(i), which
     * is backed by gridAdapters.get(i).
     */
    private List<RecyclerView> gridViews = new ArrayList<>();
    private List<GiftAdapter> gridAdapters = new ArrayList<>();
    /**
     * Holds the same gift objects that the page adapters display, so toggling hidden here changes
     * what the grids render once they are notified.
     */
    private List<MimiBabyGiftInfo> gifts = new ArrayList<>();

    private GiftSentListener listener; // 送礼物回调
    private GameViewModel service;

    private GuessWordGameInfo balanceRecord;
    private int sortState = -1; // 礼物显示状态，0 或 1 时保留 gameSubject 礼物，其余移除
    /**
     * Row index of the current choice in AmountAdapter's option list. The starting value 10 is the
     * row for amount 1, which matches the initial giftCount, and 0 marks a typed custom amount.
     */
    private int selectedAmountIndex = 10;
    /**
     * Number of gifts to send. setGiftCount keeps it between 0 and 2000, or exactly 9999.
     */
    private int giftCount = 1;
    private SenderAdapter senderAdapter;
    /**
     * Stays null until refreshSenders finds an eligible mic user. sendGiftToAnchor refuses to send
     * while it is null.
     */
    private SenderInfo selectedSender;

    /**
     * Inflates the layout, attaches it to parent at once, binds the views and starts hidden. The
     * balance (shown as 0.00) and the count label are filled immediately, so they are not blank
     * before real data arrives.
     */
    public MimiGiftPanel(ViewGroup parent, GameViewModel service) {
        context = parent.getContext();
        this.service = service;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mimi_gift_panel, parent, true);
        rootView.setClickable(true);
        ButterKnife.bind(this, rootView);
        panelOffset = ScreenUtils.getScreenHeight(context);
        vpGiftPanel.setAdapter(pagerAdapter);
        rootView.setVisibility(View.GONE);

        setBalance(0);
        setGiftCount(giftCount);
    }


    public void setListener(GiftSentListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a gift's new value to every page adapter, because the gift may sit on any page.
     */
    public void dispatchEffect(String giftId, long giftCount) {
        for (GiftAdapter adapter : gridAdapters) {
            adapter.updateGiftValue(giftId, giftCount);
        }
    }

    /**
     * Rebuilds all pages from the given list. The default selection is settled first, while
     * this.gifts still holds the previous list, so getSelectedGift can carry the old choice over
     * when the new list contains an equal gift.
     */
    private void bindGifts(List<MimiBabyGiftInfo> gifts) {
        if (!CollectionUtils.isEmpty(gifts)) {
            selectDefaultGift(gifts);
        }
        this.gifts.clear();
        this.gifts.addAll(gifts);
        int length = gifts.size();
        // Ceiling division. With 23 gifts, 23/10 = 2 plus 1 for the remainder gives three pages,
        // covering 0-10, 10-20 and 20-23.
        int pageSize = (length / Constant.PAGESIZE) + ((length % Constant.PAGESIZE == 0) ? 0 : 1);
        gridViews.clear();
        gridAdapters.clear();

        for (int i = 0; i < pageSize; i++) {
            int startIndex = i * Constant.PAGESIZE,
                    endIndex = startIndex + Constant.PAGESIZE;

            if (startIndex > length) {
                return;
            }
            if (endIndex > length) {
                endIndex = length;
            }
            // Each page adapter gets a subList view of the argument list, not of this.gifts. That
            // list therefore must not be structurally changed afterwards, or the views become
            // invalid.
            List<MimiBabyGiftInfo> subGift = gifts.subList(startIndex, endIndex);
            addGridPage(subGift);
        }
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * Sets hidden true on the chosen gift and false on the rest. It falls back to the first gift
     * when nothing was selected or the old choice is missing from the new list. Matching uses the
     * gift's equals, while onGiftSelected compares ids. The support text is refreshed for the
     * chosen gift.
     */
    private void selectDefaultGift(List<MimiBabyGiftInfo> gifts) {
        MimiBabyGiftInfo selectedGift = getSelectedGift();
        if (selectedGift == null || !gifts.contains(selectedGift)) {
            // 选中第一个
            selectedGift = gifts.get(0);
        }

        for (int i = 0; i < gifts.size(); i++) {
            MimiBabyGiftInfo info = gifts.get(i);
            info.hidden = info.equals(selectedGift);
            if (info.hidden) {
                updateSupportText(info);
            }
        }
    }

    /**
     * Creates one page: a five-column grid with divider lines whose adapter reports taps back to
     * this panel through onGiftSelected. The view is only stored here; the pager adds it to the
     * screen when instantiateItem asks for it.
     */
    private void addGridPage(List<MimiBabyGiftInfo> gifts) {
        RecyclerView gridView = new RecyclerView(context);
        DividerItemDecoration divider = new DividerItemDecoration(context);

        divider.setDivider(ResourceUtil.getDrawable2(R.drawable.mimi_gift_divider_line));

        gridView.addItemDecoration(divider);
        gridView.setLayoutManager(new GridLayoutManager(context, Constant.COLUMNS));

        GiftAdapter adapter = new GiftAdapter(gifts);
        adapter.setOnItemClickListener(this);
        gridAdapters.add(adapter);
        gridView.setAdapter(adapter);
        gridViews.add(gridView);
    }

    /**
     * @param gifts 外部更新礼物列表
     */
    public void setGifts(List<MimiBabyGiftInfo> gifts) {
        // An empty list leaves the current pages untouched. Otherwise the caller's own list is
        // filtered and sorted in place before binding, so the caller sees those changes.
        if (CollectionUtils.isEmpty(gifts)) {
            onNoGifts();
        } else {

            if (sortState != Constant.SHOW_STATE_SHOW && sortState != Constant.SHOW_STATE_HIDE) {
                // 移除 gameSubject 礼物
                removeHiddenGifts(gifts);
            }
            // Sorting comes before bindGifts so that the pages are cut from the ordered list.
            Collections.sort(gifts);
            bindGifts(gifts);
        }
    }

    /**
     * Deletes through the iterator, which avoids ConcurrentModificationException while looping.
     * The list passed in must support removal.
     */
    private void removeHiddenGifts(List<MimiBabyGiftInfo> gifts) {
        Iterator<MimiBabyGiftInfo> it = gifts.iterator();
        while (it.hasNext()) {
            if (it.next().gameSubject) {
                it.remove();
            }
        }
    }

    private void onNoGifts() {

    }


    /**
     * Requests a fresh balance, shows the panel and slides it up from panelOffset to 0 over 100
     * ms. The sender popup is built on the first show, which also fills the sender list. Later
     * shows only refresh the list, so it follows mic changes.
     */
    public void show() {
        service.fetchRedShellBalance();
        rootView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, panelOffset, 0).setDuration(100).start();

        if (senderPopup == null) {
            createSenderPopup();
        } else {
            refreshSenders();
        }
    }

    /**
     * Hides at once, without a reverse animation. The next show starts again from panelOffset.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @OnClick(R.id.gift_panel_control)
    public void onClosePanel() {
        hide();
    }

    /**
     * Checks the custom amount typed into the dialog. Empty, non-numeric, beyond int range, above
     * 2000 or negative input shows a toast and returns, leaving the dialog open with the text
     * kept. A typed 9999 is refused here, even though the 9999 preset row is accepted. Only a
     * valid amount marks row 0, applies the count, clears the field and closes the dialog.
     */
    private void sendTypedAmount() {
        String amountStr = amountInput.getText().toString();
        if (CollectionUtils.isEmpty(amountStr)) {
            ToastUtil.showLongToastRes(context, R.string.pk_gift_amount_cant_empty);
            return;
        } else {
            int amount = 0;
            try {
                amount = Integer.valueOf(amountStr);
            } catch (NumberFormatException e) {
                ToastUtil.showLongToastRes(context, R.string.pk_gift_amount_error);
                return;
            }
            if (amount > 2000) {
                ToastUtil.showLongToastRes(context, R.string.pk_gift_amount_max_2000);
                return;
            } else if (amount < 0) {
                ToastUtil.showLongToastRes(context, R.string.pk_gift_amount_min);
                return;
            }
            selectedAmountIndex = 0;
            setGiftCount(amount);
        }

        amountInput.setText("");
        hideAmountDialog();
    }

    @OnClick(R.id.mimi_change_send_gift_count)
    public void onChangeSendGiftCount() {
        showAmountPopup();
    }


    /**
     * Shows the sender list so that its bottom edge meets the top of the chooser. The y value is
     * the chooser's window top minus the popup's measured height. The popup is created here as
     * well if the panel was never shown.
     */
    @OnClick(R.id.mimi_gift_chose_sender)
    public void onChangeAnchor() {
        if (senderPopup == null) createSenderPopup();
        int[] location = new int[2];
        changeSender.getLocationInWindow(location);
        senderPopup.showAtLocation(changeSender, Gravity.TOP | Gravity.START, location[0], location[1] - ViewUtils.getPopupHeight(senderPopup, senderPopup.getContentView()));
        senderPopup.update();
    }


    /**
     * Reports an analytics event and opens the recharge screen. It does nothing if there is no
     * context.
     */
    @OnClick(R.id.mimi_gift_package_goto_charge)
    public void gotoChargeActivity() {
        if (context != null) {
            HiidoReporter.reportEvent("giftpanel_clickcharge");
            ActivityNavigator.openRedShellCharge(context);
        }
    }

    /**
     * Reads the current gift, count and sender, then checks them in that order. The first failure
     * shows its toast and nothing is sent. The count check allows 0 to 2000 and 9999, the same set
     * that setGiftCount produces. After the service call, the listener is told and the panel
     * hides.
     */
    @OnClick(R.id.mimi_gift_package_send)
    public void sendGiftToAnchor() {
        HiidoReporter.reportEvent("babybroadcastroom_sendgiftpanel_clicksend");

        MimiBabyGiftInfo sendGift = getSelectedGift();
        int sendCount = this.giftCount;
        SenderInfo senderInfo = this.selectedSender;

        if (sendGift == null) {
            ToastUtil.showLongToastRes(context, R.string.pk_gift_selected_gift_null);
            return;
        }

        if ((sendCount > 2000 && sendCount != 9999) || sendCount < 0) {
            ToastUtil.showLongToastRes(context, R.string.pk_gift_selected_count_null);
            return;
        }

        if (senderInfo == null) {
            ToastUtil.showLongToastRes(context, R.string.pk_gift_selected_sender_null);
            return;
        }

        service.sendGift(senderInfo.senderId, sendGift.id, sendCount);

        if (listener != null) {
            listener.onGiftSent();
        }
        hide();
    }

    /**
     * The selected gift is the first one in this.gifts whose hidden flag is set. Returns null when
     * the list is empty or no gift is marked.
     */
    private MimiBabyGiftInfo getSelectedGift() {
        for (MimiBabyGiftInfo gift : gifts) {
            if (gift.hidden)
                return gift;
        }
        return null;
    }

    /**
     * A page adapter calls this on a tap. The tapped gift is marked by id across the whole list,
     * not just its page. Every page adapter is then notified, so an old selection on another page
     * is redrawn too.
     */
    @Override
    public void onGiftSelected(MimiBabyGiftInfo gift) {
        for (MimiBabyGiftInfo giftInfo : gifts) {
            giftInfo.hidden = giftInfo.id.equals(gift.id);
        }
        for (GiftAdapter adapter : gridAdapters) {
            adapter.notifyDataSetChanged();
        }
        updateSupportText(gift);
    }

    /**
     * The support value is count times the gift price scaled by ten and truncated. A price of 1.25
     * gives (int) 12.5 = 12, and a count of 3 gives 36. The sign shown follows pkScoreEnabled.
     * When the service has effect configs for the gift, the longer format adds the first config's
     * item count.
     */
    private void updateSupportText(MimiBabyGiftInfo gift) {
        if (gift == null) return;
        int score = giftCount * (int) (gift.price * 10);

        List<MimiGiftEffectConfig> configs = service.getGiftEffects(gift.id);
        if (configs != null && configs.size() > 0) {
            currentSupportValue.setText(ResourceUtil.getFormattedString(R.string.mimi_gift_support_plus_format, giftCount,
                    gift.name, gift.pkScoreEnabled ? "+" : "-", score, configs.get(0).getItemCount()));
        } else {
            currentSupportValue.setText(ResourceUtil.getFormattedString(R.string.mimi_gift_support_format, giftCount,
                    gift.name, gift.pkScoreEnabled ? "+" : "-", score));
        }
    }

    /**
     * Builds the sender popup once. Picking a row stores that sender, updates the label and closes
     * the popup. refreshSenders runs after the adapter is set, so the list is filled before the
     * first display.
     */
    private void createSenderPopup() {
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_pk_gift_senderlist, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSender = (SenderInfo) parent.getAdapter().getItem(position);
                updateSenderName();
                senderPopup.dismiss();
            }
        });

        senderAdapter = new SenderAdapter();
        listView.setAdapter(senderAdapter);

        refreshSenders();

        senderPopup = new PopupWindow(listView);
        senderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        senderPopup.setWidth(ScreenUtils.dpToPx(context, 169));
        senderPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        senderPopup.setOutsideTouchable(true);
        senderPopup.setFocusable(true);
    }

    private void updateSenderName() {
        if (selectedSender != null) {
            currentSenderName.setText(selectedSender.senderName);
        } else {
            currentSenderName.setText("");
        }
    }

    /**
     * Rebuilds the sender choices from the mic user list, keeping only users whose room info has
     * type 0. A previous choice is kept only while its uid is still among the mic users; the type
     * filter is not applied to this check. When no choice remains, the first eligible sender is
     * picked. This runs even before the popup exists, while senderAdapter is still null.
     */
    public void refreshSenders() {
        List<SenderInfo> senders = new ArrayList<>();

        List<TypeInfo.ChannelUserInfo> list = service.getMicUserList();
        boolean selectValid = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (TypeInfo.ChannelUserInfo user : list) {
                if (selectedSender != null && user.uid == selectedSender.senderId) {
                    selectValid = true;
                }
                MimiBabyInfo babyInfo = service.getMimiRoomInfo(user.uid);
                if (babyInfo != null && babyInfo.type == 0) {
                    senders.add(new SenderInfo(babyInfo.uid, babyInfo.nickName));
                }
            }
        }

        if (selectedSender != null && !selectValid) {
            selectedSender = null;
            updateSenderName();
        }

        if (selectedSender == null && !CollectionUtils.isEmpty(senders)) {
            selectedSender = senders.get(0);
            updateSenderName();
        }

        if (senderAdapter != null) {
            senderAdapter.setItems(senders);
        }
    }

    /**
     * Id and display name of a possible sender. senderId is the uid passed to sendGift.
     */
    public class SenderInfo {

        long senderId;
        String senderName;

        public SenderInfo(long senderId, String senderName) {
            this.senderId = senderId;
            this.senderName = senderName;
        }
    }

    /**
     * Builds the count popup once and shows it above the count control, placed the same way as the
     * sender popup. Row 0 opens the custom-amount dialog. Any other row applies its preset amount
     * and records its index for highlighting. The popup is dismissed in both cases.
     */
    private void showAmountPopup() {
        HiidoReporter.reportEvent("babybroadcastroom_sendgiftpanel_clicknumber");
        if (amountPopup == null) {
            ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_pk_gift_amountlist, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        // 自定义数量
                        showAmountDialog();
                    } else {
                        if (parent.getAdapter().getItem(position) != null) {
                            AmountOption option = (AmountOption) parent.getAdapter().getItem(position);
                            selectedAmountIndex = position;
                            setGiftCount(option.amount);
                        }
                    }
                    amountPopup.dismiss();
                }
            });

            listView.setAdapter(new AmountAdapter());

            amountPopup = new PopupWindow(listView);
            amountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            amountPopup.setWidth(ScreenUtils.dpToPx(context, 120.5f));
            amountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            amountPopup.setOutsideTouchable(true);
            amountPopup.setFocusable(true);
        }

        int[] location = new int[2];
        changeCount.getLocationInWindow(location);
        amountPopup.showAtLocation(changeCount, Gravity.TOP | Gravity.START, location[0], location[1] - ViewUtils.getPopupHeight(amountPopup, amountPopup.getContentView()));
        amountPopup.update();
    }

    /**
     * Hides the panel's top area and gift area while the custom-amount dialog is up;
     * hideAmountDialog brings them back. The dialog and its listeners are built only once.
     * Clearing FLAG_ALT_FOCUSABLE_IM and asking for an always-visible, resizing soft input lets
     * the keyboard open with the dialog. In landscape the dialog is also made fullscreen.
     */
    private void showAmountDialog() {
        topArea.setVisibility(View.GONE);
        giftPackage.setVisibility(View.GONE);
        if (amountDialog == null) {
            amountDialog = new Dialog(context, R.style.Dialog_Simple_Number_Input);
            amountDialog.setCancelable(true);
            amountDialog.setCanceledOnTouchOutside(true);

            Window window = amountDialog.getWindow();
            assert window != null;
            window.setContentView(R.layout.layout_mimi_gift_amount_input_view);
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            amountInput = (CustomEditText) window.findViewById(R.id.mimi_gift_amount_input);
            amountInput.requestFocus();
            View changeAmount = window.findViewById(R.id.button_change_gift_amount);


            window.findViewById(R.id.v_hide).setOnClickListener(this::onAmountReset);
            amountInput.setOnEditorActionListener(this::onAmountEditorAction);
            changeAmount.setOnClickListener(this::onAmountConfirm);
            // Back press or an outside touch cancels the dialog. Routing that through
            // hideAmountDialog also restores the hidden panel areas.
            amountDialog.setOnCancelListener(this::onAmountDismiss);
        }
        if (amountDialog.isShowing()) {
            amountDialog.dismiss();
        }
        amountDialog.show();
    }

    private void onAmountReset(View view) {
        hideAmountDialog();
    }

    /**
     * Only the Done action submits. Returning false leaves the event unconsumed, so the editor's
     * default handling still runs.
     */
    private boolean onAmountEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendTypedAmount();
        }
        return false;
    }

    private void onAmountConfirm(View view) {
        sendTypedAmount();
    }

    private void onAmountDismiss(DialogInterface dialogInterface) {
        hideAmountDialog();
    }

    /**
     * Restores the areas hidden by showAmountDialog even if the dialog was never built. context
     * must be an Activity because of the cast used to hide the keyboard.
     */
    private void hideAmountDialog() {
        topArea.setVisibility(View.VISIBLE);
        giftPackage.setVisibility(View.VISIBLE);

        if (amountDialog != null && amountDialog.getWindow() != null) {
            KeyboardUtils.hideKeyboard((Activity) context, amountDialog.getCurrentFocus());
            amountDialog.dismiss();
        }
    }

    /**
     * Clamps to the allowed set: 2500 becomes 2000, 9999 stays, -5 becomes 1 and 0 is kept. Then
     * it refreshes the label and the support text for the selected gift.
     */
    private void setGiftCount(int count) {
        if (count > 2000 && count != 9999) {
            count = 2000;
        } else if (count < 0) {
            count = 1;
        }
        this.giftCount = count;
        currentCountTextView.setText(String.valueOf(giftCount));
        updateSupportText(getSelectedGift());
    }

    public void onReset() {

    }

    /**
     * Null info is ignored. Gifts reload only when the derived display state changes or
     * forceUpdate is set, so repeated records in the same phase don't rebuild the pages.
     */
    public void setBalanceRecord(GuessWordGameInfo info, boolean forceUpdate) {
        if (info != null) {
            balanceRecord = info;

            int state = computeState(info);
            if (sortState != state || forceUpdate) {
                sortState = state;
                reloadGifts();
            }
        }

    }

    /**
     * Filters and sorts the service's full list in place, as setGifts does. An empty result clears
     * all pages through bindGifts.
     */
    private void reloadGifts() {
        List<MimiBabyGiftInfo> giftList = service.getAllGifts();
        if (sortState != Constant.SHOW_STATE_SHOW && sortState != Constant.SHOW_STATE_HIDE) {
            // 移除 gameSubject 礼物
            removeHiddenGifts(giftList);
        }
        Collections.sort(giftList);
        bindGifts(giftList);
    }

    /**
     * Maps game times to a display state, and a zero currentTimeSec means unknown. With prepare at
     * 100 and end at 200: current 100 gives SHOW, 150 gives HIDE, 200 gives WINDOW, and 50 or 250
     * give UNKNOW. If prepare equals end, the prepare check is tested first, so the state is SHOW.
     */
    private int computeState(GuessWordGameInfo info) {
        int state = Constant.SHOW_STATE_UNKNOW;
        if (info.currentTimeSec != 0) {
            if (info.currentTimeSec == info.prepareTimeSec) {
                state = Constant.SHOW_STATE_SHOW;
            } else if (info.currentTimeSec == info.endTimeSec) {
                state = Constant.SHOW_STATE_WINDOW;
            } else if (info.currentTimeSec > info.prepareTimeSec && info.currentTimeSec < info.endTimeSec) {
                state = Constant.SHOW_STATE_HIDE;
            } else {
                state = Constant.SHOW_STATE_UNKNOW;
            }
        }
        return state;
    }

    /**
     * Rounds half up to two decimals for display, so 0 shows as 0.00 and 12.5 as 12.50.
     */
    public void setBalance(double balance) {
        BigDecimal bigDecimal = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
        myBalance.setText(ResourceUtil.getFormattedString(R.string.pk_gift_package_balance_hb, bigDecimal));
    }

    public interface GiftSentListener {
        void onGiftSent();
    }

    /**
     * A page holds 10 gifts in 5 columns, which makes two rows per page. The SHOW_STATE values are
     * the results computeState can return.
     */
    private static class Constant {
        private static final int PAGESIZE = 10;
        private static final int COLUMNS = 5;
        static final int SHOW_STATE_SHOW = 0;
        static final int SHOW_STATE_HIDE = 1;
        static final int SHOW_STATE_WINDOW = 2;
        static final int SHOW_STATE_UNKNOW = -1;
    }

    /**
     * Serves the prebuilt RecyclerViews as pages. getItemPosition returns POSITION_NONE, so after
     * notifyDataSetChanged every page counts as gone; this is what lets bindGifts swap in new
     * views.
     */
    private class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return CollectionUtils.size(gridViews);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Lists senders and colors the row whose id matches selectedSender as selected. Each recycled
     * row creates its view holder once and keeps it in the view's tag.
     */
    private class SenderAdapter extends BaseListAdapter<SenderInfo> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_sender, parent, false);
                SenderViewHolder viewHolder = new SenderViewHolder();
                viewHolder.rootView = convertView;
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.pk_gift_sender_name);
                convertView.setTag(viewHolder);
            }

            SenderViewHolder holder = (SenderViewHolder) convertView.getTag();
            SenderInfo senderInfo = getItem(position);

            if (holder != null && senderInfo != null) {
                holder.nameText.setText(senderInfo.senderName);

                if (selectedSender != null && selectedSender.senderId == senderInfo.senderId) {
                    holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_selected));
                } else {
                    holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_unselected));
                }
            }
            return convertView;
        }

        class SenderViewHolder {
            View rootView;
            TextView nameText;
        }
    }


    /**
     * Fixed preset list. Row positions are the values stored in selectedAmountIndex, so reordering
     * the options changes which row the initial value 10 highlights.
     */
    private class AmountAdapter extends BaseListAdapter<AmountOption> {

        final List<AmountOption> amountOptions = Arrays.asList(
                new AmountOption(0, R.string.pk_new_gift_amount_other),
                new AmountOption(9999, R.string.pk_new_gift_amount_9999),
                new AmountOption(2000, R.string.pk_new_gift_amount_2000),
                new AmountOption(1314, R.string.pk_new_gift_amount_1314),
                new AmountOption(999, R.string.pk_new_gift_amount_999),
                new AmountOption(520, R.string.pk_new_gift_amount_520),
                new AmountOption(188, R.string.pk_new_gift_amount_188),
                new AmountOption(66, R.string.pk_new_gift_amount_66),
                new AmountOption(30, R.string.pk_new_gift_amount_30),
                new AmountOption(10, R.string.pk_new_gift_amount_10),
                new AmountOption(1, R.string.pk_new_gift_amount_1)
        );

        {
            // Hands the fixed options to the base adapter as soon as the adapter is constructed.
            setItems(amountOptions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_amount, parent, false);
                AmountViewHolder viewHolder = new AmountViewHolder();
                viewHolder.rootView = convertView;
                viewHolder.amountText = (TextView) convertView.findViewById(R.id.gift_amount);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.gift_desc);
                convertView.setTag(viewHolder);
            }

            AmountViewHolder holder = (AmountViewHolder) convertView.getTag();
            AmountOption option = getItem(position);

            if (holder != null && option != null) {
                // The amount 0 row is the custom entry. Its label goes in the amount slot and the
                // description line is hidden.
                if (option.amount > 0) {
                    holder.amountText.setText(String.valueOf(option.amount));
                    holder.descText.setText(option.descResId);
                    holder.descText.setVisibility(View.VISIBLE);
                } else {
                    holder.amountText.setText(option.descResId);
                    holder.descText.setVisibility(View.GONE);
                }

                if (selectedAmountIndex == position) {
                    holder.descText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_selected));
                } else {
                    holder.descText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_unselected));
                }
            }
            return convertView;
        }

        class AmountViewHolder {
            View rootView;
            TextView amountText;
            TextView descText;
        }
    }

    /**
     * A preset count and the string resource that describes it; amount 0 marks the custom entry.
     */
    static class AmountOption {
        int amount;
        int descResId;

        AmountOption(int amount, int descResId) {
            this.amount = amount;
            this.descResId = descResId;
        }
    }
}
