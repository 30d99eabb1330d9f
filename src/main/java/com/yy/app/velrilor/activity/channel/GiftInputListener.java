/*
 * Keeps the chat input fragment's imeShown flag and the shared ResizeRelativeLayout.currentScene
 * in step with the gift amount input panel.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.app.velrilor.activity.channel.gift.GiftInputPanel;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;

class GiftInputListener implements GiftInputPanel.InputPanelListener {

    private final ChannelChatInputFragment fragment;

    GiftInputListener(ChannelChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Showing the amount input marks the keyboard as up and switches the layout scene to
     * gift-amount input.
     */
    @Override
    public void onInputContainershow() {
        fragment.imeShown = true;
        ResizeRelativeLayout.currentScene = ResizeRelativeLayout.Scene.ON_INPUT_GIFT_AMOUNT;
    }

    /**
     * Closes the panel, shows the chosen amount as its tip and resets the scene. The returned
     * value is always null.
     */
    @Override
    public String onSetGiftAmount(String tip) {
        fragment.imeShown = false;
        fragment.giftPanel.updatePanel(false);
        fragment.giftPanel.setTip(tip);
        ResizeRelativeLayout.currentScene = ResizeRelativeLayout.Scene.OTHER;
        return null;
    }

    /**
     * Makes the same reset as onSetGiftAmount but leaves the panel's tip unchanged.
     */
    @Override
    public void onImeHide() {
        fragment.imeShown = false;
        fragment.giftPanel.updatePanel(false);
        ResizeRelativeLayout.currentScene = ResizeRelativeLayout.Scene.OTHER;
    }
}
