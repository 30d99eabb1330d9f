/*
 * Lists the user's channels with pull-to-refresh, opens a channel on tap and deletes one through
 * the adapter's context menu. observeData creates a MineViewModel and watches two LiveData
 * streams. The channel-list stream is cached in channels and decides between the empty, content
 * and fail pages; the uid stream reports a deletion. Loading, refresh and retry all call
 * cancelPersonal, while the adapter's onDelete callback calls loadPersonal with the channel sid. A
 * deletion edits the cached list from the last list event and pushes it back to the adapter.
 */
package com.yy.a.velrilor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ajguan.library.EasyRefreshLayout;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.mine.adapter.ChannelAdapter;
import com.yy.a.velrilor.mine.viewmodel.MineViewModel;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import java.util.Iterator;
import java.util.List;

public class MyChannelFragment extends BaseFragment<MineViewModel> implements ChannelAdapter.OnDeleteListener, ServerLoadingViewAnimator.RetryClickListener {
    private ListView listView;
    private ChannelAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;
    private ServerLoadingViewAnimator loadingAnimator;
    private List<ChannelListBean> channels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = root.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // The adapter receives this fragment as its OnDeleteListener, so a delete chosen in its
        // context menu calls back into onDelete.
        adapter = new ChannelAdapter(getContext(), 1, this);
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithAdapter(R.layout.item_my_channel_list_layout, adapter, getString(R.string.no_role_content));
        listView = refreshLayout.findViewById(R.id.ls_my_channel);
        listView.setAdapter(adapter);
        // The list is registered for a context menu, and the adapter's own listener builds the
        // menu items.
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(adapter.contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                viewModel.cancelPersonal();
            }

            @Override
            public void onLoadMore() {

            }
        });
        observeData();
        return root;
    }

    private void observeData() {
        viewModel = createViewModel();
        viewModel.getPkLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleChannels((PkEvent) o);
            }

            private void handleChannels(@Nullable PkEvent pkResultEvent) {
                // A null event counts as a failure and shows the fail page. A non-null event whose
                // list CollectionUtils.isEmpty reports as empty shows the no-content page.
                if (pkResultEvent != null) {
                    // The event's own list is kept, not a copy, so later deletions edit that same
                    // list.
                    channels = pkResultEvent.list;
                    adapter.setItems(pkResultEvent.list);
                    if (CollectionUtils.isEmpty(channels))
                        loadingAnimator.showNoContent();
                    else
                        loadingAnimator.showContentPage();
                } else {
                    loadingAnimator.showFail();
                }
                // The spinner is stopped after both success and failure.
                refreshLayout.refreshComplete();
            }
        });

        viewModel.getUidLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleDelete((Long)o);
            }

            public void handleDelete(Long uid) {
                if (channels != null) {
                    // Removes only the first channel whose sid equals the reported uid, then hands
                    // the edited list back to the adapter. With uid 7 and sids 3, 7, 7, only the
                    // first 7 is removed.
                    for (Iterator<ChannelListBean> iterator = channels.iterator(); iterator.hasNext(); ) {
                        ChannelListBean channel = iterator.next();
                        if (channel.sid == uid) {
                            iterator.remove();
                            break;
                        }
                    }
                    adapter.setItems(channels);
                    ToastUtil.showLongToast(getContext(), "删除成功");
                } else {
                    ToastUtil.showLongToast(getContext(), "删除失败");
                }
            }
        });
        // Starts the initial load; results arrive through the two observers above.
        viewModel.cancelPersonal();
    }

    private MineViewModel createViewModel() {
        return ViewModelProviders.of(this).get(MineViewModel.class);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ChannelListBean bean = adapter.getItem(position);
            // A missing item or a sid of 0 opens nothing.
            if (bean == null || bean.sid == 0) {
                return;
            }

            //导航到频道内
            ChannelNavigator.openChannel(getContext(), bean.sid, 0L, "enter_channel_type_my_channel");

        }
    };

    @Override
    public void onRetry() {
        // Retry reloads through the same cancelPersonal call as pull-to-refresh.
        viewModel.cancelPersonal();
    }

    @Override
    public void onDelete(ChannelListBean channel) {
        // Only the sid goes to loadPersonal. The list changes later, when the uid LiveData reports
        // back.
        viewModel.loadPersonal(channel.sid);
    }
}
