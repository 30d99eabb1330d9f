/*
 * Backs a list of search entries of four types. History and suggest rows get a delete icon, gray
 * small text and a clickable row; types 2 and 3 get black title text, no icon and a non-clickable
 * row. setItems builds a new list that keeps input order but caps type 2 and type 3 at five
 * entries each. A delete-icon tap goes to SearchRemoveClickListener, which reads this adapter's
 * items and listener fields directly.
 */
package com.yy.velrilor.activity.live;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.widget.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
    public static final int TYPE_HISTORY = 0;   //历史
    public static final int TYPE_SUGGEST = 1;   //推荐
    /**
     * Rows of type 2 and type 3 are the ones capped at MAX_LIMITED_ITEMS each by setItems.
     */
    public static final int TYPE_LIMITED_2 = 2;
    public static final int TYPE_LIMITED_3 = 3;
    /**
     * Null until setItems is first called, so getCount reports 0 until then;
     * SearchRemoveClickListener indexes it directly.
     */
    List<SearchItem> items;
    /**
     * May stay null; the delete-icon handler checks for that before calling it.
     */
    SearchListener listener;
    private Context context;
    private static final int MAX_LIMITED_ITEMS = 5;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    private void applySubtleStyle(TextView labelView) {
        labelView.setTextColor(Color.rgb(99, 99, 99));
        // getDimension returns pixels while setTextSize(float) takes sp, hence the px2sp
        // conversion.
        labelView.setTextSize(ScreenUtils.px2sp(context, context.getResources().getDimension(com.yy.androidlib.widget.R.dimen.small_font_size)));
    }

    private void applyTitleStyle(TextView label) {
        label.setTextColor(Color.BLACK);
        label.setTextSize(ScreenUtils.px2sp(context, context.getResources().getDimension(R.dimen.med_font_size)));
    }

    public void setItems(List<SearchItem> l) {
        // A new list is built on every call, so the caller's list is never modified; l itself must
        // not be null.
        items = new ArrayList<SearchItem>();
        if (l.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // Counters restart on each call. Example: eight type-3 items plus two history items keep
        // the first five type-3 items and both history items, in input order.
        int limited2Count = 0, limited3Count = 0;
        for (SearchItem item : l) {
            if (item.type == TYPE_LIMITED_3) {
                if (limited3Count < MAX_LIMITED_ITEMS) {
                    items.add(item);
                    limited3Count++;
                }
            } else if (item.type == TYPE_LIMITED_2) {
                if (limited2Count < MAX_LIMITED_ITEMS) {
                    items.add(item);
                    limited2Count++;
                }
            } else {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any setItems the adapter reports no rows rather than failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // The holder rides in the view's tag so recycled rows skip the inflate and findViewById
        // calls.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.yy.androidlib.widget.R.layout.l_history_item, null);
            holder.label = (TextView) convertView.findViewById(com.yy.androidlib.widget.R.id.history_label);
            holder.deleteIcon = (ImageView) convertView.findViewById(com.yy.androidlib.widget.R.id.history_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        SearchItem item = items.get(position);
        holder.type = item.type;
        holder.value = item.value;
        holder.label.setText(item.label);
        // Every branch resets visibility, style and clickability, because a recycled row may still
        // carry the other kind's state.
        if (item.type == TYPE_HISTORY || item.type == TYPE_SUGGEST) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            applySubtleStyle(holder.label);
            // A new listener is bound with the current position on each bind, so a recycled row
            // never keeps an old position.
            holder.deleteIcon.setOnClickListener(new SearchRemoveClickListener(this, position));
            convertView.setClickable(true);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            applyTitleStyle(holder.label);
            convertView.setClickable(false);
        }
        return convertView;
    }

    static class ItemViewHolder {
        public int type;
        public TextView label;
        public String value;
        public ImageView deleteIcon;
    }

    public interface SearchListener {
        /**
         * Receives 2 for a history row and 3 for a suggest row from SearchRemoveClickListener.
         */
        void removeSearchItems(int type);

        void updateSearchList(boolean refresh);
    }

}
