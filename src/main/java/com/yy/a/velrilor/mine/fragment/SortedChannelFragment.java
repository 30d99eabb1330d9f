/*
 * Shows a channel list sorted by role, highest first, with pull-to-refresh, tap-to-open and
 * context-menu deletion. observeData creates a PkInviteViewModel, sorts each delivered list in
 * place, caches it in channels and chooses the empty, content or fail page. A delete chosen in the
 * adapter goes to loadUser. The uid LiveData then either removes the matching channel locally and
 * re-sorts, or, for uid 0, reloads everything through cancelInvite. cancelInvite is also the
 * initial-load, refresh and retry call.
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
import com.yy.a.velrilor.mine.viewmodel.PkInviteViewModel;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SortedChannelFragment extends BaseFragment<PkInviteViewModel> implements ChannelAdapter.OnDeleteListener, ServerLoadingViewAnimator.RetryClickListener{
    private ListView listView;
    private ChannelAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;
    private ServerLoadingViewAnimator loadingAnimator;
    private List<ChannelListBean> channels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = root.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // The adapter receives this fragment as its OnDeleteListener, so its context-menu delete
        // calls onDelete.
        adapter = new ChannelAdapter(getContext(), 0, this);
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithAdapter(R.layout.item_my_channel_list_layout, adapter, getString(R.string.no_role_content));
        listView = refreshLayout.findViewById(R.id.ls_my_channel);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(adapter.contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                viewModel.cancelInvite();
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
                if (pkResultEvent != null) {
                    channels = pkResultEvent.list;
                    // The event's own list is sorted in place before it reaches the adapter, and
                    // the same list object is what deletions later edit.
                    Collections.sort(channels, channelComparator);
                    adapter.setItems(channels);
                    // An empty list shows the no-content page and a non-empty one the content
                    // page; a null event goes to the fail page instead.
                    if (CollectionUtils.isEmpty(channels))
                        loadingAnimator.showNoContent();
                    else
                        loadingAnimator.showContentPage();
                } else {
                    loadingAnimator.showFail();
                }
                // The spinner stops after both success and failure.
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
                    // A uid of 0 matches no channel here and triggers a full reload instead of a
                    // local edit.
                    if (uid != 0) {
                        // Removes only the first channel whose sid equals uid. For example, uid 7
                        // with sids 3, 7, 7 removes just the first 7.
                        for (Iterator<ChannelListBean> iterator = channels.iterator(); iterator.hasNext(); ) {
                            ChannelListBean channel = iterator.next();
                            if (channel.sid == uid) {
                                iterator.remove();
                                break;
                            }
                        }
                        // The list is sorted again before being handed back to the adapter.
                        Collections.sort(channels, channelComparator);
                        adapter.setItems(channels);
                    } else {
                        viewModel.cancelInvite();
                    }

                    // The same toast follows both the local removal and the reload branch, as long
                    // as a list has been cached.
                    ToastUtil.showLongToast(getContext(), "删除成功");
                } else {
                    ToastUtil.showLongToast(getContext(), "删除失败");
                }
            }
        });
        viewModel.cancelInvite();
    }

    private PkInviteViewModel createViewModel() {
        return ViewModelProviders.of(this).get(PkInviteViewModel.class);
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

    /**
     * Orders by role, descending, with null entries placed first. Example: roles 1, 3, 2 sort to
     * 3, 2, 1, because compare(role 1, role 3) returns 3 - 1 = 2 and puts role 1 after role 3.
     * Collections.sort is stable, so equal roles keep their arrival order.
     */
    private Comparator<ChannelListBean> channelComparator = new Comparator<ChannelListBean>() {
        @Override
        public int compare(ChannelListBean o1, ChannelListBean o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else  if (o2 == null) {
                return 1;
            } else {
                return o2.role - o1.role;
            }
        }
    };

    @Override
    public void onRetry() {
        // Retry reloads through cancelInvite, like pull-to-refresh.
        viewModel.cancelInvite();
    }

    @Override
    public void onDelete(ChannelListBean channel) {
        // Only the sid goes to loadUser. The local list changes later, when the uid LiveData
        // reports back.
        viewModel.loadUser(channel.sid);
    }
}
