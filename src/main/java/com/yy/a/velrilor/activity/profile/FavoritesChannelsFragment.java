/*
 * Lists the signed-in user's favorite channels, with online counts, in a pull-to-refresh list.
 * Every load (first view, retry or pull down) takes the favorites cached by the channel model and
 * asks the live model for their online counts. The answer comes back through
 * onSubChannelOnlineCount, which passes matching answers to onChannelFavorites for display. The
 * adapter's longClick callback removes a favorite by sid, and tapping a row enters that channel.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.AppLoginManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class FavoritesChannelsFragment extends BaseFragment
        implements ChannelCallback.AddRemoveFavorites, ChannelCallback.Favorites,
        LiveCallback.SubChannelOnlineCount,
        ChannelListAdapter.Listener, ServerLoadingViewAnimator.RetryClickListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Tag sent with the online-count query; responses carrying a different value are ignored.
     */
    private final int listType = 1;

    @InjectBean
    AppLoginManager userModel = AppModel.INSTANCE.getLoginModel();

    private ChannelListAdapter adapter;
    private PullToRefreshListView listView;
    private ServerLoadingViewAnimator loadingAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_clannel_list, container, false);
        loadingAnimator = (ServerLoadingViewAnimator) v.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // This fragment is the adapter's listener, so longClick lands here.
        adapter = new ChannelListAdapter(userModel.getUid(), this);
        listView = (PullToRefreshListView) loadingAnimator.showWithAdapter(R.layout.xpull_listview,
                adapter, getString(R.string.channel_empty_data_hint));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // The inner ListView gets the adapter's context menu listener, which is where long presses
        // are handled.
        registerForContextMenu(listView.getRefreshableView());
        listView.getRefreshableView().setOnCreateContextMenuListener(adapter.contextMenuListener);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);
        // Starts the first load as soon as the views exist.
        onRetry();
        return v;
    }

    @Override
    public void longClick(ChannelFavorite favorite) {
        // A null favorite is ignored. The removal outcome arrives in onChannelAddRemoveFavorites.
        if (favorite != null)
            AppModel.INSTANCE.channelModel().removeFavorite(favorite.getSid());
    }

    @Override
    public void onChannelFavorites(List<ChannelFavorite> favorites) {
        // An empty or null result clears the adapter, stops the refresh spinner and shows the
        // empty view.
        markFavorites(favorites);
        adapter.setData(favorites);
        listView.onRefreshComplete();
        if (CollectionUtils.isEmpty(favorites)) {
            loadingAnimator.showNoContent();
        }
    }

    /**
     * Gives every item the same enter type before it reaches the adapter; a null list is skipped.
     */
    private void markFavorites(List<ChannelFavorite> favorites) {
        if (favorites != null) {
            for (ChannelFavorite favorite : favorites) {
                favorite.setEnterType(80003);
            }
        }
    }

    @Override
    public void onChannelAddRemoveFavorites(boolean success, boolean add,
                                            List<ChannelFavorite> favoriteList) {
        // Only add results replace the adapter data, and the success flag is not read.
        if (add) {
            markFavorites(favoriteList);
            adapter.setData(favoriteList);
        }
    }

    @Override
    public void onRetry() {
        // The cached list is sent as it is; what gets displayed is the list returned with the
        // counts.
        List<ChannelFavorite> favorites = AppModel.INSTANCE.channelModel().getFavorites();
        AppModel.INSTANCE.liveModel().querySubChannelOnlineCount(favorites, listType);
    }

    @Override
    public void onSubChannelOnlineCount(List<ChannelFavorite> l, int listType) {
        if (listType == this.listType) {
            onChannelFavorites(l);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        onRetry();
    }

    @Override
    public void onLastItemVisible() {}
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The list's header rows are not items, so the position is shifted down past them.
            ChannelFavorite channelFavorite = adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
            // Null items and items whose sid is 0 are ignored.
            if (channelFavorite == null || channelFavorite.getSid() == 0) {
                return;
            }
            ChannelNavigator.enterChannel(getActivity(), channelFavorite.getSid(), 0,
                    "enter_channel_type_my_favorites");
        }
    };

}
