/*
 * Handles a tap in the product grid: it stores the chosen product, writes its whole-number amount
 * into the input, hides the keyboard, updates the tip and input visibility, and moves the checked
 * mark.
 */
package com.yy.app.velrilor.activity.pay;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.sdk.pay.ProductItem;
import com.yy.appmodel.util.KeyboardUtil;

import java.math.BigDecimal;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final YYPayStoreActivity activity;

    PayItemClickListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedProduct = (ProductItem) parent.getItemAtPosition(position);
        // The product name is parsed as a decimal and truncated, e.g. "30.50" becomes "30"; a
        // non-numeric name throws NumberFormatException.
        activity.amountInput.setText("" + new BigDecimal(activity.selectedProduct.productName).toBigInteger());
        activity.amountInput.clearFocus();
        KeyboardUtil.hideSoftInput(activity, activity.amountInput);
        activity.showTip(activity.selectedProduct.productName);
        activity.finishIfPaused();
        activity.productAdapter.selectPosition(position, activity.productGrid);

    }
}
