package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom;

import android.view.View;

import com.yy.velrilor.utils.KeyboardUtils;
class ClientBottomFunView$5 implements View.OnClickListener {
    final ClientBottomFunView owner;

    ClientBottomFunView$5(ClientBottomFunView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Ends up as the inverse of hotWordsShown.
        boolean toggled = true;
        ClientBottomFunView clientBottomFunView = this.owner;
        if (this.owner.hotWordsShown) {
            toggled = false;
        }
        clientBottomFunView.hotWordsShown = toggled;
        // Opening hot words shows the keyboard. Closing hides it only if the emoticon panel is not
        // shown. The flag is set before the frame is updated.
        if (this.owner.hotWordsShown) {
            KeyboardUtils.showKeyboard(this.owner.getContext(), this.owner.editText);
        } else if (!this.owner.emotionPanelShown) {
            KeyboardUtils.hideKeyboard(this.owner.getContext(), this.owner.editText);
        }
        ClientBottomFunView.updateHotWordsVisible(this.owner, this.owner.hotWordsShown);
    }
}
