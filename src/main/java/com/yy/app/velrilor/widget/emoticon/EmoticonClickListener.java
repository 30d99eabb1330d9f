/*
 * Click handler for an ordinary emoticon cell: it takes the emoticon that getView stored in the
 * clicked view's tag and passes it to the adapter's listener, if one is set.
 */
package com.yy.app.velrilor.widget.emoticon;

import android.view.View;

import com.yy.a.widget.emoticon.EmoticonManager.Emoticon;

class EmoticonClickListener implements View.OnClickListener {
    final EmoticonAdapter adapter;

    EmoticonClickListener(EmoticonAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            Emoticon emoticon = (Emoticon) view.getTag();
            adapter.listener.onEmoticonSelected(emoticon);
        }
    }
}
