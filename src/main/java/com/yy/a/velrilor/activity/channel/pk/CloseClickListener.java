package com.yy.a.velrilor.activity.channel.pk;

import android.view.View;

/**
 * The close mark of the PK free-gift tips: the dialog closes.
 */
class CloseClickListener implements View.OnClickListener {

    private final PkGiftTips.PkGiftTipsDialog dialog;

    CloseClickListener(PkGiftTips.PkGiftTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
