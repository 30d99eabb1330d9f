/*
 * Lets the user type a numeric group id, checks it and the network, shows a progress dialog and
 * hands the parsed id to the view model, then reacts to that model's live data events with toasts
 * and list refreshes. The view model, search field, list and adapter are wired in onCreateView in
 * a fixed order, since each step uses what the one before it set up. A search result replaces the
 * adapter's groups with a one-item list, while join, list and reject events show messages or
 * redraw the list. The progress dialog opened for a search is closed when a search result arrives
 * or when the id fails to parse.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupRejectEvent;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;

public class AddGroupFragment extends BaseFragment<GroupSearchViewModel> {

    @BindView(R.id.add_friend_group_search)
    public PkStyleSearchView searchView;
    @BindView(R.id.lv_search_friend_group)
    ListView listView;

    View rootView;

    Unbinder unbinder;

    GroupSearchAdapter adapter;
    protected long groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills searchView and listView from the inflated root; both are null before
        // this call and after onDestroyView.
        rootView = inflater.inflate(R.layout.im_fragment_add_contact, null);
        unbinder = ButterKnife.bind(this, rootView);
        initViewModel();
        // Needs viewModel set, because the adapter created here is given it, and must come before
        // observeViewModel, whose observers use the adapter.
        setupSearchView();
        observeViewModel();
        return rootView;
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupSearchViewModel.class);
    }

    private void setupSearchView() {
        searchView.setOnQueryTextListener(new PkStyleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchGroup(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseSearchViewListener(new PkStyleSearchView.OnCloseSearchViewListener() {
            @Override
            public void onClose() {
                // Closing the search view also runs a search on whatever text is left in the
                // field.
                searchGroup(searchView.getQuery());
            }
        });
        adapter = new GroupSearchAdapter(getContext(), viewModel);
        listView.setAdapter(adapter);
    }

    private void observeViewModel() {
        // Each observer casts to one event type, so a value of another type in that live data
        // would throw ClassCastException. Observers follow this fragment's view lifecycle.
        viewModel.getGroupInfoEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showSearchResult((GroupInfoEvent) o);
            }
        });
        viewModel.getGroupMsgRangeEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showJoinResult((GroupMsgRangeEvent) o);
            }
        });
        viewModel.getGroupListEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getGroupRejectEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showRejectMessage((GroupRejectEvent) o);
            }
        });
    }

    private void showRejectMessage(GroupRejectEvent reject) {
        if (reject != null) {
            ToastUtil.showLongToast(getContext(), "管理员未通过你加入群的请求：" + reject.reason);
        }
    }

    private void showJoinResult(GroupMsgRangeEvent groupMsgRangeEvent) {
        // Branches on the event's groupId value: 200 shows the success string and redraws the
        // list, 10114, 10105 and 10119 each show their own message, and any other value shows a
        // general failure toast.
        if (groupMsgRangeEvent.groupId == 200) {
            ToastUtil.showLongToast(getContext(), getContext().getString(R.string.im_str_search_success_group));
            adapter.notifyDataSetChanged();
        } else if (groupMsgRangeEvent.groupId == 10114) {
            ToastUtil.showLongToast(getContext(), "该群拒绝任何人加入");
        } else if (groupMsgRangeEvent.groupId == 10105) {
            ToastUtil.showLongToast(getContext(), "等待对方确认");
        } else if (groupMsgRangeEvent.groupId == 10119) {
            ToastUtil.showLongToast(getContext(), getContext().getString(R.string.im_str_search_join_role_group));
        } else {
            ToastUtil.showLongToast(getContext(), "加群失败");
        }
    }

    private void showSearchResult(GroupInfoEvent event) {
        // Closes the dialog opened by searchGroup whatever the outcome.
        DialogControl.INSTANCE.dismiss();
        // A flag of 200 wraps the single returned group in a new list that replaces the adapter's
        // rows; 404 shows a not-found message and any other flag a failure message, and the list
        // stays as it was.
        if(event.flag == 200){
            ArrayList<GroupInfo> groupInfos = new ArrayList<>();
            groupInfos.add(event.group);
            adapter.setGroups(groupInfos);
        }else if(event.flag == 404){
            ToastUtil.showLongToast(getContext(), "查找的群不存在");
        }else {
            ToastUtil.showLongToast(getContext(), "搜索失败");
        }
    }

    private void searchGroup(String query) {
        // Whitespace-only input counts as empty after trim, so "   " stops here with a toast and
        // no dialog.
        if (CollectionUtils.isEmpty(query.toString().trim())) {
            ToastUtil.showLongToast(getActivity(), getActivity().getString(R.string.im_str_search_null));
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtil.showLongToast(getContext(), getString(R.string.net_broken_tips));
            return;
        }
        // From here on the progress dialog is open, so every later exit has to dismiss it.
        showProgressDialog();
        KeyboardUtils.hideKeyboard(getActivity());

        try {
            // The untrimmed query is parsed, so only a plain long passes: "12345" gives 12345,
            // while " 123", "12a" or a value above Long.MAX_VALUE throws NumberFormatException,
            // which dismisses the dialog and shows the input error.
            groupId = Long.parseLong(query);
        } catch (Exception e) {
            DialogControl.INSTANCE.dismiss();
            ToastUtil.showLongToast(getActivity(), getString(R.string.input_group_num_error));
            return;
        }
        // The parsed id is kept in groupId as well as passed on.
        viewModel.deleteGroup(groupId);
    }

    /**
     * Searches the group id typed in the search field, as a submit does.
     */
    public void searchForum() {
        searchGroup(searchView.getQuery());
    }

    @Override
    public void onResume() {
        super.onResume();
        // These texts are set again on each resume, not once in onCreateView.
        searchView.setCloseText(getString(R.string.im_search));
        searchView.setQueryHint(getString(R.string.im_search_group_yy));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public void showProgressDialog() {
        DialogControl.INSTANCE.showProgress(getString(R.string.buddy_adding), true);
    }
}
