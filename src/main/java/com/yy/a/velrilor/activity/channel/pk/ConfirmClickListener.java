package com.yy.a.velrilor.activity.channel.pk;

/**
 * The confirm button of the PK free-gift tips: the tips are read, the dialog closes as by its close mark.
 */
class ConfirmClickListener extends CloseClickListener {

    ConfirmClickListener(PkGiftTips.PkGiftTipsDialog dialog) {
        super(dialog);
    }
}
