/*
 * Declares the listener interfaces for single-live events: a currency map, gift lists, channel
 * entry and end notices, live info, received-gift lists, heat lists, a refresh signal, and
 * join-or-follow broadcasts. Each interface has one job, so a class implements only the events it
 * handles.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.appmodel.singlelive.model.HeatListItem;
import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.a.appmodel.live.singlelive.GiftListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SingleLiveCallback {
	
	interface SingleLiveGetMyCurrencysListener  {
		/**
		 * The map's keys and value types are not fixed by this signature, so implementers must
		 * know the payload layout.
		 */
		public void onMyCurrencysRes(Map<String, Object> object);
	}

	interface SLGiftListener {
		public void onUpdateGift(List<GiftInfo> result);
	}

	interface SingleLiveChannel {
		/**
		 * Unlike onSingleLiveChannel, this event also carries a channel value before the sid and
		 * subSid.
		 */
		public void onSingleLiveAnchorChannel(long channel, long sid, long subSid);

		public void onSingleLiveChannel(long sid, long subSid);

		public void onSingleLiveEndBroadcast(long sid);
	}

	interface SingleLiveInfoListener {
		public void onSLInfo(SingleLiveInfo info);
	}

	interface SingleLiveReceiveGiftListInfoListener {
		public void onSLReceiveGiftList(GiftListInfo info);
	}

	interface SingleLiveHeatListInfoListener {
		public void onHeatListInfo(ArrayList<HeatListItem> list);
	}

	interface SingleLiveFollowFragmentRefreshListener {
		public void onRefresh();
	}
	
	interface JoinOrConcernBro{
	    public void onJoinOrConcernBroadcast(long uid, long sid, long subSid, String userName, String portraitUrl);
    }
}
