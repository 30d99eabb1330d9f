package com.yy.a.velrilor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.live.Live;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the followed lives (the older follow list): the anchor's portrait as the IM model
 * answers it (else the live's head picture), name, fans and flowers, and the live badge, in the
 * row of the main version's followed anchors.
 */
public class FollowAdapter extends BaseListAdapter<Live> {

    private final Map<Long, String> portraits = new HashMap<>();

    public void setData(List<Live> lives) {
        setItems(lives);
    }

    public void setPortrait(long uid, String url) {
        portraits.put(uid, url);
        notifyDataSetChanged();
    }

    public void removeByUid(long uid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).liveUid == uid) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_anchor_item, parent, false);
        Live live = getItem(position);
        String portrait = portraits.get(live.liveUid);
        ImageLoader2.loadDefaultHead(parent.getContext(), portrait != null ? portrait : live.headUrl,
                (ImageView) view.findViewById(R.id.iv_portrait));
        ((TextView) view.findViewById(R.id.tv_title)).setText(live.liveUserName);
        ((TextView) view.findViewById(R.id.tv_fans)).setText(parent.getContext().getString(R.string.fmt_fans, live.fansCount));
        ((TextView) view.findViewById(R.id.tv_flower)).setText(parent.getContext().getString(R.string.fmt_flowers, live.flowerCount));
        view.findViewById(R.id.tv_state).setVisibility(live.isLiving ? View.VISIBLE : View.GONE);
        return view;
    }
}
