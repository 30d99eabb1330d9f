/*
 * Builds the followed-anchor list from two sources and publishes it once both have arrived. PK
 * follow events add items whose status is not 1 and whose sid is outside a fixed range, then ask
 * the live service for anchor status by uid. Mobile live follow events add only the entries marked
 * as living. Status responses overwrite title and start time on matching items, and each path ends
 * in publishFollowList, which sorts newest first and posts to followListData only when both load
 * flags are set. reset clears the flags and the list and asks both sources to load again.
 */
package com.yy.a.velrilor.main.live_follow.view_model;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.event.MobileLiveFollowEvent;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFollowBean;
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService;
import com.yy.a.velrilor.basesdk.pk.event.PkListEvent;
import com.yy.a.velrilor.basesdk.pk.bean.FollowItem;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveFollowViewModel extends FragmentViewModel {

    private PkGiftBagService pkService;
    private PkLiveService liveService;
    private MobileLiveService mobileLiveService;
    private EventBus eventBus;
    /**
     * Slot 0 holds the PK list subscription and slot 1 the mobile live subscription; onCleared
     * returns the whole array to the bus.
     */
    private Disposable[] subscriptions = new Disposable[2];
    /**
     * Each flag is set by the first non-null event of its kind and makes later events of that kind
     * be ignored until reset clears it.
     */
    private boolean liveListLoaded;
    private boolean pkListLoaded;
    MutableLiveData<List<FollowItem>> followListData = new MutableLiveData<>();
    MutableLiveData<List<AnchorStatusData>> liveListData = new MutableLiveData<>();
    MutableLiveData<List<AnchorStatusData>> anchorStatusData = new MutableLiveData<>();
    /**
     * Both event sources append to this list, and publishFollowList sorts it in place and posts
     * this same instance, so later changes also reach the list observers already hold.
     */
    private List<FollowItem> followList = new ArrayList<>();

    public LiveFollowViewModel(@NonNull Application application) {
        super(application);
        initServices();
    }

    private void initServices() {
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkGiftBagService.class);
        liveService = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
        mobileLiveService = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(PkListEvent.class, new Consumer<PkListEvent>() {
                @Override
                public void accept(PkListEvent list) throws Exception {
                    // A null list leaves the flag unset, so a later event of this type can still
                    // load.
                    if (list.getList() != null && !pkListLoaded) {
                        pkListLoaded = true;
                        followList.addAll(filterNotLiving(list.getList()));
                        // Publishing happens through the status callback, not here, so PK items
                        // carry the server's title and start time before they are shown.
                        queryLiveStatus();
                    }
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(MobileLiveFollowEvent.class, new Consumer<MobileLiveFollowEvent>() {
                @Override
                public void accept(MobileLiveFollowEvent event) throws Exception {
                    if (event.followList != null && !liveListLoaded) {
                        liveListLoaded = true;
                        for (MobileLiveFollowBean liveFollowBean : event.followList) {
                            FollowItem item = new FollowItem();
                            item.sid = liveFollowBean.getSid();
                            item.title = liveFollowBean.getTitle();
                            item.uid = liveFollowBean.getUid();
                            // Mobile entries use the opposite flag, so is_living 0 maps to status
                            // 1 (not living) and any other value maps to status 0.
                            item.status = liveFollowBean.getIs_living() == 0 ? 1 : 0;
                            // The 1000L factor keeps the product in long arithmetic; a c_time of
                            // 1500 gives a startTime of 1500000.
                            item.startTime = liveFollowBean.getC_time() * 1000L;
                            item.mobileSource = true;
                            // Only living entries (status 0) join the list; the rest are built and
                            // then dropped.
                            if (item.status == 0) {
                                followList.add(item);
                            }
                        }
                        publishFollowList();
                    }
                }
            }, true);
        }
    }

    /**
     * 数据Ok调用
     */
    public void publishFollowList() {
        // With one source still pending nothing is posted; the later source calls this again once
        // it arrives.
        if (pkListLoaded && liveListLoaded) {
            Collections.sort(followList, new Comparator<FollowItem>() {
                @Override
                public int compare(FollowItem item1, FollowItem item2) {
                    // Arguments are reversed for descending order: start times 100 and 200 sort as
                    // 200 first, then 100.
                    return Long.compare(item2.startTime, item1.startTime);
                }
            });
            followListData.setValue(followList);
        }
    }


    private void queryLiveStatus() {
        if (followList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (FollowItem item : followList) {
                // For uids 7 and 9 this builds "7,9,", and the next step drops the trailing comma
                // to give "7,9".
                stringBuilder.append(item.uid + ",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            requestLiveStatus(stringBuilder.toString());
        } else if (pkListLoaded && liveListLoaded) {
            followListData.setValue(new ArrayList<FollowItem>());
        }
    }

    private List<FollowItem> filterNotLiving(List<FollowItem> pkList) {
        List<FollowItem> result = new ArrayList<>();
        for (FollowItem item : pkList) {
            // Keeps an item only if its status is not 1 and its sid is outside the excluded range.
            if (item.status != 1 && !isInRange(item.sid)) {
                result.add(item);
            }
        }
        return result;
    }

    // Channels with an sid in this range are left out of the follow list
    private boolean isInRange(long sid) {
        long start = 1403566767;
        final long end = 1404566766;
        return sid >= start && sid <= end;
    }

    public void reset() {
        liveListLoaded = false;
        pkListLoaded = false;
        // A new list is assigned instead of clearing the old one, so a list already handed to
        // observers keeps its contents.
        followList = new ArrayList<>();
        refreshMobileLive();
        requestFollowList();
    }

    private void refreshMobileLive() {
        if (mobileLiveService != null) {
            mobileLiveService.refresh();
        }
    }

    public void requestFollowList() {
        if (pkService != null) {
            pkService.load();
        }
    }

    private void requestLiveStatus(String uid) {
        if (liveService != null) {
            liveService.queryAnchorStatus(uid, pkStatusCallback);
        }
    }

    public void requestAnchorStatus(String uid) {
        if (liveService != null) {
            liveService.queryAnchorStatus(uid, anchorStatusCallback);
        }
    }


    private SimpleCallback<List<AnchorStatusData>> pkStatusCallback = new SimpleCallback<List<AnchorStatusData>>() {


        @Override
        public void onSuccess(List<AnchorStatusData> data) {
            applyAnchorStatus(data);
        }

        @Override
        public void onFailure(String msg) {
            // On failure an empty status list is applied, so the follow list is still published,
            // only without status updates.
            applyAnchorStatus(Collections.<AnchorStatusData>emptyList());
        }
    };

    private SimpleCallback<List<AnchorStatusData>> anchorStatusCallback = new SimpleCallback<List<AnchorStatusData>>() {
        @Override
        public void onSuccess(List<AnchorStatusData> data) {
            // Results for requestAnchorStatus go only to anchorStatusData and never change the
            // follow list; failures leave it unchanged.
            anchorStatusData.setValue(data);
        }

        @Override
        public void onFailure(String msg) {

        }
    };

    public MutableLiveData<List<FollowItem>> getFollowListData() {
        return followListData;
    }

    public MutableLiveData<List<AnchorStatusData>> getAnchorStatusData() {
        return anchorStatusData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    private void applyAnchorStatus(List<AnchorStatusData> data) {
        for (AnchorStatusData anchorStatusData : data) {
            // findFollow returns the first item with that uid, so if the same uid appears twice
            // only the first item is updated.
            FollowItem f = findFollow(anchorStatusData.liveUid);
            if (f != null) {
                f.title = anchorStatusData.subChannelName;
                f.startTime = anchorStatusData.startTime;
            }
        }
        // Called even when no item matched, so the list is published as soon as both sources are
        // loaded.
        publishFollowList();
    }

    private FollowItem findFollow(long uid) {
        if (!followList.isEmpty()) {
            for (FollowItem followItem : followList) {
                if (followItem.uid == uid) {
                    return followItem;
                }
            }
        }
        return null;
    }
}
