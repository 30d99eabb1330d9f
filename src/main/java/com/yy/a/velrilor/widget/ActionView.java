/*
 * Renders a list of action items in a grid, each as an icon with an optional label, through a
 * private list adapter, and can slide itself out of view or back in. The item background is read
 * from the first ActionView styleable attribute and can be replaced later, as can a fallback text
 * colour; both live on the adapter. The background is applied only to newly inflated rows, while
 * the text colour is reapplied on every bind, so callers use refresh after changing items or
 * colours.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;

import java.util.List;

/**
 * Grid of ActionItem buttons. A tap goes to the tapped item's onClick.
 */
public class ActionView extends GridView {

    public interface ActionItem {
        /**
         * @return icon 资源
         */
        public int getIconRes();

        public int getTextRes();

        public int getTextColor();

        public void onClick(View view);
    }

    int itemBackground;
    private Animation hideAnimation;
    private Animation showAnimation;

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionView);
        // Index 0 of the ActionView styleable; when the attribute is absent, selectable_item is
        // used.
        itemBackground = array.getResourceId(0, R.drawable.selectable_item);
        // The TypedArray is recycled immediately, since only this one value is needed.
        array.recycle();
        initAdapter();
    }

    private ActionAdapter adapter;

    private void initAdapter() {
        adapter = new ActionAdapter();
        adapter.background = itemBackground;
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActionItem item = adapter.getItem(position);
                item.onClick(view);
            }
        });
    }

    /**
     * This affects only rows inflated after the call; rows already created or recycled keep their
     * old background.
     */
    public void setItemBackground(int background) {
        this.adapter.background = background;
    }

    /**
     * Text colour for items whose getTextColor returns -1796744 (keep the layout's colour).
     */
    public void setItemTextColor(int color) {
        // The new colour takes effect on the next getView, so call refresh to repaint visible
        // items.
        this.adapter.textColor = color;
    }

    public void setActions(List<ActionItem> actions) {
        adapter.setItems(actions);
    }

    /**
     * 外部更新 后调用刷新
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        // hide acts only while the view is visible. The animation is built once and reused: it
        // moves the view down by its parent's height over 500 ms, and visibility becomes GONE
        // right after the animation starts.
        if (getVisibility() == View.VISIBLE) {
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_PARENT, 1.0f
                );
                hideAnimation.setDuration(500);
            }
            startAnimation(hideAnimation);
            setVisibility(View.GONE);
        }
    }

    public void show() {
        if (getVisibility() == View.GONE) {
            // Visibility is restored before the slide-in, which starts one own-height below and
            // reaches its place in 50 ms. refresh rebinds the items first so they show current
            // data.
            setVisibility(View.VISIBLE);
            if (showAnimation == null) {
                showAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0);
                showAnimation.setDuration(50);
            }
            refresh();
            startAnimation(showAnimation);
        }
    }

    private static class ActionAdapter extends BaseListAdapter<ActionItem> {
        int background;
        /**
         * Starts at the sentinel that getView treats as "no view-wide colour set".
         */
        int textColor = -1796744;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionViewHolder holder;
            // A view with no holder tag is inflated fresh rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_action, parent, false);
                // A background of -1 makes the row use a plain colour instead of a drawable
                // resource.
                if (background != -1) {
                    convertView.setBackgroundResource(background);
                } else {
                    convertView.setBackgroundColor(0xffffff);
                }
                holder = new ActionViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.label = convertView.findViewById(R.id.tv_text);
                // The layout's original colours are captured once per inflated row, so a recycled
                // row can be restored after an item set its own colour.
                holder.defaultTextColor = holder.label.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ActionViewHolder) convertView.getTag();
            }
            ActionItem item = getItem(position);
            holder.icon.setImageResource(item.getIconRes());
            // A text resource of -1 hides the label, leaving an icon-only item.
            if (item.getTextRes() == -1) {
                holder.label.setVisibility(View.GONE);
            } else {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(item.getTextRes());
            }
            // Precedence is item colour, then view-wide colour, then layout default. Example: if
            // an item returns the sentinel and setItemTextColor was given a colour, the label uses
            // that colour; if neither was set, defaultTextColor is used.
            if (item.getTextColor() != -1796744) {
                holder.label.setTextColor(item.getTextColor());
            } else if (textColor != -1796744) {
                holder.label.setTextColor(textColor);
            } else {
                holder.label.setTextColor(holder.defaultTextColor);
            }
            return convertView;
        }
    }

    /**
     * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    public static class ActionViewHolder {

        ImageView icon;
        TextView label;
        ColorStateList defaultTextColor;

    }

}
