/*
 * Shows the lives the user follows in a pull-to-refresh list and loads each anchor's portrait.
 * onCreateView, retry and pull-down all ask the live model for the follow list, and
 * onFollowListResult fills the adapter and calls loadUserPortrait for every entry.
 * loadUserPortrait uses the IM model's cached portrait or requests it, and onImUserPortraitAck
 * runs each returned id back through loadUserPortrait, which then finds it cached. Follow-change
 * results show a toast and drop the row on success.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFollowFragment extends BaseFragment
        implements ImCallback.ImUserPortraitAckCallback,
        LiveCallback.FollowList,
        LiveCallback.FollowLive,
		PullToRefreshBase.OnRefreshListener,
        ServerLoadingViewAnimator.RetryClickListener{

    private ServerLoadingViewAnimator loadingAnimator;
    private PullToRefreshListView listView;
    private FollowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_main, container, false);

        loadingAnimator = (ServerLoadingViewAnimator) rootView.findViewById(R.id.serverLoadingView);
        loadingAnimator.setRetryClickListener(this);

        adapter = new FollowAdapter();
        listView = (PullToRefreshListView) loadingAnimator.showWithAdapter(R.layout.follow_list_item,
                adapter, getString(R.string.no_more));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // getItemAtPosition on the inner ListView counts header rows itself, so no position offset
        // is needed here.
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows give null, and the check skips them.
                Live live = (Live) parent.getItemAtPosition(position);
                if(live != null){
                    ActivityNavigator.openDetail(getActivity(), live.liveUid);
                }
            }
        });
		AppModel.INSTANCE.getLiveModel().queryFollowList();
        // Notifies every registered LiveNotifyStartCallback observer with 0 once the view is
        // built.
        NotificationCenter.INSTANCE.getObserver(MessageCallback.LiveNotifyStartCallback.class).
                onLiveNotifyStart(0);
        return rootView;
    }

    @Override
    public void onRetry() {
        AppModel.INSTANCE.getLiveModel().queryFollowList();
    }

    @Override
    public void onFollowListFail() {
        loadingAnimator.showFail();
        listView.onRefreshComplete();
    }

    @Override
    public void onFollowListResult(List<Live> list) {
        // Each item in the list is dereferenced, and portraits are requested one id per call.
        adapter.setData(list);
        listView.onRefreshComplete();
        for(Live live : list) {
            loadUserPortrait(live.liveUid);
        }
    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> userPortrait) {
        if (userPortrait != null) {
            for (int i=0; i<userPortrait.size(); i++) {
                long yyId = userPortrait.keyAt(i);
                loadUserPortrait(yyId);
            }
        }
    }

    /**
     * Picks the portrait in this order: a non-empty portraitUrl, else the first portraitInfo value
     * if it is non-empty, else valueID as text. For example, an empty portraitUrl with an empty
     * portraitInfo map gives String.valueOf(valueID). With no cached portrait it only sends a
     * query, and the answer comes back through onImUserPortraitAck.
     */
    private void loadUserPortrait(long yyId) {
        TypeInfo.UserPortrait portrait = AppModel.INSTANCE.getImModel().getUserPortrait(yyId);
        if(portrait == null) {
            AppModel.INSTANCE.getImModel().queryPortraits(Arrays.asList(yyId));
        }else {
            if (portrait.portraitUrl == null || portrait.portraitUrl.equals("")) {
                // "First" means whichever entry the map's iterator gives first.
                Iterator<Map.Entry<Long, String>> it = portrait.portraitInfo.entrySet().iterator();
                if(it.hasNext()) {
                    Map.Entry<Long, String> entry = it.next();
                    if(!entry.getValue().equals("")) {
                        adapter.setPortrait(yyId, entry.getValue());
                    }else {
                        adapter.setPortrait(yyId, String.valueOf(portrait.valueID));
                    }
                }else {
                    adapter.setPortrait(yyId, String.valueOf(portrait.valueID));
                }
            } else {
                adapter.setPortrait(yyId, portrait.portraitUrl);
            }
        }
    }

    @Override
    public void onFollowLiveFail(long followId, boolean isFollow) {
        // Only a failure with isFollow false shows a toast; a failure with isFollow true is
        // silent.
        if (!isFollow) {
			ToastUtil.show(getActivity(), getString(R.string.follow_fail));
        }
    }

    @Override
    public void onFollowLiveResult(Follow follow) {
        // Only followType 0 with result 1 counts as success and removes that uid's row; every
        // other combination shows the failure toast.
        if (follow.followType == 0 && follow.result == 1) {
            ToastUtil.show(getActivity(), getString(R.string.follow_success));
            adapter.removeByUid(follow.uid);
        } else {
			ToastUtil.show(getActivity(), getString(R.string.follow_fail));
        }
    }

	@Override
	public void onPullDownToRefresh() {
		AppModel.INSTANCE.getLiveModel().queryFollowList();
	}

	@Override
	public void onLastItemVisible() {

	}
}
