/*
 * Shows the user's recently visited channels in a list, filled from a LiveData that
 * RecentViewModel exposes. Each emitted ChannelRecentEntity is copied into a ChannelListBean.
 * Beans with a nonzero user count are listed, while beans with a zero count are handed to
 * ChannelService instead. A second LiveData appends PkEvent lists to the same recentChannels list,
 * and the adapter always receives that whole list after any change. Deleting one row or clearing
 * all converts beans back with toRecentEntity and passes them to ChannelRecentApi before the
 * in-memory list is updated. onCreate must run first, because observeViewModel and the listeners
 * use the views and adapter it creates.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.adapter.ChannelAdapter;
import com.yy.a.velrilor.mine.viewmodel.RecentViewModel;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近去过的频道
 */
public class RecentChannelActivity extends BaseFragmentActivity<RecentViewModel>
        implements ChannelAdapter.OnDeleteListener, ServerLoadingViewAnimator.RetryClickListener {

    private ServerLoadingViewAnimator loadingAnimator;
    private CustomEasyRefreshLayout refreshLayout;
    private ListView listView;
    private ChannelAdapter channelAdapter;
    private ChannelRecentApi recentApi;
    private ChannelService channelService;

    /**
     * Backing list for the adapter, shared by the recent-channel observer, the PkEvent observer,
     * single delete and clear-all. Every change to it is followed by channelAdapter.setItems with
     * this same list.
     */
    private List<ChannelListBean> recentChannels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_animator);
        setTitle(getString(R.string.str_recent_channel));
        loadingAnimator = findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // The adapter gets this activity as its delete listener, so row deletions come back
        // through onDelete.
        channelAdapter = new ChannelAdapter(this, 0, this);
        // showWithAdapter inflates the common list layout and returns its root, which the cast
        // takes to be a CustomEasyRefreshLayout; the given string is shown when there is no
        // content.
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithAdapter(R.layout.layout_common_list,
                channelAdapter, getString(R.string.no_recent_channel_content));
        listView = refreshLayout.findViewById(R.id.ls_my_channel);
        listView.setAdapter(channelAdapter);
        // Registering the list for a context menu and then installing the adapter's own creation
        // listener lets the adapter build the per-row menu.
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(channelAdapter.contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        // Pull-to-refresh is off, so the list changes only through the LiveData observers,
        // onDelete, clear-all or onRetry.
        refreshLayout.setEnablePullToRefresh(false);

        observeViewModel();
    }

    private void observeViewModel() {
        // Components are fetched by numeric id with the expected interface type. These references
        // are used later by onDelete, clear-all and the zero-user path.
        recentApi = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        // ViewModelProviders returns the same RecentViewModel for this activity on every call, so
        // calling this again from onRetry does not create a second ViewModel.
        presenter = createPresenter();
        presenter.getRecentChannels().observe(this, new Observer<List<ChannelRecentEntity>>() {
            @Override
            public void onChanged(@Nullable List<ChannelRecentEntity> recentEntities) {
                // A null emission stops the refresh indicator and switches the animator to its
                // no-content view, leaving recentChannels as it was.
                if (null == recentEntities) {
                    refreshLayout.refreshComplete();
                    loadingAnimator.showNoContent();
                } else {
                    // Each non-null emission replaces the list's contents rather than adding to
                    // them, so earlier entries are dropped, including ones appended from a
                    // PkEvent.
                    recentChannels.clear();
                    List<ChannelListBean> empty = new ArrayList<>();
                    for (ChannelRecentEntity recentEntity : recentEntities) {
                        ChannelListBean channelListBean = new ChannelListBean();
                        channelListBean.sid = recentEntity.sid;
                        channelListBean.asid = recentEntity.asid;
                        channelListBean.pid = recentEntity.pid;
                        channelListBean.userCount = recentEntity.users;
                        channelListBean.owner = recentEntity.owner;
                        channelListBean.role = recentEntity.role;
                        channelListBean.type = recentEntity.type;
                        channelListBean.nick = recentEntity.snick;
                        channelListBean.logo = recentEntity.logo;
                        // Example: three entities with users 5, 0 and 12 give two listed rows (5
                        // and 12) and one bean in empty.
                        if (channelListBean.userCount == 0) {
                            empty.add(channelListBean);
                        } else {
                            recentChannels.add(channelListBean);
                        }
                    }

                    channelAdapter.setItems(recentChannels);
                    refreshLayout.refreshComplete();
                    // Zero-user beans go to the channel service with the argument 3 after the
                    // adapter has been updated; the list itself never shows them.
                    channelService.setMicList(empty, 3);
                }
            }
        });

        presenter.getPkLiveData().observe(this, new Observer<PkEvent>() {
            @Override
            public void onChanged(@Nullable PkEvent pkEvent) {
                // Entries from the event are appended after the ones the recent-channel observer
                // put in, with no duplicate check.
                recentChannels.addAll(pkEvent.list);
                channelAdapter.setItems(recentChannels);
            }
        });
    }

    @Override
    public void onRetry() {
        // Only the PkEvent observers are removed before observeViewModel registers new observers
        // for both LiveData sources.
        presenter.getPkLiveData().removeObservers(this);
        observeViewModel();
    }

    public RecentViewModel createPresenter() {
        return ViewModelProviders.of(this).get(RecentViewModel.class);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChannelListBean channelBean = channelAdapter.getItem(position);
            // A row whose bean is missing or has sid 0 is ignored, so no channel entry is
            // attempted.
            if (channelBean == null || channelBean.sid == 0) {
                return;
            }
            ChannelNavigator.enterChannel(getHostActivity(), channelBean.asid, channelBean.sid,
                    "enter_channel_type_from_my_recent");
        }

    };

    @Override
    public void onDelete(ChannelListBean entity) {
        recentApi.insertRecentChannels(new ChannelRecentEntity[]{toRecentEntity(entity)});
        // remove matches by equals, so the bean passed to onDelete must match one held in
        // recentChannels for the row to disappear.
        recentChannels.remove(entity);
        channelAdapter.setItems(recentChannels);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 0 is the only item id that onOptionsItemSelected handles here. SHOW_AS_ACTION_IF_ROOM
        // puts the item in the action bar when there is space.
        menu.add(0, 0, 0, R.string.str_clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // An empty adapter gets a toast instead of the confirm dialog.
            if (channelAdapter.getCount() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.recent_channel_empty), Toast.LENGTH_SHORT).show();
                return true;
            }

            Logger.debug(this, "-- 删除最近记录 --");

            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessage(R.string.confirm_clear_all_recent_channel);
            builder.setOnConfirmListener(() -> {
                // 清空数据
                List<ChannelListBean> channels = channelAdapter.getItems();
                // Each item is sent in its own one-element array, so N rows mean N calls to
                // insertRecentChannels.
                for (ChannelListBean recentEntity : channels) {
                    recentApi.insertRecentChannels(new ChannelRecentEntity[]{toRecentEntity(recentEntity)});
                }
                // 清除全部最近
                recentChannels.clear();
                channelAdapter.setItems(recentChannels);
            });
            DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses the mapping in the recent-channel observer: userCount goes back to users and nick
     * goes back to snick, so a bean round-trips with the same field values.
     */
    private ChannelRecentEntity toRecentEntity(ChannelListBean channel) {
        ChannelRecentEntity entity = new ChannelRecentEntity();
        entity.sid = channel.sid;
        entity.asid = channel.asid;
        entity.pid = channel.pid;
        entity.users = channel.userCount;
        entity.owner = channel.owner;
        entity.role = channel.role;
        entity.type = channel.type;
        entity.snick = channel.nick;
        entity.logo = channel.logo;
        return entity;
    }


}
