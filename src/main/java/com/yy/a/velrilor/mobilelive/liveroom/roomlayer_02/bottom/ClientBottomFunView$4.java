package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom;

import com.yy.a.velrilor.mobilelive.widget.labelView.LabelItem;
import com.yy.a.velrilor.mobilelive.widget.labelView.LabelView;

/**
 * Sends a tapped label's text as a chat message. The number argument is ignored.
 */
class ClientBottomFunView$4 implements LabelView.LabelClickListener {
    final ClientBottomFunView owner;

    ClientBottomFunView$4(ClientBottomFunView owner) {
        this.owner = owner;
    }

    @Override
    public void onLabelClick(LabelItem item, int number) {
        this.owner.sendHotWord(item.text, "1");
    }
}
