/*
 * Shows each list item as a CheckableButton whose text depends on the item's type: a product price
 * cut to a whole number plus a currency suffix, a pay-type label, or a plain string. The adapter
 * tracks one selected position, with -1 meaning none. getView uses that position on every bind,
 * and setCheckedPosition changes it by flipping the visible rows directly instead of rebinding the
 * list. With showItemBackground and more than one item, the first, middle and last rows get
 * different background selectors.
 */
package com.yy.a.velrilor.pay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ChargeCurrencyType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductBase;
import com.yy.a.velrilor.widget.CheckableButton;

import java.math.BigDecimal;

public class PayItemAdapter<T> extends BaseListAdapter<T> {

    private Context context;
    private boolean showItemBackground = false;
    private ChargeCurrencyType currencyType;

    /**
     * -1 means no selection. getView compares against it on each bind, so recycled rows pick up
     * the right checked state.
     */
    private int selectedPosition = -1;

    public PayItemAdapter(Context context, ChargeCurrencyType currencyType) {
        this(context, false, currencyType);
    }

    public PayItemAdapter(Context context, boolean showItemBackground, ChargeCurrencyType currencyType) {
        this.context = context;
        this.showItemBackground = showItemBackground;
        this.currencyType = currencyType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view that carries no ViewHolder tag is treated like no view and inflated
        // again.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_store_item_view, parent, false);
            viewHolder.button = (CheckableButton) convertView.findViewById(R.id.tv_pay_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String text = getItemText(position);
        viewHolder.button.setText(text);
        viewHolder.button.setChecked(position == selectedPosition);
        // With 3 items, position 0 gets the first selector, 2 the last, and 1 the plain one. A
        // single-item list keeps its layout background.
        if (showItemBackground && hasMultipleItems()) {
            int background = R.drawable.selector_pay_item_background;
            if (isFirstPosition(position)) {
                background = R.drawable.selector_pay_item_background_first;
            } else if (isLastPosition(position)) {
                background = R.drawable.selector_pay_item_background_last;
            }
            viewHolder.button.setBackgroundResource(background);
        }
        return convertView;
    }

    public String getItemText(int position) {
        String text = "";
        T t = getItem(position);
        if (t instanceof ProductBase) {
            ProductBase productBase = (ProductBase) t;
            // toBigInteger truncates, so a price of 9.99 shows as "9" followed by the pay_CNY
            // string.
            text = new BigDecimal(productBase.getPrice()).toBigInteger() + context.getString(R.string.pay_CNY);

        } else if (t instanceof PayType) {
            PayType payType = (PayType) t;
            text = getPayTypeText(payType);

        } else if (t instanceof String) {
            text = (String) t;
        }
        return text;
    }

    /**
     * Updates selectedPosition, then changes only the row views currently attached to listView, so
     * off-screen rows get the state when getView binds them.
     */
    public void setCheckedPosition(int position, AbsListView listView) {
        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        // Reselecting the same position does not uncheck the old row here; the toggle below
        // handles that row instead.
        if (lastSelectedPosition != -1 && lastSelectedPosition != selectedPosition) {
            // Child index is relative to the first visible row: position 7 with first visible 5
            // reads child 2.
            View lastSelectedView = listView.getChildAt(lastSelectedPosition - listView.getFirstVisiblePosition());
            setViewChecked(lastSelectedView, false);
        }
        if (selectedPosition != -1) {
            View selectedView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
            // The new row is toggled rather than set, so a second call with the same position
            // unchecks its view while selectedPosition keeps that position.
            setViewChecked(selectedView, !isViewChecked(selectedView));
        }
    }

    public int getCheckedPosition() {
        return selectedPosition;
    }

    private void setViewChecked(View view, boolean checked) {
        if (view instanceof CheckableButton) {
            ((CheckableButton) view).setChecked(checked);

        } else if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public boolean isViewChecked(View view) {
        if (view instanceof CheckableButton) {
            return ((CheckableButton) view).isChecked();

        } else if (view instanceof Checkable) {
            return ((Checkable) view).isChecked();
        }
        return false;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    private boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }

    private boolean hasMultipleItems() {
        return getCount() > 1;
    }

    /**
     * Returns the same string resource for every PayType value.
     */
    private String getPayTypeText(PayType payType) {
        return context.getString(R.string.pay_type_aliquicklypay);
    }

    /**
     * Caches the button lookup on the row view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public CheckableButton button;
    }
}
