/*
 * Bridges emoticon grid actions to the chat input fragment: a tapped emoticon is inserted, and the
 * delete key removes the last emoticon.
 */
package com.yy.app.velrilor.widget.input;

import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter.OnEmoticonActionListener;
import com.yy.a.widget.emoticon.EmoticonManager;

class ChatInputEmoticonListener implements OnEmoticonActionListener
{
    final ChatInputFragment fragment;

    ChatInputEmoticonListener(ChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEmoticonClick(EmoticonItem emoticon)
    {
        // The emoticon is looked up again by its code in the EmoticonManager table, and that entry
        // is inserted rather than the clicked item.
        fragment.insertEmoticon(EmoticonManager.INSTANCE.getEmoticons().get(emoticon.getCode()));
    }

    @Override
    public void onDeleteClick()
    {
        fragment.deleteLastEmoticon();
    }
}
