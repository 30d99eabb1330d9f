package com.yy.app.velrilor.widget.input;

import com.yy.a.widget.emoticon.EmoticonManager.Emoticon;
import com.yy.app.velrilor.widget.emoticon.EmoticonAdapter.EmoticonSelectionListener;

/**
 * Relays emoticon panel events to the fragment: a selection inserts an emoticon, and a removal
 * deletes the last one.
 */
class ChatInputEmoticonListener implements EmoticonSelectionListener
{
    final ChatInputFragment fragment;

    ChatInputEmoticonListener(ChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEmoticonSelected(Emoticon emoticon)
    {
        fragment.insertEmoticon(emoticon);
    }

    @Override
    public void onRemoveLastEmoticon()
    {
        fragment.deleteLastEmoticon();
    }
}
