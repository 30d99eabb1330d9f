package com.yy.app.velrilor.activity.pay;

import android.view.View;
import android.widget.AdapterView;

class PayGridItemClickListener implements AdapterView.OnItemClickListener {
    final YYPayStoreActivity activity;

    PayGridItemClickListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the grid position to its channel, then to the channel's index in
        // PayChannel.values(), which is what selectPayWay expects.
        activity.selectPayWay(activity.indexInAllMethods(activity.getPaymentMethods().get(position)));

    }
}
