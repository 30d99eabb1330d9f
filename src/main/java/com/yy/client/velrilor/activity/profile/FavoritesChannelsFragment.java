/*
 * Shows the user's favorite channels as a list inside a loading animator. onCreateView builds the
 * adapter for the current uid, binds the list and click handlers, then loads the cached favorites
 * through onRetryClick. Favorites arrive through onChannelFavorites and
 * onChannelAddRemoveFavorites. Both stamp every channel with the same flag value and then replace
 * the adapter data. A long click asks the channel manager to remove that channel from favorites.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.di.InjectBean;

import java.util.Collection;
import java.util.List;

public class FavoritesChannelsFragment extends BaseFragment implements
        ChannelCallback.AddRemoveFavorites, ChannelCallback.Favorites,
            ChannelListAdapter.ChannelLongClickListener, ServerLoadingViewAnimator.OnRetryClickListener {

    @InjectBean
    AppLoginManager userModel;


    ChannelListAdapter favoritesAdapter;

    private ServerLoadingViewAnimator loadingAnimator;

    /**
     * Built in the field initializer, so it exists before the view is created.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FavoritesItemClickListener
            (this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        loadingAnimator = (ServerLoadingViewAnimator) rootView.findViewById(R.id
                .loading_animator);
        favoritesAdapter = new ChannelListAdapter(userModel.getUid(), this);
        // The animator wraps the adapter in the given list layout, and its return value is cast to
        // the ListView used below.
        ListView listView = (ListView) loadingAnimator.bindAdapter(R.layout.view_channel_list,
                favoritesAdapter, getString(R.string.nothing_favorite_error));
        listView.setAdapter(favoritesAdapter);
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(favoritesAdapter.contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        // The first load reuses the retry path, so a null cached list shows the loading view.
        onRetryClick();
        return rootView;
    }

    @Override
    public void longClick(ChannelInfo info) {
        // A null channel is ignored.
        if (info != null) {
            AppManager.INSTANCE.getChannelManager().removeFavorite(info.getId());

        }
    }

    @Override
    public void onChannelFavorites(List<ChannelInfo> channels) {
        // A null list shows the loading view and leaves any data already in the adapter
        // untouched.
        if (channels == null) {
            loadingAnimator.showLoadingView();
        } else {
            markFavorite(channels);
            favoritesAdapter.setData(channels);
        }
    }

    private void markFavorite(List<ChannelInfo> channels) {
        if (channels != null) {
            for (ChannelInfo channel : channels) {
                // Overwrites any flags the channel already had with one fixed value before
                // display.
                channel.setFlags(80003);
            }
        }
    }

    @Override
    public void onChannelAddRemoveFavorites(boolean isAdd, boolean success, List<ChannelInfo>
            infos) {
        // A failed add or remove leaves the current list untouched.
        if (success) {
            markFavorite(infos);
            favoritesAdapter.setData(infos);
        }
    }

    @Override
    public void onRetryClick() {
        // Reads the channel manager's current favorites directly instead of waiting for a
        // callback.
        List<ChannelInfo> channelInfos = AppManager.INSTANCE.getChannelManager().getFavorites();
        onChannelFavorites(channelInfos);
    }
}
