package com.yy.a.velrilor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.R;

import java.util.List;

/**
 * The rows of the followed anchors who are live now (the older live follow list): portrait and
 * nick as the IM model answers them, in the row of the main version's live follow list.
 */
public class FollowUserAdapter extends PkFollowAdapter {

    public void setData(List<PkUserItem> users) {
        setFollowUsers(users);
    }

    /** The row shows the nick; it has no place for the IM id. */
    public void updateUserInfo(long uid, String nick, long imId) {
        setUserInfo(uid, nick, imId);
    }

    public void updatePortrait(long uid, String url) {
        setPortrait(uid, url);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_follow, parent, false);
        PkUserItem user = getItem(position);
        ImageLoader2.loadDefaultHead(parent.getContext(), user.avatarUrl, (ImageView) view.findViewById(R.id.iv_portrait));
        ((TextView) view.findViewById(R.id.tv_title)).setText(user.nickName);
        return view;
    }
}
