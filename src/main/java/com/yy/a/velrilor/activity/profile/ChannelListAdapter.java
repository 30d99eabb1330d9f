package com.yy.a.velrilor.activity.profile;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;

/**
 * The older profile screens' channel list: one row per channel in the main version's channel row
 * (logo, name, channel id, online count). A long press on a row offers its removal to the listener.
 */
public class ChannelListAdapter extends BaseListAdapter<ChannelFavorite> {

    public interface Listener {
        void longClick(ChannelFavorite favorite);
    }

    /** The list's context menu: a delete entry for the pressed row. The owner attaches it to its list. */
    public final View.OnCreateContextMenuListener contextMenuListener;

    public ChannelListAdapter(long myUid, final Listener listener) {
        contextMenuListener = (menu, view, menuInfo) -> {
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                // The list's header rows come before the channels.
                final ChannelFavorite item = getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position
                        - ((ListView) view).getHeaderViewsCount());
                if (item != null) {
                    menu.add(R.string.delete).setOnMenuItemClickListener((MenuItem menuItem) -> {
                        listener.longClick(item);
                        return true;
                    });
                }
            }
        };
    }

    public void setData(java.util.List<ChannelFavorite> favorites) {
        setItems(favorites);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_channel, parent, false);
        }
        ChannelFavorite item = getItem(position);
        ImageLoader2.loadChannelIcon(parent.getContext(), item.getLogoUrl(), (ImageView) view.findViewById(R.id.iv_portrait));
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(item.getName());
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_favorite, 0, 0, 0);
        ((TextView) view.findViewById(R.id.tv_subtitle_left)).setText(
                parent.getContext().getString(R.string.str_channel_id, String.valueOf(item.getChannelId())));
        ((TextView) view.findViewById(R.id.tv_subtitle_right)).setText(String.valueOf(item.getOnlineCount()));
        return view;
    }
}
