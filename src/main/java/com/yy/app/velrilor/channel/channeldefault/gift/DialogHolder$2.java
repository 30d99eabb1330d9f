package com.yy.app.velrilor.channel.channeldefault.gift;

import android.view.View;

class DialogHolder$2 implements View.OnClickListener {
    GiftPanelController.DialogHolder holder;

    @Override
    public void onClick(View view) {
        // Reads the checkbox state, then closes the dialog. holder.dialog must be set.
        boolean checked = holder.checked;
        holder.dialog.dismiss();
    }
}
