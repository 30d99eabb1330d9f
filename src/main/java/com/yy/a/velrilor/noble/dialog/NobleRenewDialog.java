/*
 * Builds a renewal dialog on top of the default confirm dialog. It lets the user pick a coupon
 * option and a month count, and shows the coupon, renewal and total prices. Adding the custom view
 * shows loading and asks PkPayService for the coupon config. On success, setupSpinners reads user,
 * coupon, price and config data from NoblePageManager.INSTANCE and builds two drop-down
 * PopupWindows. The choices are written into the renew Builder as positions, coupon id, renewal
 * type and title id. With exactly one config entry, the coupon picker is replaced by a fixed
 * present line.
 */
package com.yy.a.velrilor.noble.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleCouponInfo;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserCouponConsumeConfig;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NobleRenewDialog extends NobleDefaultConfirmDialog {

    RelativeLayout presentLayout;
    LinearLayout couponLayout;

    ImageView ticketSpinner;
    ImageView monthSpinner;

    private int position;
    TextView ticketText;
    TextView monthText;
    TextView couponPriceText;
    TextView noblePriceText;
    TextView totalPriceText;

    LinearLayout ticketSpinnerContainer;
    LinearLayout monthSpinnerContainer;
    private NobleCouponInfo couponInfo;
    private UserNobleInfo userNobleInfo;
    private UserCouponConsumeConfig couponConfig;
    private NobleInfo nobleInfo;
    /**
     * True when the config map has exactly one entry. It switches setupSpinners and getTotalPrice
     * to the fixed single-config path.
     */
    private boolean singleCouponMode;
    /**
     * Month choices "1".."n", refilled in place by fillTicketOptions. It is the same list object
     * that ticketAdapter shows, so each refill needs notifyDataSetChanged.
     */
    private List<String> ticketOptions = new ArrayList<>();
    private SpinnerAdapter ticketAdapter;
    private PopupWindow monthPopup;
    /**
     * Keys of the coupon picker. Each entry is parsed to an Integer to look up couponConfigMap,
     * and "0" is the no-coupon choice, priced at 0.
     */
    private String[] ticketValues = {"0", "3", "6", "9"};
    private Map<Integer, UserCouponConsumeConfig> couponConfigMap;
    /**
     * The same builder as the base field, cast once in loadDialogData. The popup handlers write
     * the user's choices into it.
     */
    private NobleRenewDialog.Builder builder2;
    private Map<Integer, NoblePriceInfo> noblePriceMap;
    private PkPayService payService;

    /**
     * The returned map isn't read here. On success setupSpinners loads its data from
     * NoblePageManager.INSTANCE instead.
     */
    private ErrorAwareCallback<HashMap<Integer, UserCouponConsumeConfig>> couponCallback = new ErrorAwareCallback<HashMap<Integer, UserCouponConsumeConfig>>() {

        @Override
        public void onSuccess(HashMap<Integer, UserCouponConsumeConfig> data) {
            // The content is shown before the spinners are built, so the price texts set by the
            // defaults become visible with it.
            showContent();
            setupSpinners();
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    @Override
    public NobleDefaultConfirmDialog.Builder getBuilder() {
        return getRenewBuilder();
    }

    @Override
    protected void addCustomView(LayoutInflater inflater, FrameLayout flCustomView) {
        super.addCustomView(inflater, flCustomView);
        View contentView = inflater.inflate(R.layout.item_noble_renew_dialog_layout_v2,
                flCustomView, false);
        presentLayout = contentView.findViewById(R.id.present_layout);
        couponLayout = contentView.findViewById(R.id.coupon_layout);

        ticketSpinner = contentView.findViewById(R.id.spinner_noble_ticket);
        monthSpinner = contentView.findViewById(R.id.spinner_noble_month);

        ticketText = contentView.findViewById(R.id.tv_ticket);
        monthText = contentView.findViewById(R.id.tv_month);
        couponPriceText = contentView.findViewById(R.id.tv_coupon_price);
        noblePriceText = contentView.findViewById(R.id.tv_noble_price);
        totalPriceText = contentView.findViewById(R.id.total_price);
        ticketSpinnerContainer = contentView.findViewById(R.id.ticket_spinner_container);
        monthSpinnerContainer = contentView.findViewById(R.id.month_spinner_container);
        flCustomView.addView(contentView);
        // Starts loading before the retry listener is set. getRetryButton returns the panel that
        // showLoading has already inflated.
        initPayService();
        // The loading panel that holds the retry button exists once initPayService has shown it.
        getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryClick();
            }
        });
    }

    private void initPayService() {
        // showLoading inflates the loading panel only once, so a retry does not inflate it again.
        showLoading();
        // If no component is returned, no request is made and the loading panel stays on screen.
        payService = ComMgrImpl.getInstance().getComponentById(100, (PkPayService.class));
        if (payService != null) {
            payService.getCouponConsumeConfig(couponCallback);
        }
    }

    private boolean loadDialogData() {
        // Reads the user and coupon data. It dismisses and returns false when either is missing,
        // so setupSpinners stops before touching the views.
        builder2 = (Builder) builder;
        position = builder2.getPosition();
        couponConfigMap = NoblePageManager.INSTANCE.getNobleCouponConfigMap();
        userNobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        if (userNobleInfo == null) {
            dismiss();
            return false;
        }
        nobleInfo = userNobleInfo.getNobleInfo();
        // Stores the title id in the builder for the caller to read later.
        builder2.nobleId = nobleInfo.getTitleId();
        couponInfo = userNobleInfo.getNobleCouponInfo();
        if (couponInfo == null) {
            dismiss();
            return false;
        }

        noblePriceMap = NoblePageManager.INSTANCE.getNoblePriceInfoMap();
        // Only a map with exactly one entry turns on single mode. Nothing here sets the flag back
        // to false.
        if (couponConfigMap.entrySet().size() == 1) {
            singleCouponMode = true;
        }
        return true;
    }

    private void setupSpinners() {
        // The callback can arrive after the dialog is detached. Without a context no views or
        // popups can be built.
        if (getContext() == null) {
            return;
        }
        if (!loadDialogData()) {
            return;
        }

        if (!singleCouponMode) {
            // Starts the month list at couponInfo.getSum() entries before any coupon is picked.
            fillTicketOptions(ticketOptions, couponInfo.getSum());
            final SpinnerAdapter adapter = new SpinnerAdapter(getContext(), Arrays.asList(ticketValues));
            final ListView listView = new ListView(getContext());
            listView.setBackgroundResource(R.drawable.noble_renew_dialog_list_bg);
            listView.setAdapter(adapter);
            // The coupon popup has a fixed size of 50 by 100 dp and opens 5 dp below its
            // container.
            final PopupWindow popup = new PopupWindow(listView, ScreenUtils.dpToPx(50),
                    ScreenUtils.dpToPx(100));
            popup.setBackgroundDrawable(ContextCompat
                    .getDrawable(getContext(), R.drawable.noble_page_popup_bg));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            // The container and the arrow icon both open the same popup.
            ticketSpinnerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.showAsDropDown(ticketSpinnerContainer, 0,
                            ScreenUtils.dpToPx(getContext(), 5f));
                }
            });
            ticketSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.showAsDropDown(ticketSpinnerContainer, 0,
                            ScreenUtils.dpToPx(getContext(), 5f));
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // ticketPosition here is an index into ticketValues. The month count becomes
                    // the coupon sum plus the picked value, for example sum 2 with "3" picked
                    // gives month options 1 to 5.
                    builder2.ticketPosition = pos;
                    updateRenewType(pos);
                    ticketText.setText(ticketValues[pos]);
                    final int total =
                            couponInfo.getSum() + Integer.valueOf(ticketValues[pos]);
                    fillTicketOptions(ticketOptions, total);
                    // ticketAdapter and monthPopup are created further down in setupSpinners, but
                    // this handler only runs on a click, after both exist.
                    ticketAdapter.notifyDataSetChanged();
                    couponPriceText.setText(getTicketPrice(pos) + "Y币");
                    totalPriceText.setText(getTotalPrice(builder2.ticketPosition,
                            builder2.monthPosition) + "Y币");
                    // Rows are 25 dp each, capped at 125 dp. For example 3 options give 75 dp, and
                    // 5 or more give 125 dp.
                    final int rows = ticketOptions.size() > 5 ? 125 : ticketOptions.size() * 25;
                    monthPopup.setHeight(ScreenUtils.dpToPx(rows));
                    popup.dismiss();
                }
            });
        } else {
            // Single mode: the map holds one entry, so after the loop ticketPosition holds that
            // entry's key, not an index into ticketValues. The month list holds key entries.
            for (Map.Entry<Integer, UserCouponConsumeConfig> entry : couponConfigMap.entrySet()) {
                builder2.ticketPosition = entry.getKey();
                couponConfig = entry.getValue();
                fillTicketOptions(ticketOptions, builder2.ticketPosition);
            }
            couponLayout.setVisibility(View.GONE);
            presentLayout.setVisibility(View.VISIBLE);
            final TextView presentContent = presentLayout.findViewById(R.id.tv_present_content);
            final TextView presentTv = presentLayout.findViewById(R.id.tv_present_price);
            presentContent.setText(describeCoupon(couponConfig));
            // The price is divided by 100 with integer division, the same as in getTicketPrice and
            // getMonthPrice.
            presentTv.setText(couponConfig.getPrice() / 100 + "Y币");
            // Single mode always uses renew type 3 with that config's id. Types 1 and 2 are set by
            // updateRenewType.
            builder2.renewNobleType = 3;
            builder2.couponId = couponConfig.getId();
        }

        // Built for both modes from ticketOptions. Despite its name, this adapter drives the month
        // list.
        ticketAdapter = new SpinnerAdapter(getContext(), ticketOptions);
        final ListView monthListView = new ListView(getContext());
        monthListView.setBackgroundResource(R.drawable.noble_renew_dialog_list_bg);

        monthListView.setAdapter(ticketAdapter);
        // Height is computed from the option count at creation. In multi mode it is updated again
        // when a coupon is picked.
        final int rows = ticketOptions.size() > 5 ? 125 : ticketOptions.size() * 25;
        monthPopup = new PopupWindow(monthListView, ScreenUtils.dpToPx(50),
                ScreenUtils.dpToPx(rows));
        monthPopup.setBackgroundDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.noble_page_popup_bg));
        monthPopup.setFocusable(true);
        monthPopup.setOutsideTouchable(true);
        monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                builder2.monthPosition = pos;
                // The list position is 0-based, so position 2 is shown as month 3.
                monthText.setText(pos + 1 + "");
                noblePriceText.setText(getMonthPrice(pos) + "Y币");
                totalPriceText.setText(getTotalPrice(builder2.ticketPosition,
                        builder2.monthPosition) + "Y币");
                monthPopup.dismiss();
            }
        });

        monthSpinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPopup.showAsDropDown(monthSpinnerContainer, 0,
                        ScreenUtils.dpToPx(getContext(), 5f));
            }
        });
        monthSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPopup.showAsDropDown(monthSpinnerContainer, 0,
                        ScreenUtils.dpToPx(getContext(), 5f));
            }
        });

        // Default selection runs after ticketAdapter and monthPopup exist, because
        // selectDefaultTicket notifies the adapter.
        if (!singleCouponMode) {
            selectDefaultTicket();
        }

        selectDefaultMonth();
    }

    /**
     * Selects the "0" coupon: no coupon id, type 1, price 0, and coupon sum plus 0 month options.
     */
    private void selectDefaultTicket() {
        builder2.ticketPosition = 0;
        updateRenewType(0);
        ticketText.setText(ticketValues[0]);
        couponPriceText.setText(getTicketPrice(builder2.ticketPosition) + "Y币");
        final int total = couponInfo.getSum() + Integer.valueOf(ticketValues[0]);
        fillTicketOptions(ticketOptions, total);
        ticketAdapter.notifyDataSetChanged();
    }

    /**
     * Selects one month. The total uses whatever ticketPosition the ticket default or single mode
     * left.
     */
    private void selectDefaultMonth() {
        builder2.monthPosition = 0;
        monthText.setText("1");
        noblePriceText.setText(getMonthPrice(0) + "Y币");
        totalPriceText.setText(getTotalPrice(builder2.ticketPosition,
                builder2.monthPosition) + "Y币");
    }

    /**
     * Bound to btn_retry in initPayService, as nothing binds this dialog's view binding. It
     * restarts the loading request.
     */
    @OnClick(R.id.btn_retry)
    public void retryClick() {
        // Shows loading again and repeats the config request. On success the callback rebuilds the
        // popups and the defaults.
        initPayService();
    }

    /**
     * Returns null, after logging, when the builder is not a NobleRenewDialog.Builder. getBuilder
     * forwards this, so the base class's null checks cover that case.
     */
    public Builder getRenewBuilder() {
        try {
            return (NobleRenewDialog.Builder) builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    private String getTicketPrice(int ticketPos) {
        final String key = ticketValues[ticketPos];
        // Returns "0" for the "0" key, and otherwise the config price divided by 100 with integer
        // division. For example a config price of 600 gives "6".
        return "" + (key.equals("0") ? 0 : couponConfigMap.get(Integer.valueOf(key)).getPrice() / 100);
    }

    private String getMonthPrice(int monthPos) {
        // The renewal price for the title is divided by 100 and cast to int before multiplying by
        // the month count. For example 1500 at position 2 gives 15 × 3 = 45.
        return ""
                + (int) (noblePriceMap.get(nobleInfo.getTitleId()).getRenewPrice() / 100) * (monthPos + 1);
    }

    /**
     * Clears the list and refills it with "1".."sum". A sum of 0 or less leaves it empty.
     */
    private void fillTicketOptions(List<String> list, int sum) {
        list.clear();
        for (int i = 0; i < sum; i++) {
            list.add((i + 1) + "");
        }
    }

    private String getTotalPrice(int ticketPos, int monthPos) {
        // In single mode ticketPos holds a map key rather than a ticketValues index, so the coupon
        // price comes from couponConfig instead of getTicketPrice.
        if (singleCouponMode) {
            return "" + (couponConfig.getPrice() / 100 +
                    Integer.valueOf(getMonthPrice(monthPos)));
        } else {
            return "" + (Integer.valueOf(getTicketPrice(ticketPos)) +
                    Integer.valueOf(getMonthPrice(monthPos)));
        }

    }

    /**
     * Joins the single config's getCouponNum() and getOffersPeriodCurrencyAmount() into fixed text
     * for the present line.
     */
    private String describeCoupon(UserCouponConsumeConfig config) {
        return "(包含" + config.getCouponNum() + "张抵用劵"
                + config.getOffersPeriodCurrencyAmount()
                + "紫宝石劵)";
    }

    private void updateRenewType(int ticketPos) {
        // Position 0 means no coupon: couponId -1 and type 1. Any other position takes the id of
        // the config keyed by that value, with type 2.
        if (ticketPos == 0) {
            builder2.couponId = -1;
            builder2.renewNobleType = 1;
        } else {
            builder2.couponId =
                    couponConfigMap.get(Integer.valueOf(ticketValues[ticketPos])).getId();
            builder2.renewNobleType = 2;
        }
    }

    /**
     * The dialog writes these fields directly as the user picks. Only getters are public, apart
     * from setPosition.
     */
    public static class Builder extends NobleDefaultConfirmDialog.Builder {

        private int position;
        private int ticketPosition;
        private int monthPosition;
        private int nobleId;
        private int couponId;
        private int renewNobleType;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getTicketPosition() {
            return ticketPosition;
        }

        public int getMonthPosition() {
            return monthPosition;
        }

        public int getNobleId() {
            return nobleId;
        }

        public int getCouponId() {
            return couponId;
        }

        public int getRenewNobleType() {
            return renewNobleType;
        }
    }

    /**
     * Lists plain strings with one row layout. It is used for both the coupon values and the month
     * options.
     */
    class SpinnerAdapter extends BaseAdapter {
        private List<String> items;
        private LayoutInflater inflater;

        private SpinnerAdapter(Context context, List<String> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder tag to reuse rows: the holder is stored on a new row and read
            // back from a recycled one.
            NobleRenewDialog.SpinnerAdapter.ViewHolder holder = new NobleRenewDialog.SpinnerAdapter.ViewHolder();
            if (convertView == null) {
                convertView =
                        inflater.inflate(R.layout.item_renew_dialog_spinner_layout, parent, false);
                holder.label = convertView.findViewById(R.id.text);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (NobleRenewDialog.SpinnerAdapter.ViewHolder) convertView.getTag();
            }

            holder.label.setText(items.get(position));
            // The last row hides its divider. The visibility is set in both branches because
            // recycled rows may come from any position.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView label;
            private View divider;
        }
    }
}
