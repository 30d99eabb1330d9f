/*
 * Backs one page of the emoticon grid. setEmoticons copies the given emoticons and appends one
 * delete entry, and getView shows each entry's icon and attaches a new click listener, chosen by
 * whether the entry is the delete one. The listener field is package-private so those click
 * listeners can read it when a cell is tapped, which means a listener set after binding still
 * takes effect.
 */
package com.yy.app.velrilor.widget.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.a.velrilor.R;
import com.yy.a.widget.emoticon.EmoticonManager.Emoticon;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends BaseAdapter {
    EmoticonSelectionListener listener;
    private final String deleteTag = "buttonDel";
    private Context context;
    private List<Emoticon> emoticons;

    public EmoticonAdapter(Context context) {
        this.context = context;
        emoticons = new ArrayList<Emoticon>();
    }

    public void setListener(EmoticonSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is replaced rather than appended to, so calling this twice never stacks delete
     * entries. A null list throws from the loop, and an empty list yields a grid with only the
     * delete cell.
     */
    public void setEmoticons(List<Emoticon> emoticonList) {
        emoticons.clear();
        for (Emoticon emoticon : emoticonList) {
            emoticons.add(emoticon);
        }
        emoticons.add(new Emoticon(deleteTag, R.drawable.emoticon_btn_delete));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emoticons.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmoticon(position);
    }

    public Emoticon getEmoticon(int position) {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_emoji, null, false);
        }
        Emoticon emoticon = getEmoticon(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_emoticon);
        icon.setImageResource(emoticon.getIconId());
        // The tag carries the emoticon that EmoticonClickListener reads back on click.
        icon.setTag(emoticon);

        // The delete cell is recognised by its text alone. A recycled view gets a new listener on
        // each bind, so a reused cell never keeps its previous role.
        if (emoticon.getText().equals(deleteTag)) {
            icon.setOnClickListener(new DeleteClickListener(this));
        } else {
            icon.setOnClickListener(new EmoticonClickListener(this));
        }
        return view;
    }

    public static interface EmoticonSelectionListener {
        public void onEmoticonSelected(Emoticon emoticon);

        public void onRemoveLastEmoticon();
    }
}
