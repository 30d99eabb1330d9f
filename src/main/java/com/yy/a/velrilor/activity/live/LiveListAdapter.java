package com.yy.a.velrilor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.MainCategory;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one tab's lives (the older live list): thumbnail, name, channel number and audience,
 * in the row the main version's more-lives list shows.
 */
public class LiveListAdapter extends BaseListAdapter<Live> {

    public void setData(List<Live> lives) {
        setItems(lives);
    }

    /** A main-page tab's lives: those of all its categories, in order. */
    public void setMainLive(MainLive mainLive) {
        List<Live> lives = new ArrayList<>();
        if (mainLive.categories != null) {
            for (MainCategory category : mainLive.categories) {
                if (category.lives != null) {
                    lives.addAll(category.lives);
                }
            }
        }
        setItems(lives);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ent_more_live, parent, false);
        Live live = getItem(position);
        ImageLoader2.loadChannelIcon(parent.getContext(), live.thumb, (ImageView) view.findViewById(R.id.iv_thumb));
        ((TextView) view.findViewById(R.id.tv_title)).setText(live.liveName);
        ((TextView) view.findViewById(R.id.tv_sid)).setText(String.valueOf(live.asid > 0 ? live.asid : live.sid));
        ((TextView) view.findViewById(R.id.tv_user_count)).setText(String.valueOf(live.userCount));
        return view;
    }
}
