/*
 * ListView adapter for chat sessions that hands each row's view to the renderer RendererProvider
 * picks for that item.
 */
package com.yy.a.velrilor.im.messagelist;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider;
import com.yy.a.velrilor.im.messagelist.renderer.BaseItemRenderer;

import java.util.List;

public class SessionListAdapter extends BaseListAdapter<ChatSessionItem> {

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return a value from 0 to 3 here, so every session
        // type value must fall in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().getTypeValue();
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatSessionItem item = getItem(position);
        BaseItemRenderer renderer = RendererProvider.getInstance().getRenderer(item);
        return renderer.getView(convertView, parent, item);
    }

    /**
     * Keeps the given list itself without copying it, then redraws; the fragment passes a fresh
     * copy on each call.
     */
    void replaceItems(List<ChatSessionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
