/*
 * Shows each BeautyFilter in a list as an icon with a name label. The selected entry gets a
 * highlight drawable behind its icon and the selected text color. Every other entry gets no
 * background and the unselected color.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.velrilor.R;
import com.yy.a.velrilor.beauty.filter.BeautyFilter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;

public class MultiPkBeautyStyleAdapter extends BaseQuickAdapter<BeautyFilter, BaseViewHolder> {

    private Context context;

    public MultiPkBeautyStyleAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyFilter item) {
        // Both lookups are null-checked, so an item layout without either id skips that half
        // instead of crashing.
        ImageView ivMultiGiftIcon = (ImageView) helper.getView(R.id.iv_beauty_style_icon);
        TextView tvMultiGiftName = (TextView) helper.getView(R.id.tv_beauty_style_name);

        if (ivMultiGiftIcon != null) {
            ivMultiGiftIcon.setImageResource(item.getThumbResId());
            // Background id 0 clears the drawable, so a recycled holder that last showed a
            // selected item loses its highlight.
            ivMultiGiftIcon.setBackgroundResource(item.isSelected() ? R.drawable.bg_multi_pk_beauty_style_selected : 0);
        }
        if (tvMultiGiftName != null) {
            tvMultiGiftName.setText(item.getName());
            tvMultiGiftName.setTextColor(item.isSelected() ? ResourceUtil.getColor2(R.color.multi_pk_beauty_style_selected) : ResourceUtil.getColor2(R.color.multi_pk_beauty_style_unselected));
        }
    }
}
