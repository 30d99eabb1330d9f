/*
 * Grid adapter that shows each item as a checkable button labelled from a product, a pay channel
 * or a plain string. It keeps a single selected position. getView reapplies that position on every
 * bind, and selectPosition pushes changes straight to the attached child views. In styled mode it
 * gives the first, middle and last cells different backgrounds so the row reads as one segmented
 * control.
 */
package com.yy.app.velrilor.activity.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;

import com.yy.a.appmodel.sdk.pay.PayManager.PayChannel;
import com.yy.a.appmodel.sdk.pay.ProductItem;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.CheckableButton;
import com.yy.a.widget.ListBaseAdapter;

import java.math.BigDecimal;

public class PaymentOptionAdapter<T> extends ListBaseAdapter<T> {
    private Context context;
    private boolean styled = false;
    /**
     * NO_SELECTION until selectPosition is first called, so no cell starts checked.
     */
    private int selectedPosition = -1;

    public static final int NO_SELECTION = -1;

    public PaymentOptionAdapter(Context context, boolean styled) {
        this.context = context;
        this.styled = styled;
    }

    public PaymentOptionAdapter(Context context) {
        this(context, false);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag holds a ViewHolder; otherwise a fresh cell
        // is inflated and its button lookup cached.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder = new ViewHolder();
            holder.checkButton = (CheckableButton) convertView.findViewById(R.id.btn_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String itemLabel = getItemLabel(position);
        holder.checkButton.setText(itemLabel);
        // The checked state is recomputed on every bind, so a recycled cell never keeps a stale
        // check from another position.
        holder.checkButton.setChecked(position == selectedPosition);
        // Backgrounds change only when there are at least two items; a single item keeps the
        // layout's own background. With 3 items, position 0 gets the first background, 1 the
        // middle one and 2 the last one.
        if (styled && hasMultipleItems()) {
            int background = R.drawable.bg_payment_option_middle;
            if (isFirstPosition(position)) {
                background = R.drawable.bg_payment_option_first;
            } else if (isLastPosition(position)) {
                background = R.drawable.bg_payment_option_last;
            }
            holder.checkButton.setBackgroundResource(background);
        }
        return convertView;
    }

    /**
     * Products show their name truncated to a whole number plus the currency string, e.g. "30.5"
     * becomes "30" followed by currency_y. Unrecognised item types get an empty label.
     */
    public String getItemLabel(int position) {
        T item = getItem(position);
        String name = "";
        if (item instanceof ProductItem) {
            ProductItem productItem = (ProductItem) item;
            name = new BigDecimal(productItem.productName).toBigInteger() + context.getString(R.string.currency_y);
        } else if (item instanceof PayChannel) {
            name = getChannelLabel((PayChannel) item);
        } else if (item instanceof String) {
            name = (String) item;
        }
        return name;
    }

    /**
     * The field is updated first, then the old and new cells are toggled. Each position is passed
     * straight to getChildAt, which returns null when no child sits at that index; setViewChecked
     * ignores null. Passing NO_SELECTION only unchecks the previous cell.
     */
    public void selectPosition(int position, AbsListView productGrid) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        View previousView;
        if (previousPosition != NO_SELECTION) {
            previousView = productGrid.getChildAt(previousPosition);
            setViewChecked(previousView, false);
        }
        if (selectedPosition != NO_SELECTION) {
            View newView = productGrid.getChildAt(selectedPosition);
            setViewChecked(newView, true);
        }
    }

    /**
     * Only a root view that is itself checkable is toggled; any other cell shows the change on its
     * next getView.
     */
    private void setViewChecked(View view, boolean checked) {
        if (view instanceof CheckableButton) {
            ((CheckableButton) view).setChecked(checked);
        } else if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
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
     * Any channel other than AliaPay, UnionPay or Sms falls back to the wallet label, e.g.
     * AliAppPay.
     */
    private String getChannelLabel(PayChannel channel) {
        String name = context.getString(R.string.msg_pay_method_wallet);
        if (channel == PayChannel.AliaPay) {
            name = context.getString(R.string.msg_pay_method_alipay);
        } else if (channel == PayChannel.UnionPay) {
            name = context.getString(R.string.msg_pay_method_unionpay);
        } else if (channel == PayChannel.Sms) {
            name = context.getString(R.string.msg_pay_method_sms);
        }
        return name;
    }

    /**
     * Caches the button found in an inflated cell so rebinding skips findViewById.
     */
    static class ViewHolder {
        public CheckableButton checkButton;
    }
}
