/*
 * Holds the followed anchors shown by the follow list and answers single-anchor online checks. The
 * constructor looks up the anchor and channel components and subscribes to AnchorListEvent, and
 * loadFollows calls onPkStart on the anchor component. The first non-null anchor list that arrives
 * is filtered, stored in followItems and sent to queryAnchorStatus as comma-joined uids. The
 * status reply fills in start times, drops anchors at startTime 0, sorts the rest and publishes
 * them on followListData. A second callback publishes single-anchor lookups on onlineStatusData,
 * and reset clears the loaded flag so the next event is accepted again.
 */
package com.yy.a.velrilor.main.live_follow.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FollowViewModel extends BaseViewModel2 {
    private MutableLiveData<List<AnchorId>> followListData = new MutableLiveData<>();
    private MutableLiveData<List<AnchorStatusData>> onlineStatusData = new MutableLiveData<>();
    private PkLiveService channelService;
    private PkEventListener anchorService;
    /**
     * Set by the first accepted AnchorListEvent. While it is true, later events are ignored, and
     * only reset clears it.
     */
    private boolean loaded;
    /**
     * This same list instance is what followListData publishes, so observers receive a reference
     * that later sorting and removal change in place until reset swaps in a new list.
     */
    private List<AnchorId> followItems = new ArrayList<>();

    public FollowViewModel(@NonNull Application application) {
        super(application);
        initServices();
    }

    private void initServices() {
        anchorService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
        channelService = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            eventBus.subscribe(AnchorListEvent.class, event -> onFollowEvent(event), true);
        }
    }

    private void onFollowEvent(AnchorListEvent event) throws Exception {
        // A null list is ignored without setting loaded, so a later event that carries a list is
        // still taken.
        if (event.getAnchorList() != null && !loaded) {
            loaded = true;
            followItems.addAll(filterFollows(event.getAnchorList()));
            requestAnchorStatus();
        }
    }

    private void publishSortedFollows() {
        if (loaded) {
            // Orders by startTime, latest first: start times 300 and 500 put 500 before 300.
            Collections.sort(followItems, (o1, o2) -> (int) (o2.startTime - o1.startTime));
            followListData.setValue(followItems);
        }
    }

    private void requestAnchorStatus() {
        // Joins the uids into one request, so 11, 22 and 33 become "11,22,33". deleteCharAt
        // removes the trailing comma, which is why this branch runs only for a non-empty list.
        if (followItems.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (AnchorId follow : followItems) {
                builder.append(follow.uid + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            queryStatus(builder.toString());
        } else if (loaded) {
            followListData.setValue(new ArrayList<>());
        }
    }

    private List<AnchorId> filterFollows(List<AnchorId> follows) {
        List<AnchorId> finalList = new ArrayList<>();
        for (AnchorId anchorId : follows) {
            // Skip anchors with status 1 and those whose sid lies in the excluded range
            if (anchorId.status == 1L || isInActiveWindow(anchorId.topSid)) {
                continue;
            }
            finalList.add(anchorId);
        }
        return finalList;
    }

    public void reset() {
        loaded = false;
        // A new list replaces the old one instead of clearing it, so lists already handed to
        // observers are left as they were.
        followItems = new ArrayList<>();
        loadFollows();
    }

    public void loadFollows() {
        if (anchorService != null) {
            anchorService.onPkStart();
        }
    }

    private void queryStatus(String listStr) {
        if (channelService != null) {
            // Replies for the whole list go to statusCallback. queryOnlineStatus sends its replies
            // to onlineCallback instead, which never touches followItems.
            channelService.queryAnchorStatus(listStr, statusCallback);
        }
    }

    public void queryOnlineStatus(String listStr) {
        if (channelService != null) {
            channelService.queryAnchorStatus(listStr, onlineCallback);
        }
    }

    public MutableLiveData<List<AnchorId>> getFollowListData() {
        return followListData;
    }

    public MutableLiveData<List<AnchorStatusData>> getOnlineStatusData() {
        return onlineStatusData;
    }

    private SimpleCallback<List<AnchorStatusData>> statusCallback = new SimpleCallback<List<AnchorStatusData>>() {
        @Override
        public void onSuccess(List<AnchorStatusData> anchorStatusDataList) {
            applyAnchorStatus(anchorStatusDataList);
        }

        @Override
        public void onFailure(String s) {
            // A failed status query updates no follow, so the removal step in applyAnchorStatus
            // drops every follow whose startTime is still 0.
            applyAnchorStatus(Collections.emptyList());
        }
    };

    private SimpleCallback<List<AnchorStatusData>> onlineCallback = new SimpleCallback<List<AnchorStatusData>>() {
        @Override
        public void onSuccess(List<AnchorStatusData> anchorStatusDataList) {
            onlineStatusData.setValue(anchorStatusDataList);
        }

        @Override
        public void onFailure(String s) {
            // A failed single-anchor check shows the service's message as a toast and leaves
            // onlineStatusData unchanged.
            Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
        }
    };

    private void applyAnchorStatus(List<AnchorStatusData> anchorStatusDataList) {
        for (AnchorStatusData anchorStatusData : anchorStatusDataList) {
            // Each status entry is matched to a follow by liveUid. Entries with no matching follow
            // are ignored.
            AnchorId anchorId = findFollow(anchorStatusData.liveUid);
            if (anchorId != null) {
                anchorId.subChannelName = anchorStatusData.subChannelName;
                anchorId.startTime = anchorStatusData.startTime;
            }
        }
        // Drop anchors that are not live
        Iterator<AnchorId> iter = followItems.iterator();
        while (iter.hasNext()) {
            AnchorId item = iter.next();
            // Any follow whose startTime is 0 after the copy is removed. A follow absent from the
            // reply keeps whatever startTime it already had.
            if (item.startTime == 0) {
                iter.remove();
            }
        }
        publishSortedFollows();
    }

    /**
     * Linear scan that returns the first follow with this uid, so when uids repeat, only that
     * first one receives status.
     */
    private AnchorId findFollow(long uid) {
        if (followItems.isEmpty()) {
            return null;
        }
        for (AnchorId item : followItems) {
            if (item.uid == uid) {
                return item;
            }
        }
        return null;
    }

    private boolean isInActiveWindow(long startTime) {
        long startValidTime = 1403566767l;
        long endValidTime = 1404566766l;
        // Both bounds are inclusive. filterFollows passes topSid here and drops the follows for
        // which this returns true.
        return startTime >= startValidTime && startTime <= endValidTime;
    }
}
