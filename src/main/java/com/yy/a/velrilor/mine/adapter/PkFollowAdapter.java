/*
 * Backs a list of AnchorId entries. Each row shows a nickname, top sid, fan count, a cropped
 * portrait and a state tag that is hidden when status is 1. getView recycles rows through a holder
 * stored in the view's tag and delegates filling to bindItem. removeByUid removes every entry with
 * the given uid.
 */
package com.yy.a.velrilor.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.app.velrilor.image.ImageLoader2;

public class PkFollowAdapter extends BaseListAdapter<AnchorId> {
    private Context context;

    public PkFollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PkFollowViewHolder holder;

        // Only a null view triggers inflation, so any recycled view is assumed to carry a
        // PkFollowViewHolder tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_pk_follow_item, null);
            holder = new PkFollowViewHolder();
            holder.fansView = (TextView) view.findViewById(R.id.tv_fans);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.sidView = (TextView) view.findViewById(R.id.tv_sid);
            holder.portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
            holder.stateView = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            holder = (PkFollowViewHolder) view.getTag();
        }

        bindItem(holder, i, context);

        return view;
    }

    /**
     * Every match is removed, not only the first. For example, with uids [5, 5, 7] and uid 5: i=0
     * removes one, i-- and i++ bring i back to 0, the second 5 is removed, and [7] remains. A
     * change notification is sent once for each removal.
     */
    public void removeByUid(long uid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uid == uid) {
                items.remove(i);
                i--;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early on a null item, which leaves a recycled row showing its previous data.
     */
    private void bindItem(PkFollowViewHolder h, int i, Context context) {
        AnchorId data = getItem(i);
        if (data == null || null == h) {
            return;
        }
        h.titleView.setText(data.nickName);
        h.sidView.setText(String.valueOf(data.topSid));
        h.fansView.setText(String.format(context.getString(R.string.fmt_fans), data.followCnt));
        // status 1 hides the tag with INVISIBLE, so the row keeps its space and its layout does
        // not shift. Any other status shows the tag.
        if (data.status == 1L) {
            h.stateView.setVisibility(View.INVISIBLE);
        } else {
            h.stateView.setVisibility(View.VISIBLE);
        }

        ImageLoader2.loadCroppedImage(this.context, h.portraitView, data.headUrl, true);
    }

    static class PkFollowViewHolder {
        TextView titleView, sidView;
        TextView fansView;
        TextView stateView;
        ImageView portraitView;
    }
}
