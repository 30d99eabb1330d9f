/*
 * Reacts to a hot word picked in a HotWordsView. Null or empty text is ignored; otherwise the
 * owner's hot words button is marked selected and the word goes out through sendHotWord with
 * source "1".
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom;

import com.yy.a.velrilor.mobilelive.widget.HotWordsView;

class ClientBottomFunView$6 implements HotWordsView.HotWordsSelectListener {
    final ClientBottomFunView owner;

    ClientBottomFunView$6(ClientBottomFunView owner) {
        this.owner = owner;
    }

    @Override
    public void onHotWordSelected(String text) {
        if (text != null && !text.isEmpty()) {
            if (this.owner.btnHotWords != null) {
                this.owner.btnHotWords.setSelected(true);
            }
            this.owner.sendHotWord(text, "1");
        }
    }
}
