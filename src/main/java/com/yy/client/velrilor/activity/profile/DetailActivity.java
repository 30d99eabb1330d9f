/*
 * Shows another user's profile: avatar, nickname, IM id, flowers, fans, follow state, a live or
 * owned channel, and a list of guild channels. onCreate reads the target uid from the intent. For
 * anything the settings and channel managers already cache, it calls the same callback methods
 * that later handle server replies, and it requests what is missing. Each callback checks that the
 * reply concerns this page's uid before changing views. The options menu offers chat or add-buddy,
 * follow or unfollow, and report behind a guest login check. The follow button's state comes from
 * onResult and onFollowLiveResult.
 */
package com.yy.client.velrilor.activity.profile;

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
import com.yy.androidlib.di.InjectBean;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.appmodel.util.NumberUtil;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.widget.ToastUtil;
import com.yy.velrilor.util.ImageLoader;
import com.yy.velrilor.util.LoginGuard;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail of a user
 */
public class DetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ChannelCallback.MyGuilds, ImCallback.ImBuddyAddedCallback, ImCallback.ImQueryUserImidAckCallback, ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImUserPortraitAckCallback, LiveCallback.FollowLive, LiveCallback.PersonalDetails {
    /**
     * Intent extra keys. EXTRA_UID holds the viewed user's uid as a long.
     */
    public static final String EXTRA_UID = "detail_uid";
    public static final String EXTRA_CAN_UNFOLLOW = "detail_can_unfollow";

    /**
     * Non-zero ids, so onOptionsItemSelected applies the guest check to each of these actions;
     * Menu.NONE is 0.
     */
    private static final int MENU_CHAT = 1;
    private static final int MENU_FOLLOW = 2;
    private static final int MENU_REPORT = 3;

    @InjectBean
    AppLoginManager userSession;

    private ImageView avatarView;
    private TextView nickView;
    private TextView imIdView;
    private TextView flowersView;
    private TextView followButton;
    private TextView fansView;
    private TextView channelView;
    private TextView channelLink;
    private View liveSection;
    private View guildsSection;
    private ChannelListAdapter guildAdapter;

