/*
 * Lists the live channels the user follows, loaded with requestFollowList and refreshed from the
 * retry view on failure. Each list result is reordered so the user's own current live sits first,
 * then handed to the adapter. Unfollow outcomes from the FollowLive callback show a toast, and a
 * success also removes that entry from the adapter.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.a.widget.ToastUtil;

import java.util.List;

/**
 * 显示用户关注的直播
 */
public class MyFollowActivity extends BaseFragmentActivity implements LiveCallback.FollowList, LiveCallback.FollowLive, ServerLoadingViewAnimator.OnRetryClickListener {

    /**
     * Receives the whole list on each result; a successful unfollow removes one entry by uid.
     */
    DiscoverListAdapter adapter;

    private ServerLoadingViewAnimator loadingAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_simple_loading_wrapper);
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        adapter = new DiscoverListAdapter();
        ListView listView = (ListView) loadingAnimator.bindAdapter(R.layout.l_refreshable_list_simple, adapter, getString(R.string.tips_empty_live_channel));
        listView.setAdapter(adapter);
        // registerForContextMenu makes the activity the menu listener, and the next line replaces
        // that with MyFollowContextMenuListener.
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(new MyFollowContextMenuListener(this));
        listView.setOnItemClickListener(new MyFollowItemClickListener(this));
        AppManager.INSTANCE.getContactManager().requestFollowList();
        // Looks up the LiveNotifyStartCallback observer in NotificationCenter and calls it with 0,
        // which delivers onLiveNotifyStart(0) to whoever is registered for it.
        MessageCallback.LiveNotifyStartCallback noticeCallback= NotificationCenter.INSTANCE.getObserver(MessageCallback.LiveNotifyStartCallback.class);
        noticeCallback.onLiveNotifyStart(0);
    }

    @Override
    public void onRetryClick() {
        // Repeats the initial request; the outcome again arrives as onFollowListResult or
        // onFollowListFail.
        AppManager.INSTANCE.getContactManager().requestFollowList();
    }

    @Override
    public void onFollowListFail() {
        loadingAnimator.showRetryView(this);
    }

    @Override
    public void onFollowListResult(List<Live> list) {
        Live myCurLive= AppManager.INSTANCE.getContactManager().getMyLiveModel().getCurrentLive();
        // liveUid is overwritten with uid before the lookup, so contains and remove below work on
        // the model with that field set.
        myCurLive.liveUid=myCurLive.uid;
        if(list.contains(myCurLive))
        {
            // Only the first equal entry is removed; example: [A, me, B] becomes [A, B], then [me,
            // A, B] after the insert.
            list.remove(myCurLive);
        }
        // The user's own live is inserted even when the list did not contain it, and the
        // callback's list is modified in place.
        list.add(0, myCurLive);
        adapter.setLives(list);
    }

    @Override
    public void onFollowLiveFail(long sid, boolean isFollow) {
        // Only failed unfollows are reported; a failed follow is silent here.
        if (!isFollow) {
            ToastUtil.show(getPageActivity(), getString(R.string.tips_unfollow_fail));
        }
    }

    @Override
    public void onFollowLiveResult(Follow follow) {
        // followType 0：取消关注；result 1：成功
        if (follow.followType == 0 && follow.result == 1) {
            ToastUtil.show(getPageActivity(), getString(R.string.tips_unfollow_success));
            // The entry is removed by the uid carried in the Follow result.
            adapter.removeLive(follow.uid);
        } else if (follow.followType == 0) {
            ToastUtil.show(getPageActivity(), getString(R.string.tips_unfollow_fail));
        }
    }
}
