/*
 * Click handler for the delete cell of an emoticon grid: it reads the adapter's listener at click
 * time and asks it to remove the last emoticon, doing nothing when none is set.
 */
package com.yy.app.velrilor.widget.emoticon;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final EmoticonAdapter adapter;

    DeleteClickListener(EmoticonAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onRemoveLastEmoticon();
        }
    }
}
