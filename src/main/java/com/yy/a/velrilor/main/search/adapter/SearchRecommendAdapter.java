/*
 * Shows the search suggestion list from one list of SearchRecommend items, mixing section titles,
 * plain text rows, rows with a channel number, popular channel rows and a clear-all row. setData
 * filters the input and stores the keyword. getItemViewType maps each item's type to one of five
 * layouts, createView inflates that layout with a tagged holder, and bindHolder fills it,
 * highlighting the keyword in some rows. Title rows hide the keyboard when tapped, and the
 * clear-all row reports to an OnClearAllListener set from outside.
 */
package com.yy.a.velrilor.main.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.pk.search.bean.HotSearchResult;
import com.yy.a.velrilor.pk.search.bean.PopularSearchResult;
import com.yy.a.velrilor.pk.search.bean.SearchRecommend;
import com.yy.velrilor.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts and to load icons and strings, and cast to Activity in the keyboard
     * click handler, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Null until setData runs; getCount then reports zero, but getItem and getView must not be
     * called before that.
     */
    private List<SearchRecommend> mRecommends;
    private String mKeyword;
    private OnClearAllListener mListener;

    public void setListener(OnClearAllListener listener) {
        this.mListener = listener;
    }

    public SearchRecommendAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list on every call rather than adding to it, and recommends must not be null.
     * Input order is kept, but only the first three items of type 7 and the first three of type 5
     * stay: five type-7 items keep the first three and drop the last two, while every other type
     * is kept.
     */
    public void setData(List<SearchRecommend> recommends, String keyword) {
        mRecommends = new ArrayList<>();
        mKeyword = keyword;
        if (recommends.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int order = 0, channel = 0;
        // 类型7和类型5各最多保留3条
        for (SearchRecommend d : recommends) {
            if (d.type == 7) {
                if (order < 3) {
                    mRecommends.add(d);
                    order++;
                }
            } else if (d.type == 5) {
                if (channel < 3) {
                    mRecommends.add(d);
                    channel++;
                }
            } else {
                mRecommends.add(d);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SearchRecommend recommend = (SearchRecommend) getItem(position);
        int viewType;
        // 0 标题，1 普通，2 带频道号，3 热门，4 清除全部
        switch (recommend.type) {
            case 4:
                viewType = 3;
                break;
            case 5:
            case 6:
                viewType = 2;
                break;
            case 7:
            case 9:
                viewType = 1;
                break;
            case 8:
                viewType = 4;
                break;
            default:
                viewType = 0;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the five values getItemViewType can return, 0 to 4, so the list keeps one
        // recycle pool for each layout.
        return 5;
    }

    @Override
    public int getCount() {
        return mRecommends == null ? 0 : mRecommends.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RecommendHolder holder;
        final SearchRecommend recommend = mRecommends.get(position);
        // A reused view comes from the recycle pool of the same view type, so its holder already
        // has the fields bindHolder needs for this item.
        if (convertView == null || convertView.getTag() == null) {
            view = createView(getItemViewType(position));
        } else {
            view = convertView;
        }
        holder = (RecommendHolder) view.getTag();
        bindHolder(holder, recommend);

        // Types 0 to 3 are the title rows, and a tap on one only hides the soft keyboard. Only the
        // title layout has a divider, shown on every title except the first row.
        if (recommend.type == 2 ||
                recommend.type == 3 ||
                recommend.type == 0 ||
                recommend.type == 1) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard((Activity) mContext, v);
                }
            });
            if (position != 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else if (recommend.type == 8) {
            // The listener goes on the text view, not the whole row, so only taps on the message
            // trigger clear-all; mListener is read at tap time, so setting it later still takes
            // effect.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClearAll();
                    }
                }
            });
            view.setClickable(true);
        } else {
            view.setClickable(false);
        }

        return view;
    }

    /**
     * Fills only the fields the item's type uses, which are the ones the matching layout set in
     * createView. Types 4 and 6 read a result object from getExtra and leave the row as it was
     * when that object is null.
     */
    private void bindHolder(RecommendHolder holder, SearchRecommend recommend) {
        if (recommend == null || holder == null) {
            return;
        }
        switch (recommend.type) {
            case 0:
                holder.title.setText(R.string.title_recent_search);
                break;
            case 1:
                holder.title.setText(R.string.title_recent_visit);
                break;
            case 2:
                holder.title.setText(R.string.title_hot_search);
                break;
            case 3:
                holder.title.setText(R.string.title_popular_search);
                break;
            case 4:
                final PopularSearchResult popular = (PopularSearchResult) recommend.getExtra();
                if (popular != null) {
                    holder.content.setText(popular.name);
                    holder.sid.setText(String.valueOf(popular.asid));
                    holder.online.setText(mContext.getString(R.string.channel_search_online, popular.onlineCount));
                    ImageLoader2.loadSearchIcon(mContext, popular.url, holder.portrait);
                }
                break;
            case 5:
                holder.content.setText(highlightKeyword(recommend.title));
                holder.sid.setText(highlightKeyword(recommend.asid));
                break;
            case 6:
                final HotSearchResult channel = (HotSearchResult) recommend.getExtra();
                if (channel != null) {
                    holder.content.setText(channel.tidName);
                    holder.sid.setText(String.valueOf(channel.asid));
                }
                break;
            case 7:
                holder.content.setText(highlightKeyword(recommend.title));
                break;
            case 9:
                holder.content.setText(recommend.title);
                break;
            default:
                break;
        }
    }

    /**
     * Colors the first occurrence of mKeyword orange, with case-sensitive matching. For target
     * "abc123" and keyword "123", pos is 3 and the span covers indices 3 to 6. With no keyword or
     * no match, the text comes back uncolored.
     */
    private SpannableString highlightKeyword(String target) {
        SpannableString span = new SpannableString(target);
        String keyword = mKeyword;
        if (keyword == null) {
            return span;
        }
        int pos = target.indexOf(keyword);
        if (pos != -1) {
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)),
                    pos, pos + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 创建Item view
     */
    private View createView(int type) {
        View view;
        RecommendHolder holder = new RecommendHolder();
        // The type here is a layout index from getItemViewType, not the item's own type. Each case
        // looks up only the views its layout holds and stores the holder as the tag that getView
        // reads back.
        switch (type) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_title, null);
                holder.title = (TextView) view.findViewById(R.id.channel_search_title);
                holder.divider = view.findViewById(R.id.channel_search_title_top);
                view.setTag(holder);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_normal, null);
                holder.content = (TextView) view.findViewById(R.id.channel_search_content);
                view.setTag(holder);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_special, null);
                holder.content = (TextView) view.findViewById(R.id.channel_search_content);
                holder.sid = (TextView) view.findViewById(R.id.channel_search_id);
                view.setTag(holder);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_popular, null);
                holder.portrait = (ImageView) view.findViewById(R.id.channel_search_portrait);
                holder.content = (TextView) view.findViewById(R.id.channel_search_content);
                holder.sid = (TextView) view.findViewById(R.id.channel_search_id);
                holder.online = (TextView) view.findViewById(R.id.channel_search_online);
                view.setTag(holder);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_clear_all_msg, null);
                holder.content = (TextView) view.findViewById(R.id.channel_search_clear_msg);
                view.setTag(holder);
                break;
            default:
                view = null;
        }
        holder.viewType = type;
        return view;
    }

    /**
     * Shared by all five layouts; any field a layout lacks stays null.
     */
    static class RecommendHolder {
        /**
         * 标题
         */
        public TextView title;
        /**
         * 频道号
         */
        public TextView sid;
        /**
         * 内容
         */
        public TextView content;
        /**
         * 在线人数
         */
        public TextView online;
        /**
         * 头像
         */
        public ImageView portrait;
        /**
         * 上划线
         */
        public View divider;
        public int viewType;
    }

    /**
     * Called when the message in the clear-all row is tapped.
     */
    public interface OnClearAllListener {
        void onClearAll();
    }

}
