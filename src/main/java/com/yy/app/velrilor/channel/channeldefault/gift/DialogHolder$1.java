package com.yy.app.velrilor.channel.channeldefault.gift;

import android.view.View;

class DialogHolder$1 implements View.OnClickListener {
    GiftPanelController.DialogHolder holder;

    @Override
    public void onClick(View view) {
        // holder and its dialog must be set before the click arrives.
        holder.dialog.dismiss();
    }
}
