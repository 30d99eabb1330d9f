/*
 * Shows the followed anchors who are currently live, in a list whose height follows its row count.
 * Creating the view asks the PK model for recommend and follow users. The follow callback drops
 * users whose pid is 1, keeps the rest in followList and asks the live model for the status of all
 * their uids in one request. Each status response is matched back to a followed user, which gains
 * its sub channel name and start time and goes into liveList; that list is sorted with the newest
 * start first and shown. Names and portraits then arrive through the IM callbacks and reach the
 * adapter by uid, and tapping a row checks that anchor's status again before entering its channel.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.httpapi.Response.AnchorStatusResponse;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveFollowListFragment extends BaseFragment implements ImCallback.ImQueryUserInfoAckCallback,
        ImCallback.ImUserPortraitAckCallback, PkCallback.PKNewRecommendAndFollowUser {
    /**
     * Up to this many rows the list is exactly as tall as its rows; past it the list height is
     * fixed at four and a half rows.
     */
    private static final int MAX_VISIBLE_ROWS = 4;
    private ListView listView;
    private TextView countText;
    private FollowUserAdapter adapter;
    private TextView hintText;
    private LinearLayout emptyLayout;
    /**
     * Row height in pixels, converted from 70dp when the view is created; updateCount uses it to
     * size the list.
     */
    private int itemHeight;
    /**
     * Followed users that passed filterUsers in the latest follow callback; findFollowUser
     * searches this list to match status responses.
     */
    List<PkUserItem> followList;
    /**
     * Followed users reported live, in display order; it is reset to empty on each follow callback
     * and filled by sortAndShow.
     */
    List<PkUserItem> liveList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        itemHeight = DisplayUtils.dip2px(70);
        View layout = inflater.inflate(R.layout.live_sub_follow_layout, container, false);
        countText = (TextView) layout.findViewById(R.id.top_count_text);
        adapter = new FollowUserAdapter();
        hintText = (TextView) layout.findViewById(R.id.follow_hint_text);
        emptyLayout = (LinearLayout) layout.findViewById(R.id.live_follow_empty_layout);
        listView = (ListView) layout.findViewById(R.id.live_follow_list_view);
        listView.setAdapter(adapter);
        // A tap does not enter the channel directly: enterLiveRoom first looks up the anchor's
        // status again, so a stream that has ended shows a message instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PkUserItem anchor = (PkUserItem) parent.getItemAtPosition(position);
                enterLiveRoom(anchor.uid + "");
            }
        });
        // The hint is set before the query; the list and the count only change once the follow
        // callback and the status reply come back.
        updateHint();
        loadData();
        return layout;
    }

    /**
     * Colors the first occurrence of the live channel string inside the hint message pink; the
     * hint message must contain that string for start and end to be valid span offsets.
     */
    private void updateHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.follow_hint_message));
        String bold = getString(R.string.live_channel);
        String tempStr = builder.toString();
        int start = tempStr.indexOf(bold);
        int end = start + bold.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink_color));
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hintText.setText(builder);
    }

    @Override
    public void onPKRecommendAndFollowUser(List<PkUserItem> recommendUerList, List<PkUserItem> followUerList) {
        List<PkUserItem> followList = filterUsers(followUerList);
        this.followList = new ArrayList<>();
        this.followList = followList;
        // Each callback starts a fresh liveList, so a second reply does not append to the rows
        // from the first one.
        this.liveList = new ArrayList<>();
        // When no followed users remain after filtering, no status query is made, and the count
        // shows zero with the hint visible.
        if (followList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (PkUserItem item : followList) {
                sb.append(item.uid + ",");
            }
            // Drops the trailing comma: for example, uids 11 and 22 build "11,22," and this step
            // leaves "11,22".
            sb.deleteCharAt(sb.length() - 1);
            queryAnchorStatus(sb.toString());
        } else {
            updateCount(0);
        }
    }

    /**
     * Returns a new list without the users whose pid equals 1, keeping their order; the input list
     * is not changed.
     */
    private List<PkUserItem> filterUsers(List<PkUserItem> followUerList) {
        List<PkUserItem> users = new ArrayList<>();
        for (PkUserItem item:followUerList) {
            long pid = item.pid;
            if(pid!=1){
                users.add(item);
            }
        }
        return users;
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        if (buddyInfo != null) {
            long uid = buddyInfo.userInfo.baseInfo.uid;
            if (buddyInfo.userInfo.imId == 0L) {
                buddyInfo.userInfo.imId = AppModel.INSTANCE.getImModel().getImId(uid);
            }
            adapter.updateUserInfo(uid, buddyInfo.userInfo.baseInfo.nick, buddyInfo.userInfo.imId);
            loadPortrait(uid);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {

    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> pair) {
        if (pair != null) {
            for (int i = 0; i < pair.size(); i++) {
                int uid = pair.keyAt(i);
                loadPortrait(uid);
            }
        }
    }

    /**
     * Picks one image source per uid: a non-empty portraitUrl first, otherwise the first
     * portraitInfo value if it is non-empty, otherwise valueID as text. If the IM model has no
     * portrait at all, this only requests one, and the reply comes back through
     * onImUserPortraitAck.
     */
    public void loadPortrait(long uid) {
        TypeInfo.UserPortrait userPortrait = AppModel.INSTANCE.getImModel().getUserPortrait(uid);
        if (userPortrait == null) {
            AppModel.INSTANCE.getImModel().queryPortraits(Arrays.asList(uid));
            return;
        }

        if (userPortrait.portraitUrl != null && !userPortrait.portraitUrl.equals("")) {
            adapter.updatePortrait(uid, userPortrait.portraitUrl);
            return;
        }

        // only the first portrait entry is used
        for (Map.Entry<Long, String> entry : userPortrait.portraitInfo.entrySet()) {
            if (!entry.getValue().equals("")) {
                adapter.updatePortrait(uid, entry.getValue());
            } else {
                // An empty first entry falls back to valueID, and so does an empty map below.
                String logo = String.valueOf(userPortrait.valueID);
                adapter.updatePortrait(uid, logo);
            }
            return;
        }
        String logo = String.valueOf(userPortrait.valueID);
        adapter.updatePortrait(uid, logo);
    }

    private void loadData() {
        AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUsers();
    }

    /**
     * Hides the empty layout, sets the count text and shows the hint only when count is 0. The
     * list is count rows tall up to four rows. For example, with 140px rows, 3 rows give 420px,
     * while 6 rows give 630px, which is four and a half rows.
     */
    private void updateCount(int count) {
        emptyLayout.setVisibility(View.GONE);
        countText.setText(getString(R.string.top_hint_message, count));
        if (count == 0) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (count <= MAX_VISIBLE_ROWS) {
            layoutParams.height = count * itemHeight;
        } else {
            layoutParams.height = (int)(itemHeight * 4.5);
        }
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Requests the status of every uid in the comma-separated string on an IO thread and handles
     * the reply on the main thread, because sortAndShow updates views.
     */
    private void queryAnchorStatus (String uids) {
        AppModel.INSTANCE.getLiveModel().getAnchorStatus(uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleAnchorStatus((List<AnchorStatusResponse>) o);
                    }

                    public void handleAnchorStatus(List<AnchorStatusResponse> responseList) {
                        sortAndShow(responseList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The status request failed; the list keeps its current content.
                    }
                });
    }

    /**
     * Fetches the status of the tapped anchor alone; only a non-null first response counts as
     * live.
     */
    private void enterLiveRoom(String uid) {
        AppModel.INSTANCE.getLiveModel().getAnchorStatus(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleEnterResult((List<AnchorStatusResponse>) o);
                    }

                    public void handleEnterResult(List<AnchorStatusResponse> responses) {
                        // When live, this reports the statistic, opens the channel by sid and
                        // ssid, then closes the follow panel; the cast requires the host to be a
                        // MainPageActivity.
                        if (responses != null && responses.size() > 0 && responses.get(0) != null) {
                            AppModel.INSTANCE.getStatisticsModel().report("broadcastnotice_livelist_enterliveroom");
                            AnchorStatusResponse resp = responses.get(0);
                            ChannelNavigator.enterChannel(getActivity(), resp.sid, resp.ssid, "enter_pk_channel_from_pk_follow");
                            ((MainPageActivity)getActivity()).hideLiveFollowFragment();
                        } else {
                            // A null or empty reply shows the ended-live message and leaves the
                            // panel open.
                            Toast.makeText(getActivity(), getResources().getString(R.string.live_have_ended), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The status request failed; the user can tap the row again.
                    }
                });
    }

    /**
     * Adds to liveList each followed user named by a status response, along with that response's
     * sub channel name and start time; responses for uids not in followList are skipped.
     */
    private void sortAndShow(List<AnchorStatusResponse> responseList) {
        for(AnchorStatusResponse response:responseList){
            PkUserItem item = findFollowUser(response.liveUid);
            if(item!=null){
                item.subChannelName = response.subChannelName;
                item.startTime = response.startTime;
                liveList.add(item);
            }
        }

        // Sorts by startTime in descending order, so the latest stream to start comes first: start
        // times 100, 300 and 200 show as 300, 200, 100.
        Collections.sort(liveList, new Comparator<PkUserItem>() {
            @Override
            public int compare(PkUserItem lhs, PkUserItem rhs) {
                return compareByStartTime(lhs, rhs);
            }

            private int compareByStartTime(PkUserItem lhs, PkUserItem rhs) {
                return Long.compare(rhs.startTime, lhs.startTime);
            }
        });

        adapter.setData(liveList);
        updateCount(liveList.size());
        // Users already in the IM buddy cache get their nick and portrait right away; the others
        // wait for an IM callback.
        for(PkUserItem item : liveList) {
            TypeInfo.BuddyInfo buddyInfo = AppModel.INSTANCE.getImModel().getBuddyInfo(item.uid);
            if (buddyInfo != null) {
                onImQueryUserInfoAck(buddyInfo);
            }
        }
    }

    /**
     * Linear search by uid; returns the first match, or null when there is no match or followList
     * is empty.
     */
    private PkUserItem findFollowUser(long targetUid) {
        PkUserItem targetUser = null;
        if (!followList.isEmpty()) {
            for (PkUserItem item : followList) {
                long uid = item.uid;
                if (targetUid == uid) {
                    targetUser = item;
                    break;
                }
            }
        }
        return targetUser;
    }
}