    /**
     * The viewed user's uid, 0 when the intent has no extra. Every callback compares against it.
     */
    long uid;
    /**
     * True only when a live is current and belongs to a different user; it controls whether the
     * follow button is visible.
     */
    private boolean isOtherLive;
    private MenuItem buddyMenuItem;
    private MenuItem followMenuItem;
    private boolean isBuddy;
    /**
     * Fan count shown on screen. It is adjusted locally on follow results so no new detail query
     * is needed.
     */
    private int fansCount;
    private boolean isFollowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, because the guild adapter is constructed with this uid.
        uid = getIntent().getLongExtra(EXTRA_UID, 0);
        initViews();
        AppManager.INSTANCE.getContactManager().queryUserInfo(uid);
        TypeInfo.BuddyInfo buddyInfo = AppManager.INSTANCE.getSettingsManager().getBuddyInfo(uid);
        // Cached info is shown at once through the reply handler; the query above may later
        // overwrite it.
        if (buddyInfo != null) {
            onImQueryUserInfoAck(buddyInfo);
        }
        long imId = AppManager.INSTANCE.getSettingsManager().getImId(uid);
        // A cached IM id is wrapped in a one-entry map so the same reply handler can display it.
        if (imId > 0) {
            Map<Long, Long> map = new HashMap<Long, Long>();
            map.put(uid, imId);
            onImQueryUserImidAck(map);
        }
        List<ChannelInfo> guilds = AppManager.INSTANCE.getChannelManager().getGuilds(uid);
        // Cached guilds are shown directly, and only an empty cache triggers a query.
        if (!CollectionUtils.isEmpty(guilds)) {
            onChannelGuilds(uid, guilds);
        } else {
            AppManager.INSTANCE.getChannelManager().queryGuilds(uid);
        }
        // Starts from the cached buddy channel; onResult replaces it when the user is live.
        updateChannelSection();
        isBuddy = AppManager.INSTANCE.getSettingsManager().isBuddy(uid);
        Live live = AppManager.INSTANCE.getContactManager().getLiveSession().getCurrentLive();
        if (live != null) {
            // Without a current live the flag stays false, and the follow button stays invisible.
            isOtherLive = live.uid != uid;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submenu has an empty title; its own item gets the overflow icon below, so the three
        // actions open from that icon.
        SubMenu subMenu = menu.addSubMenu("");
        buddyMenuItem = subMenu.add(Menu.NONE, MENU_CHAT, 1, R.string.action_chat);
        buddyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateBuddyMenuTitle();
        followMenuItem = subMenu.add(Menu.NONE, MENU_FOLLOW, 2, R.string.action_follow);
        followMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The menu's follow title comes from the settings manager, not from the isFollowing field
        // that the button uses.
        updateFollowMenuTitle(AppManager.INSTANCE.getSettingsManager().isFollowing(uid));
        subMenu.add(Menu.NONE, MENU_REPORT, 3, R.string.action_report).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item = subMenu.getItem();
        item.setIcon(R.drawable.ic_menu_white_moreover);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    private void updateBuddyMenuTitle() {
        if (isBuddy) {
            buddyMenuItem.setTitle(R.string.action_chat);
        } else {
            buddyMenuItem.setTitle(R.string.action_buddy);
        }
    }

    private void updateFollowMenuTitle(boolean isFollowing) {
        if (isFollowing) {
            followMenuItem.setTitle(R.string.action_unfollow);
        } else {
            followMenuItem.setTitle(R.string.action_follow);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The submenu's own item has id Menu.NONE, so opening it skips the check. A guest choosing
        // any action is sent to login, and the switch is skipped.
        if (item.getItemId() != Menu.NONE) {
            if (LoginGuard.gotoLoginIfGuest(getPageActivity())) {
                return super.onOptionsItemSelected(item);
            }
        }
        switch (item.getItemId()) {
            case MENU_CHAT:
                if (isBuddy) {
                    NavigationUtil.openImChat(getPageActivity(), uid);
                } else {
                    NavigationUtil.openAddBuddy(getPageActivity(), uid);
                }
                break;
            case MENU_FOLLOW:
                // Toggles through the settings manager and updates the title right away, without
                // waiting for a reply.
                if (AppManager.INSTANCE.getSettingsManager().isFollowing(uid)) {
                    AppManager.INSTANCE.getSettingsManager().unfollow(uid);
                    updateFollowMenuTitle(false);
                    ToastUtil.show(getPageActivity(), getString(R.string.action_unfollow));
                } else {
                    AppManager.INSTANCE.getSettingsManager().follow(uid);
                    updateFollowMenuTitle(true);
                    ToastUtil.show(getPageActivity(), getString(R.string.action_follow));
                }
                break;
            case MENU_REPORT:
                ToastUtil.show(getPageActivity(), getString(R.string.perform_report));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setContentView(R.layout.activity_detail);
        // The header is added above the guild rows, so the profile and the guilds scroll as one
        // list.
        View headerView = getLayoutInflater().inflate(R.layout.view_detail, null);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        nickView = (TextView) headerView.findViewById(R.id.nick);
        imIdView = (TextView) headerView.findViewById(R.id.im_id);
        flowersView = (TextView) headerView.findViewById(R.id.flowers);
        followButton = (TextView) headerView.findViewById(R.id.action_follow);
        fansView = (TextView) headerView.findViewById(R.id.my_fans);
        channelView = (TextView) headerView.findViewById(R.id.channel_tip);
        channelLink = (TextView) headerView.findViewById(R.id.action_enter);
        liveSection = headerView.findViewById(R.id.channel_section);
        guildsSection = headerView.findViewById(R.id.guilds_section);
        // The adapter starts with no items until onChannelGuilds supplies them.
        guildAdapter = new ChannelListAdapter(uid, null);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.addHeaderView(headerView);
        listView.setAdapter(guildAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onFail() {
        LogUtil.error(getPageActivity(), "fail to query detail");
    }

    /**
     * Each call replaces the click listener with one that holds the current follow state.
     */
    private void updateFollowButton(boolean isFollowing) {
        followButton.setVisibility(isOtherLive ? View.VISIBLE : View.INVISIBLE);
        if (isFollowing) {
            followButton.setText(R.string.followed_recently);
            followButton.setBackgroundResource(R.drawable.btn_activation_selector);
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.btn_yellow_selector);
        }
        followButton.setOnClickListener(new ToggleClickListener(this, isFollowing));
    }

    @Override
    public void onResult(PersonalDetail detail) {
        isFollowing = detail.isFollow;
        updateFollowButton(isFollowing);
        fansCount = detail.fansCount;
        // A followed user reported with 0 fans is shown with 1, which counts the current user;
        // otherwise the reported count is used.
        if (isFollowing && fansCount == 0) {
            fansCount += 1;
        }
        String fans = fansText();
        fansView.setText(fans);
        flowersView.setVisibility(View.VISIBLE);
        flowersView.setText(NumberUtil.format(detail.flowerCount));
        // A live user shows the live channel; otherwise the section falls back to the cached buddy
        // channel or hides.
        if (detail.isLiving) {
            String text = String.format(getString(R.string.user_channel_hint), detail.asid);
            liveSection.setVisibility(View.VISIBLE);
            channelView.setText(text);
            channelLink.setOnClickListener(new EnterChannelListener(this, detail));
        } else {
            updateChannelSection();
        }
    }

    private String fansText() {
        return getString(R.string.user_field_fans, NumberUtil.format(fansCount));
    }

    @Override
    public void onChannelGuilds(long uid, List<ChannelInfo> guilds) {
        // An empty list hides the section but is still passed to the adapter, which clears old
        // rows.
        if (uid == this.uid) {
            if (CollectionUtils.isEmpty(guilds)) {
                guildsSection.setVisibility(View.GONE);
            } else {
                guildsSection.setVisibility(View.VISIBLE);
            }
            guildAdapter.setItems(guilds);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
        // do nothing
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        if (buddyInfo != null && buddyInfo.userInfo.baseInfo.uid == uid) {
            nickView.setText(buddyInfo.userInfo.baseInfo.nick);
            imIdView.setText(String.valueOf(buddyInfo.userInfo.imId));
            // Avatar lookup order: the URL from the buddy info, then a lookup by id. With neither,
            // portraits are requested, and the reply arrives in onImUserPortraitAck.
            String url = AppManager.INSTANCE.getSettingsManager().getAvatarUrl(buddyInfo);
            if (url == null) {
                url = AppManager.INSTANCE.getSettingsManager().getAvatarUrlById((int) buddyInfo.userInfo.baseInfo.uid);
            }
            if (url != null) {
                ImageLoader.loadAvatar(avatarView, url);
            } else {
                AppManager.INSTANCE.getSettingsManager().requestPortraits(Arrays.asList(buddyInfo.userInfo.baseInfo.uid));
            }
            this.guildAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImUserPortraitAck(SparseArray<Pair<String, String>> result) {
        if (result != null) {
            // Results are keyed by the uid cast to int; the first string of the pair is loaded as
            // the avatar URL.
            Pair<String, String> pair = result.get((int) this.uid);
            if (pair != null) {
                ImageLoader.loadAvatar(avatarView, pair.first);
            }
        }
    }

    @Override
    public void onImBuddyAdded(TypeInfo.UserInfo userInfo) {
        if (userInfo.baseInfo.uid == uid) {
            // Once the user becomes a buddy, the menu item switches from add-buddy to chat.
            isBuddy = true;
            updateBuddyMenuTitle();
        }
    }

    @Override
    public void onFollowLiveFail(long uid, boolean isFollow) {
        LogUtil.error(getPageActivity(), "fail to follow");
    }

    @Override
    public void onFollowLiveResult(Follow follow) {
        // Only replies for this user and the logged-in account count. A result of 1 is handled as
        // success, and a followType of 1 is handled as a follow.
        if (follow.uid == uid && follow.myUid == userSession.getUid()) {
            if (follow.result == 1) {
                // The count changes only when the state really flips, so a repeated reply does not
                // count twice. With 5 fans and not following, a follow reply gives 6, and the same
                // reply again keeps 6.
                if (follow.followType == 1 && !isFollowing) {
                    isFollowing = true;
                    fansCount += 1;
                    ToastUtil.show(getPageActivity(), getString(R.string.toast_follow_successed));
                } else if (isFollowing && follow.followType != 1) {
                    isFollowing = false;
                    // An unfollow never takes the count below 0.
                    if (fansCount > 0) {
                        fansCount -= 1;
                    }
                    ToastUtil.show(getPageActivity(), getString(R.string.toast_unfollow_successed));
                }
                updateFollowButton(isFollowing);
                fansView.setText(fansText());
            } else {
                // The failure toast depends on the current state: when the user is following, the
                // failed action was an unfollow.
                if (isFollowing) {
                    ToastUtil.show(getPageActivity(), getString(R.string.toast_unfollow_error));
                } else {
                    ToastUtil.show(getPageActivity(), getString(R.string.toast_follow_error));
                }
            }
        }
    }


    @Override
    public void onImQueryUserImidAck(Map<Long, Long> imMap) {
        Long imId = imMap.get(uid);
        // A map without this uid leaves the shown IM id unchanged.
        if (imId != null) {
            imIdView.setText(String.valueOf(imMap.get(uid)));
        }
    }

    /**
     * Shows the user's channel from the cached buddy info, or hides the section when there is none.
     */
    public void updateChannelSection() {
        TypeInfo.BuddyInfo buddyInfo = AppManager.INSTANCE.getSettingsManager().getBuddyInfo(uid);
        if (null != buddyInfo && null != buddyInfo.channelData && buddyInfo.channelData.sid > 0) {
            channelView.setText(getString(R.string.user_channel_hint_ex, buddyInfo.channelData.sid, buddyInfo.channelData.description));
            liveSection.setVisibility(View.VISIBLE);
            channelLink.setOnClickListener(new BuddyEnterChannelListener(this,buddyInfo));
        } else {
            liveSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the channel by the row id, not by the list position. A missing channel or a
        // channel id of 0 does nothing; otherwise the id is passed as both channel arguments.
        ChannelInfo info = this.guildAdapter.getItem((int) id);
        if (info != null && info.getId() != 0) {
            NavigationUtil.joinChannelAndTrack(this, info.getId(), info.getId(), "enter_channel_type_other_profile");
        }
    }

}
