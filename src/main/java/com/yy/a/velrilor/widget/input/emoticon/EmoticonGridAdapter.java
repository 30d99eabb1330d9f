/*
 * Adapts one page of emoticons to a GridView and turns cell taps into callbacks on an
 * OnEmoticonActionListener. setItems copies the given items into the adapter's own list and, when
 * type is 0, appends a delete item with the code buttonDel. getView draws every cell from its
 * item's drawable and chooses the callback by that code, so the delete cell calls onDeleteClick
 * and every other cell calls onEmoticonClick with its item.
 */
package com.yy.a.velrilor.widget.input.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;

import java.util.ArrayList;
import java.util.List;

public class EmoticonGridAdapter extends BaseAdapter {
    private Context context;
    private final int type;
    private List<EmoticonItem> items;
    private OnEmoticonActionListener listener;

    /**
     * type 0 adds the delete cell; the pager adapter passes its mode here.
     */
    public EmoticonGridAdapter(Context context, int type) {
        this.context = context;
        this.items = new ArrayList<>();
        this.type = type;
    }

    public void setListener(OnEmoticonActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<EmoticonItem> items) {
        // Copying keeps the grid independent of the subList view it is given; with 20 items and
        // type 0 the grid ends up with 21 cells.
        this.items.clear();
        for (EmoticonItem item : items) {
            this.items.add(item);
        }

        if (type == 0) {
            this.items.add(new Emoticon.EmoticonItem("buttonDel", R.drawable.btn_remove_emoticon));
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public EmoticonItem getEmoticon(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEmoticon(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoticon, null, false);
        }

        EmoticonItem item = getEmoticon(position);
        ImageView emoticonView = (ImageView) convertView.findViewById(R.id.emoticon_view);
        emoticonView.setImageResource(item.getResId());
        // The tag carries the item, so the click handler reads it from the view when tapped.
        emoticonView.setTag(item);

        // A recycled convertView may hold the other kind of listener, so a listener is set on
        // every bind.
        if (item.getCode().equals("buttonDel")) {
            emoticonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                }
            });
        } else {
            emoticonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmoticonClick((EmoticonItem) v.getTag());
                    }
                }
            });
        }

        return convertView;
    }

    public interface OnEmoticonActionListener {
        void onEmoticonClick(EmoticonItem item);

        void onDeleteClick();
    }

}
