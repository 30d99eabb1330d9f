/*
 * Listener contracts for live listings and related features. They cover tabs with banner ads,
 * search, follows, personal details, live lists per tab and on the main page, single PK lists,
 * recorded videos and their deletion, PK events, anchor finding, sub-channel online counts, prop
 * counts and switching to official live. Several interfaces pair a result method with a failure
 * method, and none has a default body.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.live.Ad;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.appmodel.live.SinglePkLive;
import com.yy.a.appmodel.live.Tab;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorConfig;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;

import java.util.List;

public interface LiveCallback {
    public static interface Tabs {
        /**
         * The tab list comes together with a second list of Ad entries.
         */
        void onTabs(List<Tab> tabs, List<Ad> bannels);
    }

    public static interface SearchLive {
        void onResult(String key, List<Live> list);

        void onFail();
    }

	public static interface FollowLive{
		void onFollowLiveResult(Follow data);
		/**
		 * Failure reports a long id and the follow flag rather than a message.
		 */
		void onFollowLiveFail(long URI, boolean isFollowed);
	}

	public static interface FollowList{
		void onFollowListResult(List<Live> list);
		void onFollowListFail();
	}

	public static interface PersonalDetails{
		void onResult(PersonalDetail detail);
		void onFail();
	}

    public static interface LiveList {
        void onLiveList(Tab tab, List<Live> list);

        void onFail();
    }

    public static interface LiveListOnMainPage {
        /**
         * On the main page, results and failures are keyed by an int tab, while LiveList passes a
         * Tab object.
         */
        void onResult(int tab, MainLive mainLiveList);

        void onFail(int tab);
    }

    public static interface SinglePkLiveListOnDiscoverPage{
        /**
         * Result and failure both carry the int uri.
         */
        void onGetSinglePkResult(int uri,List<SinglePkLive> result);
        void onGetSinglePkFail(int uri);
    }

    public static interface RecordVideoList {
        void onRecordVideoListResult(List<RecordVideo> list);

        void onRecordVideoListFail();
    }
    public static interface DeleteRecordVideo {
        /**
         * Deletion reports success and a message through one method, with no separate failure
         * method.
         */
        void onResult(boolean success, String msg);
    }


    public static interface ShiTingJifen {
        void onResult(int score);
    }

    public static interface PkEventListener {
        /**
         * The sid and the creator's uid and name come as strings, and the rank time as a long.
         */
        void onGetPkEvent(String sid, int status, String createPkUid, String createPkName, long rankTime, String url);
    }

    public static interface FindAnchorListener {
    	void onShake();
    }

    public static interface QipaListener{
    	void onShakeIntercept();
    }

    public static interface SubChannelOnlineCount{
        /**
         * Counts come as ChannelFavorite entries plus a separate resLength int.
         */
        void onSubChannelOnlineCount(List<ChannelFavorite> sids, int resLength);
    }

    public static interface GetPropCountListener{
    	void onCountCallback(int propId, int count, String type, String name );
    }

    public static interface FindAnchorConfigListener{
    	void onFindAnchorConfigResult(List<FindAnchorConfig> configs);
    }

    public static interface SwitchOfficialLiveCallback
    {
        void dismissOnSwitchOfficialLive();
    }
}
