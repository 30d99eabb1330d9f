/*
 * Sends a flower from the chat input fragment when the fragment allows it, and otherwise shows a
 * short toast with the end-chat string.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;
import android.widget.Toast;

import com.yy.a.velrilor.activity.channel.ChannelChatInputFragment;
import com.yy.a.velrilor.R;

class ChatSendClickListener implements View.OnClickListener {

    private final ChannelChatInputFragment fragment;

    ChatSendClickListener(ChannelChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // canSendFlower decides the branch, and nothing is sent when it returns false.
        if(fragment.canSendFlower()) {
            fragment.sendFlower();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.end_chat, Toast.LENGTH_SHORT).show();
        }
    }
}
