/*
 * Lists the PK users the user follows and lets a tap enter that user's channel. loadPkFollowList
 * asks the PK model for recommended and followed users, and the answer fills the adapter with the
 * follow list only. For each user whose buddy info is cached, it takes the same path as an IM
 * user-info reply, which sets the nick, IM id and portrait. Portraits use the same cache-or-query
 * loop as the follow list: a missing portrait is queried, and onImUserPortraitAck runs
 * loadUserPortrait again for each id that arrives.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyPkFollowFragment extends BaseFragment
        implements ImCallback.ImQueryUserInfoAckCallback,
        ImCallback.ImUserPortraitAckCallback,
        PkCallback.PKNewRecommendAndFollowUser,
        ServerLoadingViewAnimator.RetryClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Five seconds, as 5 * 1000 ms.
     */
    public static final long REFRESH_INTERVAL_MS = 5 * 1000;
    /**
     * Static, so all instances of this fragment share one value.
     */
    public static long lastRefreshTime = 0;

    private ServerLoadingViewAnimator loadingAnimator;
    private PullToRefreshListView listView;
    private PkFollowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_main, container, false);

        loadingAnimator = (ServerLoadingViewAnimator) rootView.findViewById(R.id.serverLoadingView);
        loadingAnimator.setRetryClickListener(this);

        adapter = new PkFollowAdapter();
        listView = (PullToRefreshListView) loadingAnimator.showWithAdapter(R.layout.follow_list_item,
                adapter, getString(R.string.no_more));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PkUserItem pkUserItem = (PkUserItem) adapterView.getItemAtPosition(i);
                if(pkUserItem != null){
                    // A pkState of 1 shows the pk_user_in_pk message instead of entering; any
                    // other state enters the channel by sid and subSid with a fixed source tag.
                    if(pkUserItem.pkState == 1L) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.pk_user_in_pk),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        ChannelNavigator.enterChannel(getActivity(), pkUserItem.sid, pkUserItem.subSid, "enter_pk_channel_from_pk_follow");
                    }
                }
            }
        });
        loadPkFollowList();
        return rootView;
    }

    @Override
    public void onPKRecommendAndFollowUser(List<PkUserItem> newRecommendList, List<PkUserItem> followUserList) {
        adapter.setFollowUsers(followUserList);
        listView.onRefreshComplete();

        for (PkUserItem pkUserItem : followUserList) {
            TypeInfo.BuddyInfo buddyInfo = AppModel.INSTANCE.getImModel().getBuddyInfo(pkUserItem.uid);
            if (buddyInfo != null) {
                onImQueryUserInfoAck(buddyInfo);
            }
        }

    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo info) {
        if (info != null) {
            long yyId = info.userInfo.baseInfo.uid;
            // An imId of 0 is replaced with the IM model's id for the uid and written back into
            // info before the adapter reads it.
            if(info.userInfo.imId == 0) {
                info.userInfo.imId = AppModel.INSTANCE.getImModel().getImId(yyId);
            }

            adapter.setUserInfo(yyId, info.userInfo.baseInfo.nick, info.userInfo.imId);
            loadUserPortrait(yyId);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long yyId) {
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
     * Same portrait choice as the follow list: a non-empty portraitUrl, else the first
     * portraitInfo value if it is non-empty, else valueID as text. A missing cache entry triggers
     * queryPortraits and a later onImUserPortraitAck.
     */
    public void loadUserPortrait(long yyId) {
        TypeInfo.UserPortrait portrait = AppModel.INSTANCE.getImModel().getUserPortrait(yyId);
        if(portrait == null) {
            AppModel.INSTANCE.getImModel().queryPortraits(Arrays.asList(yyId));
        }else {
            if (portrait.portraitUrl == null || portrait.portraitUrl.equals("")) {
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

    /**
     * Retry and pull-down refresh both come here, and onPKRecommendAndFollowUser completes the
     * refresh.
     */
    private void loadPkFollowList() {
        AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUsers();
    }

    @Override
    public void onRetry() {
        loadPkFollowList();
    }

    @Override
    public void onPullDownToRefresh() {
        loadPkFollowList();
    }

    @Override
    public void onLastItemVisible() {
    }
}
