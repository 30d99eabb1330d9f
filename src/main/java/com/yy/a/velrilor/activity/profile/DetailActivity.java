/*
 * Shows another user's profile for the uid in EXTRA_UID: nickname, IM id, avatar, fan and flower
 * counts, live status, and a list of the user's guild channels under a header view. onCreate first
 * fills in whatever the AppModel sub-models already hold, then requests the rest. The answers come
 * back through the callback methods, which ignore results for any uid except this page's. Follow
 * state is kept in two places: the following and fansCount fields, which drive the header button
 * and the live model's follow callbacks, and the options menu, which reads and changes follow
 * state through the IM model.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.CountFormatter;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.velrilor.util.LoginChecker;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, ChannelCallback.MyGuilds,
        ImCallback.ImBuddyAddedCallback, ImCallback.ImQueryUserImidAckCallback,
        ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImUserPortraitAckCallback,
        LiveCallback.FollowLive, LiveCallback.PersonalDetails {
    /**
     * Intent key for the profile owner's uid; if the extra is missing the uid is 0, and every
     * callback then filters against 0.
     */
    public static final String EXTRA_UID = "detail_uid";
    public static final String EXTRA_CAN_UNFOLLOW = "detail_can_unfollow";
    /**
     * Each menu id is also that item's order value in the overflow submenu, so buddy, follow and
     * report appear in that order.
     */
    private static final int MENU_BUDDY = Menu.FIRST;
    private static final int MENU_FOLLOW = MENU_BUDDY + 1;
    private static final int MENU_REPORT = MENU_FOLLOW + 1;

    @InjectBean
    UserSession userModel;

    private ChannelListAdapter adapter;
    private long uid;
    private boolean loaded;
    /**
     * Follow state and fan count as last reported by the live model. onFollowLiveResult adjusts
     * both locally, so the header changes without another detail query.
     */
    private boolean following;
    private int fansCount;
    private TextView fansView;
    private TextView followButton;
    private TextView flowerView;
    private TextView liveInfoView;
    private TextView enterChannelView;
    private ImageView avatarView;
    private TextView nickView;
    private TextView imIdView;
    private View liveLayout;
    private View channelsLayout;
    private MenuItem buddyMenuItem;
    private MenuItem followMenuItem;
    /**
     * Read once at the end of onCreate. Afterwards only onImBuddyAdded changes it, and only to
     * true.
     */
    private boolean isBuddy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getLongExtra(EXTRA_UID, 0);
        initViews();

        // The detail arrives later through onResult, or onFail if the query fails.
        AppModel.INSTANCE.liveModel().queryPersonalDetail(uid);
        // Cached buddy info and IM id go through the same handlers that network answers use, so
        // the header fills at once when the data is already known.
        TypeInfo.BuddyInfo buddy = AppModel.INSTANCE.imModel().getBuddyInfo(uid);
        if (buddy != null) {
            onImQueryUserInfoAck(buddy);
        }
        long imId = AppModel.INSTANCE.imModel().getImId(uid);
        if (imId > 0) {
            Map<Long, Long> map = new HashMap<Long, Long>();
            map.put(uid, imId);
            onImQueryUserImidAck(map);
        }
        // Guilds are queried only when the cached list is null or empty; the answer arrives in
        // onChannelGuilds.
        List<ChannelFavorite> guilds = AppModel.INSTANCE.channelModel().getGuilds(uid);
        if (!CollectionUtils.isEmpty(guilds)) {
            onChannelGuilds(uid, guilds);
        } else {
            AppModel.INSTANCE.channelModel().queryGuilds(uid);
        }
        // Runs after initViews so the live views exist. It shows or hides the live section from
        // the cached buddy channel data.
        finishIfPaused();
        // updateBuddyMenuTitle reads this flag when the menu is built.
        isBuddy = AppModel.INSTANCE.imModel().isBuddy(uid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All three actions sit in one untitled submenu, and the submenu's own item carries the
        // overflow icon.
        SubMenu subMenu = menu.addSubMenu("");
        buddyMenuItem = subMenu.add(Menu.NONE, MENU_BUDDY, MENU_BUDDY, R.string.me_im);
        buddyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Called only after buddyMenuItem is assigned, since it sets that item's title.
        updateBuddyMenuTitle();
        followMenuItem = subMenu.add(Menu.NONE, MENU_FOLLOW, MENU_FOLLOW,
                R.string.profile_follow);

        followMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The menu title follows the IM model's follow state, not the following field used by the
        // header button.
        updateFollowMenuTitle(AppModel.INSTANCE.imModel().isFollowed(uid));

        subMenu.add(Menu.NONE, MENU_REPORT, MENU_REPORT, R.string.report)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem submenuItem = subMenu.getItem();
        submenuItem.setIcon(R.drawable.ic_menu_overflow);
        submenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    private void updateBuddyMenuTitle() {
        if (isBuddy) {
            buddyMenuItem.setTitle(R.string.me_im);
        } else {
            buddyMenuItem.setTitle(R.string.add_buddy);
        }
    }

    private void updateFollowMenuTitle(boolean isFollow) {
        if (isFollow) {
            followMenuItem.setTitle(R.string.cancel_follow);
        } else {
            followMenuItem.setTitle(R.string.profile_follow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item with a real id goes through the login check first. When login is needed, the
        // switch is skipped and the selection goes straight to the superclass.
        if (item.getItemId() != Menu.NONE
                && LoginChecker.needLogin(getPageActivity())) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case MENU_FOLLOW:
                // The title and toast change at once, without waiting for any outcome from
                // removeFollow or addFollow.
                if (AppModel.INSTANCE.imModel().isFollowed(uid)) {
                    AppModel.INSTANCE.imModel().removeFollow(uid);
                    updateFollowMenuTitle(false);
                    ToastUtil.show(getPageActivity(), getString(R.string.cancel_follow));
                } else {
                    AppModel.INSTANCE.imModel().addFollow(uid);
                    updateFollowMenuTitle(true);
                    ToastUtil.show(getPageActivity(), getString(R.string.profile_follow));
                }
                break;
            case MENU_REPORT:
                // Reporting only shows a confirmation toast; nothing is sent from here.
                ToastUtil.show(getPageActivity(), getString(R.string.report_done));
                break;
            case MENU_BUDDY:
                if (isBuddy) {
                    ActivityNavigator.toImChat(getPageActivity(), uid);
                } else {
                    ActivityNavigator.toAddBuddy(getPageActivity(), uid);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setContentView(R.layout.activity_detail);
        // The header is inflated without a parent and added as the ListView header, so it scrolls
        // together with the guild rows.
        View header = getLayoutInflater().inflate(R.layout.layout_detail_header, null);

        avatarView = (ImageView) header.findViewById(R.id.iv_head);
        nickView = (TextView) header.findViewById(R.id.tv_nick);
        imIdView = (TextView) header.findViewById(R.id.tv_im_id);
        flowerView = (TextView) header.findViewById(R.id.tv_flower_count);
        followButton = (TextView) header.findViewById(R.id.btn_follow);
        fansView = (TextView) header.findViewById(R.id.tv_fans_count);
        liveInfoView = (TextView) header.findViewById(R.id.tv_channel_info);
        enterChannelView = (TextView) header.findViewById(R.id.btn_enter_channel);
        liveLayout = header.findViewById(R.id.layout_live_info);
        channelsLayout = header.findViewById(R.id.layout_channel_list);

        // The adapter starts with no listener; it gets its data in onChannelGuilds.
        adapter = new ChannelListAdapter(uid, null);
        ListView listView = (ListView) findViewById(R.id.lv_original_channels);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onFail() {
        Logger2.e(getPageActivity(), "fail to query detail");
    }

    /**
     * Each call replaces the click listener. The listener captures the state being shown and asks
     * for the opposite: showing following=true makes a click send follow(uid, false).
     */
    private void bindFollowButton(final boolean following) {
        followButton.setVisibility(View.VISIBLE);
        if (following) {
            followButton.setText(R.string.following);
            followButton.setBackgroundResource(R.drawable.shape_common_btn_blue_bg);
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.shape_common_btn_red_bg);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.INSTANCE.liveModel().follow(uid, !following);
            }
        });
    }

    @Override
    public void onResult(final PersonalDetail detail) {
        following = detail.isFollow;//是否关注
        bindFollowButton(following);
        fansCount = detail.fansCount;
        // If the viewer follows but the count reads 0, the count becomes 1 so the viewer is
        // included. A count above 0 is left as reported.
        if (following && fansCount == 0) {
            fansCount = fansCount + 1;
        }
        String fansText = buildFansCountText();
        fansView.setText(fansText);
        flowerView.setVisibility(View.VISIBLE);
        flowerView.setText(CountFormatter.format(detail.flowerCount));

        // A live user gets the sub-channel text and an enter button that uses the detail's sid and
        // ssid. Otherwise the live section falls back to the cached buddy channel data.
        if (detail.isLiving) {
            String channelInfo = String.format(getString(R.string.template_sub_channel), detail
                    .asid);
            liveLayout.setVisibility(View.VISIBLE);
            liveInfoView.setText(channelInfo);
            enterChannelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChannelNavigator.enterChannel(getPageActivity(), detail.sid, detail.ssid,
                            "enter_channel_type_other_profile");
                }
            });
        } else {
            finishIfPaused();
        }
    }

    private String buildFansCountText() {
        // Formats the current fansCount field, so callers must update the field before calling
        // this.
        return getString(R.string.fans_count, CountFormatter.format(fansCount));
    }

    @Override
    public void onChannelGuilds(long u, List<ChannelFavorite> guilds) {
        // Answers for other users are ignored.
        if (u != uid) {
            return;
        }
        // An empty or null list hides the channel section, but the adapter is still given the
        // list.
        if (CollectionUtils.isEmpty(guilds)) {
            channelsLayout.setVisibility(View.GONE);
        } else {
            channelsLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(guilds);
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // Checks each nested level; only complete info for this page's uid updates the header.
        if (buddyInfo == null || buddyInfo.userInfo == null) {
            return;
        }
        if (buddyInfo.userInfo.baseInfo == null) {
            return;
        }
        if (buddyInfo.userInfo.baseInfo.uid != uid) {
            return;
        }
        nickView.setText(buddyInfo.userInfo.baseInfo.nick);
        imIdView.setText(String.valueOf(buddyInfo.userInfo.imId));
        String avatar = AppModel.INSTANCE.imModel().getPortraitUrl(buddyInfo);
        // If there is no portrait URL, falls back to the cached one keyed by the uid cast to int.
        // If both are null or empty, a portrait query is sent and onImUserPortraitAck loads the
        // image when it arrives.
        if (avatar == null) {
            avatar = AppModel.INSTANCE.imModel().getCachedPortraitUrl((int) buddyInfo.userInfo.baseInfo.uid);
        }
        if (!CollectionUtils.isEmpty((CharSequence) avatar)) {
            ImageLoader.loadPortrait(avatarView, avatar);
        } else {
            AppModel.INSTANCE.imModel().queryPortraits(Arrays.asList(new Long[]{buddyInfo.userInfo.baseInfo.uid}));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImQueryUserInfoFail(long l) {

    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> sparseArray) {
        if (sparseArray != null) {
            // Looks up the entry under the uid cast to int, the same key the cached portrait
            // lookup uses. The first string of the pair is what gets loaded into the avatar.
            Pair<String, String> pair = sparseArray.get((int) uid);
            if (pair != null) {
                ImageLoader.loadPortrait(avatarView, pair.first);
            }
        }
    }

    @Override
    public void onImBuddyAdded(TypeInfo.UserInfo userInfo) {
        // Only an added buddy matching this page's uid switches the menu to chat.
        if (userInfo.baseInfo.uid == uid) {
            isBuddy = true;
            updateBuddyMenuTitle();
        }
    }

    @Override
    public void onFollowLiveFail(long l, boolean b) {
        Logger2.e(getPageActivity(), "fail to follow");
    }

    @Override
    public void onFollowLiveResult(Follow data) {
        // Drops results for other profiles, and for follow actions made by any account other than
        // the signed-in one.
        if (data.uid != uid || data.myUid != userModel.getMyUid()) {
            return;
        }
        // result 1 means success. followType 1 turns following on; any other value turns it off.
        // The count moves only when the state actually changes. For example, following=false with
        // fansCount=4 plus a follow result gives following=true and fansCount=5, while a repeated
        // follow result leaves both unchanged.
        boolean success = data.result == 1;
        if (success) {
            if (data.followType == 1 && !following) {
                following = true;
                fansCount = fansCount + 1;
                ToastUtil.show(getPageActivity(),
                        getString(R.string.follow_hint));
            } else if (following && data.followType != 1) {
                following = false;
                // Keeps the count from going below zero.
                if (fansCount > 0) {
                    fansCount = fansCount - 1;
                }
                ToastUtil.show(getPageActivity(),
                        getString(R.string.cancel_follow_hint));
            }
            bindFollowButton(following);
            fansView.setText(buildFansCountText());
        } else {
            // The failure toast depends on the state before the attempt: a failed unfollow while
            // following, otherwise a failed follow.
            if (following) {
                ToastUtil.show(getPageActivity(),
                        getString(R.string.cancel_follow_fail));
            } else {
                ToastUtil.show(getPageActivity(),
                        getString(R.string.follow_fail));
            }
        }
    }

    @Override
    public void onImQueryUserImidAck(Map<Long, Long> map) {
        // Shows only the entry for this page's uid and ignores the rest of the map.
        if (map.get(uid) != null) {
            imIdView.setText(String.valueOf(map.get(uid)));
        }
    }

    /**
     * If the cached buddy has channel data with a positive sid, shows that channel in the live
     * section with an enter button; otherwise hides the section. It runs from onCreate, and from
     * onResult when the user is not live.
     */
    public void finishIfPaused() {
        final TypeInfo.BuddyInfo buddy = AppModel.INSTANCE.imModel().getBuddyInfo(uid);
        if (buddy != null && buddy.channelData != null && buddy.channelData.sid > 0) {
            liveInfoView.setText(getString(R.string.now_online_without_channel,
                    buddy.channelData.sid, buddy.channelData.description));
            liveLayout.setVisibility(View.VISIBLE);
            enterChannelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChannelNavigator.enterChannel(DetailActivity.this, buddy.channelData.sid,
                            buddy.channelData.sid,
                            "enter_channel_type_other_profile");
                }
            });
        } else {
            liveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the guild by row id rather than position, and ignores a null item or one whose
        // sid is 0.
        ChannelFavorite item = adapter.getItem((int) id);
        if (item == null || item.getSid() == 0) {
            return;
        }
        ChannelNavigator.enterChannel(this, item.getSid(), item.getSid(),
                "enter_channel_type_other_profile");
    }
}
