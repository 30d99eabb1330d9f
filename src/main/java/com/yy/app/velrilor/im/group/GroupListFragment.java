/*
 * Fragment that shows the user's groups and forum folders. onCreateView binds the views, obtains
 * the GroupDataCache view model and wires it into the adapter as the quit listener. It then
 * observes three relays on the view's lifecycle. The folder relay replaces the whole list, after
 * first requesting any groups that have no title. The group-list relay merges updates into rows
 * already shown. The setting relay shows a toast with the result of a quit. Last, refreshGroups is
 * queued on a background scheduler. onDestroyView releases the bound views.
 */
package com.yy.app.velrilor.im.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends BaseFragment<GroupDataCache> {
    @BindView(R.id.im_group_list)
    RecyclerView recyclerView;
    @BindView(R.id.layout_search_group)
    RelativeLayout searchView;

    private Unbinder unbinder;

    private GroupListAdapter adapter;

    /**
     * Takes no arguments and sets no Bundle.
     */
    public static GroupListFragment newInstance() {
        GroupListFragment fragment = new GroupListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_list, null);
        unbinder = ButterKnife.bind(this, view);

        // viewModel is the field inherited from BaseFragment. It must be set before the adapter is
        // created, because the adapter keeps it as its listener. Because
        // ViewModelProviders.of(this) scopes it to the fragment, the same instance survives when
        // the view is recreated.
        viewModel = ViewModelProviders.of(this).get(GroupDataCache.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupListAdapter(getActivity(), viewModel);
        recyclerView.setAdapter(adapter);
        // 1 = vertical divider
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // Using getViewLifecycleOwner() removes these observers when the view is destroyed, so
        // callbacks cannot reach views that have been unbound.
        viewModel.getGroupListRelay().observe(getViewLifecycleOwner(), new Observer<List<GroupInfo>>() {
            @Override
            public void onChanged(@Nullable List<GroupInfo> groupInfoList) {
                accept(groupInfoList);
            }

            public void accept(@Nullable List<GroupInfo> groupInfoList) {
                // Only rows already shown are refreshed. Groups not yet in the list wait for the
                // folder relay.
                appendGroups(groupInfoList);
            }
        });

        viewModel.getGroupFolderRelay().observe(getViewLifecycleOwner(), new Observer<List<GroupInfo>>() {
            @Override
            public void onChanged(@Nullable List<GroupInfo> groupInfoList) {
                accept(groupInfoList);
            }

            public void accept(@Nullable List<GroupInfo> groupInfoList) {
                showGroups(groupInfoList);
            }
        });

        viewModel.getGroupSettingRelay().observe(getViewLifecycleOwner(), new Observer<GroupStatusEvent>() {
            @Override
            public void onChanged(@Nullable GroupStatusEvent status) {
                accept(status);
            }

            public void accept(@Nullable GroupStatusEvent status) {
                // status, groupId, folderId and uid are all passed on, but only the status code
                // changes the toast.
                onQuitResult(status.status, status.groupId, status.folderId, status.uid);
            }
        });

        // The refresh runs on the scheduled executor rather than the UI thread.
        SchedulerProvider.getInstance().getScheduledExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                viewModel.refreshGroups();
            }
        });
        return view;
    }

    /**
     * 200 shows "left the group successfully" and 10110 shows "the creator cannot leave the
     * group". Any other code shows "failed to leave".
     */
    public void onQuitResult(int resultCode, int groupId, int folderId, long uid) {
        if (resultCode == 200) {
            ToastUtil.showLongToast(getContext(), "成功退出该群");
        } else if (resultCode == 10110) {
            ToastUtil.showLongToast(getContext(), "创建人不能退出群");
        } else {
            ToastUtil.showLongToast(getContext(), "退出失败");
        }
    }

    private void showGroups(List<GroupInfo> list) {
        //名称未获取到的群进行重新获取
        updateEmptyNames(list);
        adapter.setGroups(list);
    }

    private void appendGroups(List<GroupInfo> list) {
        // An empty or null update leaves the adapter untouched.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        adapter.updateGroups(list);
    }

    /**
     * Collects every entry with an empty groupName and sends them all in a single subscribeGroups
     * call. No call is made when every entry has a name. list must not be null.
     */
    private void updateEmptyNames(List<GroupInfo> list) {
        List<GroupInfo> emptyNameGroups = new ArrayList<GroupInfo>();
        for (int i = 0; i < list.size(); i++) {
            GroupInfo info = list.get(i);
            // In this list groupName carries the title text, so an empty groupName means the title
            // is missing.
            if (CollectionUtils.isEmpty(info.groupName)) {
                emptyNameGroups.add(info);
            }
        }
        if (!emptyNameGroups.isEmpty()) {
            viewModel.subscribeGroups(emptyNameGroups);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView(). unbind throws if it is called a second time.
        unbinder.unbind();
    }

    /**
     * 搜索
     */
    @OnClick(R.id.layout_search_group)
    public void onViewClicked() {
        // This assumes the host is MainPageActivity. Any other host makes the cast throw
        // ClassCastException.
        MainPageActivity activity = (MainPageActivity) getActivity();
        activity.showSearchContactFragment();
    }
}
