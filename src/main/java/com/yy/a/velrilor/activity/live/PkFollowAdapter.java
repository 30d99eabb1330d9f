package com.yy.a.velrilor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the PK follow list (the older one): the user's portrait, nick, channel and IM id as
 * the IM model answers them, and the in-PK badge, in the row of the main version's PK follows.
 */
public class PkFollowAdapter extends BaseListAdapter<PkUserItem> {

    private final Map<Long, Long> imIds = new HashMap<>();

    public void setFollowUsers(List<PkUserItem> users) {
        setItems(users);
    }

    public void setUserInfo(long uid, String nick, long imId) {
        imIds.put(uid, imId);
        for (PkUserItem user : items) {
            if (user.uid == uid) {
                user.nickName = nick;
            }
        }
        notifyDataSetChanged();
    }

    public void setPortrait(long uid, String url) {
        for (PkUserItem user : items) {
            if (user.uid == uid) {
                user.avatarUrl = url;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_follow_item, parent, false);
        PkUserItem user = getItem(position);
        ImageLoader2.loadDefaultHead(parent.getContext(), user.avatarUrl, (ImageView) view.findViewById(R.id.iv_portrait));
        ((TextView) view.findViewById(R.id.tv_title)).setText(user.nickName);
        ((TextView) view.findViewById(R.id.tv_sid)).setText(String.valueOf(user.sid));
        Long imId = imIds.get(user.uid);
        ((TextView) view.findViewById(R.id.tv_fans)).setText(imId != null ? String.valueOf(imId) : "");
        view.findViewById(R.id.tv_state).setVisibility(user.pkState == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
