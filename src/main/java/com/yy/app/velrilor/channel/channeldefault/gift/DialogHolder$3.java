package com.yy.app.velrilor.channel.channeldefault.gift;

import android.view.View;
import android.widget.CheckedTextView;

class DialogHolder$3 implements View.OnClickListener {
    CheckedTextView checkedView;
    GiftPanelController.DialogHolder holder;

    @Override
    public void onClick(View view) {
        // Toggles from the view's own state and keeps holder.checked equal to it.
        holder.checked = !checkedView.isChecked();
        checkedView.setChecked(holder.checked);
    }
}
