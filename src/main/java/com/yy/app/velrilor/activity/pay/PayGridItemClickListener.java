package com.yy.app.velrilor.activity.pay;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;

class PayGridItemClickListener implements AdapterView.OnItemClickListener {
    final YYPayStoreActivity activity;

    PayGridItemClickListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the grid position to its pay type, then to the type's index in
        // PayType.values(), which is what setPayWay expects.
        activity.setPayWay(activity.findPayTypeIndexInAll(activity.getPayTypeList().get(position)));

    }
}
