/*
 * Shows another user's profile: a header with portrait, nickname, number, flower and fan counts, a
 * follow button and a live-channel entry, above a list of that user's channels, plus a menu entry
 * that opens a chat or starts adding the user as a buddy. onCreate first reads the uid and builds
 * the views, then looks up services through ComMgrImpl, requests the personal detail and registers
 * twelve event subscriptions, which onDestroy releases. Data arrives asynchronously. The detail
 * callback fills counts, follow state and live state, user-info events fill name and portrait, and
 * PkEvent fills the channel list. Buddy events drive a chain of toasts, input dialogs and
 * follow-up requests sent through groupListener.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyUpdateRes;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.a.velrilor.basesdk.im.group.message.UidCount;
import com.yy.a.velrilor.basesdk.im.group.message.UidFlag;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.login.event.ChannelListEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mine.adapter.ChannelAdapter;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.TextFormatter;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.a.velrilor.widget.dialog.InputDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the list's row click listener and as the adapter's delete listener, so row taps and
 * deletions are routed back to this activity.
 */
public class DetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ChannelAdapter.OnDeleteListener {

    /**
     * Uid of the profile shown, read from the "detail_uid" intent extra with 0 when absent. Every
     * request, cache lookup and follow-result filter is keyed on it.
     */
    private long detailUid;
    private TextView followButton;
    private TextView flowerView;
    private View channelLayout;
    private AppConfigService personalDetailService;
    private TextView fansCountView;
    /**
     * Fan count shown in fansCountView. refreshFansCount seeds it from personalDetail, then each
     * successful follow result moves it by one, and an unfollow never takes it below 0.
     */
    private int fansCount;
    private TextView liveSidView;
    /**
     * Whether the current user follows detailUid, as last reported by the detail or by a follow
     * result. The follow button always requests the opposite of this value.
     */
    private boolean following;
    private TextView toLiveText;
    private View toLiveLayout;
    private ImageView portraitView;
    private TextView titleView;
    private TextView imidView;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateConversationTitle checks it
     * before use.
     */
    private MenuItem conversationMenuItem;
    /**
     * Last detail delivered by fetchPersonalDetail. The live-channel click listener reads it when
     * the click happens, not when the listener is installed.
     */
    private PersonalDetail personalDetail;

    private ChannelService channelService;

    private PersonalCallback personalManager;

    private EventBus eventBus5;

    UserInfo userInfo;

    private LoginApi userInfoManager;

    private EntLiveRepository followManager;
    private ImCallback imService;
    private GroupListener groupListener;
    private GroupDao buddyChecker;
    private ChannelAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActionBar must run before canLockScreen, because canLockScreen reads detailUid and
        // its callbacks write to the header views and adapter that setupActionBar creates.
        setContentView(R.layout.layout_list_view);
        setupActionBar();
        canLockScreen();
    }

    /**
     * One slot for each subscription made in canLockScreen, indices 0 through 11. onDestroy passes
     * the whole array to unsubscribe.
     */
    private Disposable[] subscriptions6 = new Disposable[12];

    /**
     * Reads the target uid, inflates the profile header, and attaches the header and the channel
     * adapter to the list. It also wires the follow button, which only sends a request; the
     * visible state changes later in onFollowResult.
     */
    private void setupActionBar() {
        detailUid = getIntent().getLongExtra("detail_uid", 0L);
        View headerView = getLayoutInflater().inflate(R.layout.layout_detail_header_view,null);

        portraitView = (ImageView) headerView.findViewById(R.id.iv_portrait);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        imidView = (TextView) headerView.findViewById(R.id.tv_imid);
        flowerView = (TextView) headerView.findViewById(R.id.tv_flower);
        followButton = (TextView) headerView.findViewById(R.id.tv_follow_state);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_fans_count);
        liveSidView = (TextView) headerView.findViewById(R.id.tv_live_sid);
        toLiveText = (TextView) headerView.findViewById(R.id.tv_to_live);
        toLiveLayout = headerView.findViewById(R.id.rl_to_live);
        channelLayout = headerView.findViewById(R.id.tv_channel);
        adapter = new ChannelAdapter(this,0,this);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The header is added before setAdapter, so list positions count it as row 0 and adapter
        // rows start at position 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followManager is assigned in canLockScreen after this listener is set, but a
                // click can only arrive after onCreate has finished. following is not flipped
                // here. If the request fails, onError does nothing, so the button and count keep
                // their old state.
                followManager.setFollow(detailUid, !following, new ErrorAwareCallback<Follow>() {
                    @Override
                    public void onSuccess(Follow follow) {
                        onFollowResult(follow);
                    }

                    @Override
                    public void onError(int error, String message) {
                    }
                });
            }
        });


    }

    /**
     * Looks up each service by numeric id and interface, requests the profile detail, and
     * registers the event subscriptions. The order matters: the subscriptions must exist before
     * the onFollowChanged call and the cache check at the end, so the handlers are ready for what
     * follows.
     */
    private void canLockScreen() {
        channelService = ComMgrImpl.getInstance().getComponentById(2,ChannelService.class);
        personalDetailService = ComMgrImpl.getInstance().getComponentById(7,AppConfigService.class);
        personalManager = ComMgrImpl.getInstance().getComponentById(6,PersonalCallback.class);
        eventBus5 = ComMgrImpl.getInstance().getComponentById(3,EventBus.class);
        userInfoManager = ComMgrImpl.getInstance().getComponentById(2,LoginApi.class);

        followManager = ComMgrImpl.getInstance().getComponentById(101,EntLiveRepository.class);

        imService = ComMgrImpl.getInstance().getComponentById(102,ImCallback.class);
        groupListener = ComMgrImpl.getInstance().getComponentById(102,GroupListener.class);
        buddyChecker = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);



        // The detail fills the flower count, follow button, fan count and live entry. On error,
        // nothing in the header is updated.
        personalDetailService.fetchPersonalDetail(detailUid, LoginGuard.getBlockedDuration(), new ErrorAwareCallback<PersonalDetail>() {
            @Override
            public void onSuccess(PersonalDetail personalDetail) {
                showPersonalDetail(personalDetail);
            }

            @Override
            public void onError(int error, String message) {
            }
        });
        // Ignores the event's contents: it reads the channels cached for detailUid and hands them
        // to channelService. The list itself is shown only when a PkEvent of type 2 arrives.
        subscriptions6[0] = eventBus5.subscribe(ChannelListEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((ChannelListEvent) o);
            }
            public void handleEvent(ChannelListEvent event) throws Exception {
                List<ChannelListBean> personalList = personalManager.getPersonalDetailCache().getChannelsById(detailUid);
                channelService.setMicList(personalList, 2);
            }
        }, true);
        subscriptions6[1] = eventBus5.subscribe(PkEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((PkEvent) o);
            }
            public void handleEvent(PkEvent event) throws Exception {
                // Only type 2 events carry this profile's channel list. Sorting is done in place,
                // so the event's own list is reordered before it reaches the adapter.
                if (event.type == 2) {
                    List<ChannelListBean> buddyList = event.list;
                    // A null or empty list hides the channel section header, and the adapter is
                    // still given that list, which clears any rows shown before.
                    if (CollectionUtils.isEmpty(buddyList)) {
                        channelLayout.setVisibility(View.GONE);
                    }else{
                        channelLayout.setVisibility(View.VISIBLE);
                        Collections.sort(buddyList, sortComparator);
                    }
                    adapter.setItems(buddyList);
                }
            }
        }, true);
        subscriptions6[2] = eventBus5.subscribe(UserInfoMapEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((UserInfoMapEvent) o);
            }
            public void handleEvent(UserInfoMapEvent event) throws Exception {
                // Re-reads the cached user info whenever the user-info map changes, because the
                // event itself is not inspected.
                getMaintainerService();
            }
        }, true);
        subscriptions6[3] = eventBus5.subscribe(MyFollowEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((MyFollowEvent) o);
            }
            public void handleEvent(MyFollowEvent event) throws Exception {
            }
        }, true);
        // 添加好友策略
        subscriptions6[4] = eventBus5.subscribe(BuddyTacticsVerifyRes.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((BuddyTacticsVerifyRes) o);
            }
            public void handleEvent(BuddyTacticsVerifyRes event) throws Exception {
                onBuddyTacticsVerify(event);
            }
        }, true);// add friend
        // Subscriptions 4 to 11 route the buddy-adding replies to the handlers below. Each one
        // casts the event and forwards it without filtering by uid.
        subscriptions6[5] = eventBus5.subscribe(AddBuddyVerifyRes.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((AddBuddyVerifyRes) o);
            }
            public void handleEvent(AddBuddyVerifyRes event) throws Exception {
                onAddBuddyVerifyResult(event);
            }
        }, true);
        subscriptions6[6] = eventBus5.subscribe(BuddyUpdateRes.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((BuddyUpdateRes) o);
            }
            public void handleEvent(BuddyUpdateRes event) throws Exception {
                onAddBuddyAck(event);
            }
        }, true);
        subscriptions6[7] = eventBus5.subscribe(MemberRoleQuery.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((MemberRoleQuery) o);
            }
            public void handleEvent(MemberRoleQuery event) throws Exception {
                onSearchByFriendScoreResult(event);
            }
        }, true);
        subscriptions6[8] = eventBus5.subscribe(MemberRoleUpdate.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((MemberRoleUpdate) o);
            }
            public void handleEvent(MemberRoleUpdate event) throws Exception {
                onSearchByScoreResult(event);
            }
        }, true);
        subscriptions6[9] = eventBus5.subscribe(UidFlag.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((UidFlag) o);
            }
            public void handleEvent(UidFlag event) throws Exception {
                onAnswerByQuestionResult(event);
            }
        }, true);
        subscriptions6[10] = eventBus5.subscribe(QuestionAddBuddyRes.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((QuestionAddBuddyRes) o);
            }
            public void handleEvent(QuestionAddBuddyRes event) throws Exception {
                onAddBuddyByQuestionResult(event);
            }
        }, true);
        subscriptions6[11] = eventBus5.subscribe(UidCount.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((UidCount) o);
            }
            public void handleEvent(UidCount event) throws Exception {
                onAddFriendResult(event);
            }
        }, true);

        personalManager.onFollowChanged(detailUid);
        // If the user info is already cached, the header is filled now instead of waiting for a
        // UserInfoMapEvent.
        if(userInfoManager.findUserInfo(detailUid) != null){
            getMaintainerService();
        }

    }

    private void getMaintainerService() {
        // Returns without changing anything while the cache has no entry for detailUid. Otherwise
        // it fills name, number and portrait, then refreshes the list rows.
        userInfo = userInfoManager.findUserInfo(detailUid);

        if (userInfo != null) {
            titleView.setText(userInfo.nickName);
            imidView.setText(String.valueOf(userInfo.yyno));
            ImageLoader2.loadDefaultHead(getHostActivity(),userInfo.customLogo,portraitView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the detail first, because refreshFansCount and the live click listener both read the
     * field, not the parameter.
     */
    private void showPersonalDetail(PersonalDetail personalDetail) {
        this.personalDetail = personalDetail;
        flowerView.setVisibility(View.VISIBLE);
        flowerView.setText(TextFormatter.formatCount(personalDetail.flowerCount));
        // Only an isFollow of 1 counts as following; any other value shows the follow button in
        // its not-following state.
        following = personalDetail.isFollow == 1;
        updateFollowButton(following);

        // Must run after following is set, since refreshFansCount reads it.
        refreshFansCount();
        // The living branch shows the channel label built from asid, and its click enters the
        // channel with sid and ssid. Any other isLiving value goes to updateToLive, which then
        // hides the entry.
        if (personalDetail.isLiving == 1) {
            String liveIdText = String.format(getString(R.string.living_channel), personalDetail.asid);
            toLiveLayout.setVisibility(View.VISIBLE);
            liveSidView.setText(liveIdText);
            toLiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelNavigator.enterChannel(getHostActivity(), DetailActivity.this.personalDetail.sid, DetailActivity.this.personalDetail.ssid, "enter_channel_type_other_profile");
                }
            });
        } else {
            updateToLive(personalDetail);
        }
    }

    /**
     * Formats fansCount with TextFormatter and inserts the result into the fans_count string
     * resource.
     */
    private String buildFansCountText() {
        String text = TextFormatter.formatCount(fansCount);
        text = ResourceUtil.getFormattedString(R.string.fans_count, text);
        return text;
    }




    /**
     * A null detail, or any isLiving other than 1, hides the live entry. The living case installs
     * a listener that enters the channel with asid and sid.
     */
    public void updateToLive(final PersonalDetail personalDetail) {
        if (personalDetail != null  && personalDetail.isLiving == 1) {
            toLiveLayout.setVisibility(View.VISIBLE);
            toLiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelNavigator.enterChannel(DetailActivity.this, personalDetail.asid,
                            personalDetail.sid, "enter_channel_type_other_profile");
                }
            });
        } else {
            toLiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the menu title from whether buddyChecker knows a group for detailUid. A missing
     * buddyChecker is treated as no group, so the title reads add_buddy.
     */
    private void updateConversationTitle() {
        if (conversationMenuItem == null) {
            return;
        }
        if (buddyChecker == null || !buddyChecker.isGroupExists(detailUid)) {
            conversationMenuItem.setTitle(R.string.add_buddy);
        } else {
            conversationMenuItem.setTitle(R.string.start_conversation);
        }
    }

    /**
     * Applies the result of a follow request to the local state. It only changes the count when
     * the reported type disagrees with the current state, so a repeated result cannot count twice.
     */
    private void onFollowResult(Follow follow) {
        // Ignores results meant for another profile. It also requires myUid to equal the value
        // from getUid(), so results from another session are dropped.
        if (follow.liveUid != detailUid || follow.myUid != userInfoManager.getUid()) {
            return;
        }
        if (follow.result == 1) {
            // Example: with following false, fansCount 5 and followType 1, the state becomes
            // following and the count 6. A second identical result fails the !following check and
            // changes nothing.
            if (follow.followType == 1 && !following) {
                following = true;
                fansCount += 1;
                ToastUtil.showLongToast(getHostActivity(), getString(R.string.succeed_to_follow));
            } else if (following && follow.followType != 1) {
                following = false;
                // Example: unfollowing when fansCount is already 0 leaves it at 0 rather than -1.
                if (fansCount > 0) {
                    fansCount -= 1;
                }
                ToastUtil.showLongToast(getHostActivity(),getString(R.string.succeed_to_unfollow));
            }

            // The button and count are redrawn on every successful result, even when neither
            // branch above changed anything.
            updateFollowButton(following);
            fansCountView.setText(buildFansCountText());
        } else {
            // following is still the pre-request state here, so a failure while following means
            // the unfollow failed.
            String message = following ? getString(R.string.fail_to_unfollow) : getString(R.string.fail_to_follow);
            ToastUtil.showLongToast(getHostActivity(), message);
        }
    }

    /**
     * Makes the button visible and picks its label and background from the flag: unfollow on gray
     * when following, follow on orange otherwise.
     */
    private void updateFollowButton(boolean follow) {
        followButton.setVisibility(View.VISIBLE);
        if (follow) {
            followButton.setText(R.string.unfollow);
            followButton.setBackgroundResource(R.drawable.gray_rounded_corner);
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.orange_rounded_corner);
        }
    }

    /**
     * Does nothing until a detail has arrived. Example: the detail reports 0 fans while following
     * is true, so the count shows 1, which counts the current user's own follow.
     */
    private void refreshFansCount() {
        if (personalDetail != null) {
            fansCount = personalDetail.fansCount;
            if (following && fansCount == 0) {
                fansCount += 1;
            }
            String fansCountText = buildFansCountText();
            fansCountView.setText(fansCountText);
        }
    }

    private void onAddFriendResult(UidCount res) {
        // The same string resource is used for the notice title and message. The menu title is
        // refreshed afterwards so it can switch once buddyChecker knows the group.
        showNoticeById(R.string.succeed_to_add_friends, R.string.succeed_to_add_friends);
        updateConversationTitle();
    }

    /**
     * Maps each known resCode to a toast or notice. 304 shows nothing, and any code not listed is
     * treated as a failure.
     */
    private void onAddBuddyVerifyResult(AddBuddyVerifyRes event) {
        int resCode = event.resCode;
        long pairUid = event.uid;
        Logger.debug(this, "onReqAddBuddyVerifyRes resCode=" + resCode);
        if (resCode == 202) {
            ToastUtil.showLongToast(this, "成功添加好友,等待对方确认");
        } else if (resCode == 303) {
            ToastUtil.showLongToast(this, "您的账号还未绑定手机，不可继续添加好友！");
        } else if (resCode == 304) {
        } else if (resCode == 305) {
            showNoticeById(R.string.fail_to_add_buddy, R.string.buddy_reject_all);
        } else {
            // On an unlisted code, the "validation_type" preference is set to true before the
            // failure toast is shown.
            AppPrefs.getInstance(this).putBoolean2("validation_type", true);
            ToastUtil.showLongToast(this, "添加好友失败");
        }
    }

    /**
     * Shows a toast with the required score taken from event.level only when enabled is false. An
     * enabled result shows nothing.
     */
    private void onSearchByScoreResult(MemberRoleUpdate event) {
        boolean isok = event.enabled;
        int score = event.level;
        Logger.debug(this, "zs -- onSearchAddBuddyByJiFenRes ,isok , score= " + isok +  " score= " + score);
        if (!isok) {
            ToastUtil.showLongToast(this,"对方要求至少"+score+"积分才可加好友");
        }
    }

    /**
     * Only an enabled result shows the waiting-for-confirmation toast and refreshes the rows. A
     * disabled result is only logged.
     */
    private void onSearchByFriendScoreResult(MemberRoleQuery event) {
        boolean isok = event.enabled;
        Logger.debug(this, "zs -- onSearchAddBuddyByScoreRes ,isok , score= " + isok +  " score= " + event.level);
        if (isok) {
            ToastUtil.showLongToast(this,"添加好友成功，等待对方确认");
            adapter.notifyDataSetChanged();
        }
    }

    private void onAddBuddyByQuestionResult(QuestionAddBuddyRes event) {
        boolean isok = event.ok;
        // A resCode of 4 shows its own toast, and the isok toast below still follows it.
        if (event.resCode == 4) {
            ToastUtil.showLongToast(this, "验证失败");
        }
        Logger.debug(this, "zs -- onReqAddBuddyByQuestionRes isOK " + isok);
        // The toast depends only on event.ok. The list is refreshed in both cases.
        if (!isok) {
            ToastUtil.showLongToast(this, "回答问题不正确，添加好友失败");
        } else {
            ToastUtil.showLongToast(this, "回答问题正确,等待对方确认");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs every reply, but shows a toast only when the flag is false.
     */
    private void onAnswerByQuestionResult(UidFlag event) {
        long friendId = event.uid;
        boolean isOk = event.flag;
        Logger.info(this, " onAnswerByQuestionRes friendId = " + friendId + " isOk = " + isOk);
        Logger.debug(this, "zs -- onAnswerByQuestionRes isOK " + isOk);
        if (!isOk) {
            ToastUtil.showLongToast(this, "回答问题错误");
        }
    }

    /**
     * Unpacks the strategy reply and dismisses the progress dialog before handleAddStrategy can
     * open an input dialog. The extra field is passed on as the answer request's question
     * argument.
     */
    private void onBuddyTacticsVerify(BuddyTacticsVerifyRes event) {
        long pairUid = event.uid;
        int strategy = event.strategy;
        int achievement = event.extra;
        String question = event.question;
        String key = event.key;
        String imgData = event.imgData;
        Logger.debug(this, "onGetBuddyTacticsVerify -- MySearchAddFragment Strategy = " + strategy + " key " + key + " imgData " + imgData + ", this = " + this);
        //添加进度结束
        DialogControl.INSTANCE.dismiss();
        handleAddStrategy(pairUid, strategy, achievement, question, key, imgData);
    }

    /**
     * Turns the strategy into an action. Case 1 shows a toast, 3 sends sendVerifyRequest, 4 sends
     * sendAnswerRequest, and 5 sends sendAddBuddyRequest, each after an input dialog where one
     * applies. The listed rejection and limit codes show fixed toasts, 303 and 304 show nothing,
     * and any other code shows the unknown-error toast.
     */
    private void handleAddStrategy(final long pairUid, int strategy, final int achievement, String question, final String key, String imgData) {
        // key must not be null here, because equalsIgnoreCase is called on it. The image dialogs
        // are used only when key compares unequal to the empty string and imgData is non-null, and
        // imgData is then converted with getBytes for the dialog.
        boolean verifyEnable = (!key.equalsIgnoreCase("") && imgData != null);
        switch (strategy) {
            case 301:
                ToastUtil.showLongToast(this,"请求过快，请稍后再试");
                break;
            case 761:
                ToastUtil.showLongToast(this,"对方拒绝添加好友");
                break;
            // Asks for a verification message. In the image dialog the first field goes out as
            // header and the second as question. In the plain dialog the single field is the
            // header and question is sent empty. key always fills the entry argument.
            case 1:
                if (verifyEnable) {
                    InputDialogs.showFlaggedInputDialog(true, getString(R.string.verify_adding_message),
                            imgData.getBytes(), new InputDialog.DoubleInputListener() {

                        @Override
                        public void onConfirm(String title, String message) {
                            sendAddBuddyRequest(pairUid, 1, title, key, message);
                        }

                        @Override
                        public void onCancel() {}
                    });
                } else {
                    InputDialogs.showInputDialog(getString(R.string.verify_adding_message), new InputDialog.SingleInputListener() {

                        @Override
                        public void onConfirm(String message) {
                            sendAddBuddyRequest(pairUid, 1, message, key, "");
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
                break;

            case 2:
                ToastUtil.showLongToast(this,"对方拒绝添加好友");
                break;
            case 3:
                Logger.debug(this, "zs-- onRequestAddFriendStrategy UI_CHECKJIFEN ");
                // Sends the key and image data through sendVerifyRequest without showing any
                // dialog.
                sendVerifyRequest(pairUid, key, imgData);
                break;
            case 4:
                Logger.debug(this, "zs-- onRequestAddFriendStrategy UI_CHECKQUESTION question " + question);
                // Shows the question in the dialog title. Only the first input field is sent as
                // the answer, together with the achievement value from the reply.
                if (verifyEnable) {
                    InputDialogs.showFlaggedInputDialog(true, getString(R.string.answer_adding_title, question), imgData.getBytes(), new InputDialog.DoubleInputListener() {
                        @Override
                        public void onConfirm(String header, String entry) {
                            sendAnswerRequest(pairUid, achievement, header);
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    InputDialogs.showInputDialog(getString(R.string.answer_adding_title, question), new InputDialog.SingleInputListener() {
                        @Override
                        public void onConfirm(String payload) {
                            sendAnswerRequest(pairUid, achievement, payload);
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case 5:
                // With image data, the user's input is sent as question and header is left empty.
                // Without it, the request goes out at once with both empty.
                if (verifyEnable) {
                    InputDialogs.showBinaryInputDialog(getString(R.string.verify_adding_message),
                            imgData.getBytes(), new InputDialog.SingleInputListener() {
                        @Override
                        public void onConfirm(String message) {
                            sendAddBuddyRequest(pairUid, 1, "", key, message);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    sendAddBuddyRequest(pairUid, 1, "", key, "");
                }
                break;
            case 303:
            case 304:
                break;
            // 操作过于频繁
            case 305:
                ToastUtil.showLongToast(this,"操作过于频繁\n24小时内不允许添加好友");
                break;
            case 511:
                ToastUtil.showLongToast(this,"本人好友总数已达到上限");
                break;
            case 512:
                ToastUtil.showLongToast(this,"对方好友总数已达到上限");
                break;
            case 510:
                ToastUtil.showLongToast(this,"本人今天添加好友过多, 需要用户第二天再添加");
                break;
            default:
                ToastUtil.showLongToast(this,"未知错误");
                break;
        }
    }

    /**
     * Each of these request helpers forwards its arguments unchanged to one groupListener method.
     * If groupListener is null, the call does nothing.
     */
    public void sendAddBuddyRequest(long friendId, int type, String header, String entry, String question) {
        if (groupListener != null) {
            groupListener.onMemberInfo(friendId, type, header, entry, question);
        }
    }

    public void checkMaintainerNotice(long userId) {
        if (groupListener != null) {
            groupListener.onOffline(userId);
        }
    }

    public void sendAnswerRequest(long yyid, int question, String answer) {
        if (groupListener != null) {
            groupListener.onKicked(yyid, question, answer);
        }
    }

    public void sendVerifyRequest(long yyid, String type, String password) {
        if (groupListener != null) {
            groupListener.onNickChanged(yyid, type, password);
        }
    }

    private void showNotice(String title, String message) {
        DialogControl.INSTANCE.showNotice(message);
    }

    /**
     * Resolves both string ids and passes them to showNotice.
     */
    private void showNoticeById(int titleId, int messageId) {
        String title = getString(titleId);
        String message = getString(messageId);
        showNotice(title, message);
    }


    /**
     * Builds a submenu with an empty title whose own item carries the icon_more icon, and adds the
     * conversation entry (id 1, order 1) as its first child. The title is set immediately, and
     * refreshed again each time the overflow item is clicked. The click handler returns false, so
     * the menu still opens normally.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu("");
        conversationMenuItem = subMenu.add(Menu.NONE, 1, 1, R.string.start_conversation);
        conversationMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateConversationTitle();


        MenuItem more = subMenu.getItem();
        more.setIcon(R.drawable.icon_more);
        more.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
                | MenuItem.SHOW_AS_ACTION_ALWAYS);
        more.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                updateConversationTitle();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.NONE && LoginGuard.checkLogin(getHostActivity())) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            // Without a known group, checkMaintainerNotice is sent through groupListener. With a
            // group, the chat screen opens for detailUid.
            case 1: {
                if (buddyChecker == null || !buddyChecker.isGroupExists(detailUid)) {
                    checkMaintainerNotice(detailUid);
                } else {
                    ImChatActivity.start(getHostActivity(), detailUid);
                }
                break;
            }

            case 3:
                ToastUtil.showLongToast(getHostActivity(), getString(R.string.report_succeed));
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Looks the item up by the row id l, not by the position i, which counts the header row.
        ChannelListBean bean = adapter.getItem((int) l);
        // Rows with a null bean or a sid of 0 are ignored. Other rows enter the channel with 0 as
        // the second id.
        if (bean != null && bean.sid != 0) {
            ChannelNavigator.enterChannel(DetailActivity.this, bean.sid,0, "enter_channel_type_other_profile");
        }
    }

    @Override
    public void onDelete(ChannelListBean bean) {

    }

    /**
     * Puts null entries first, then orders by role, highest first. Example: for roles 3 and 1,
     * compare returns 1 - 3 = -2, so the bean with role 3 sorts ahead.
     */
    private Comparator<ChannelListBean> sortComparator = new Comparator<ChannelListBean>() {
        @Override
        public int compare(ChannelListBean o1, ChannelListBean o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null && o2 != null) {
                return -1;
            }else if (o2 == null && o1 != null) {
                return 1;
            }
            return o2.role - o1.role;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all twelve subscriptions, so events are no longer delivered to this activity
        // after it is destroyed.
        eventBus5.unsubscribe(subscriptions6);
    }

    private void onAddBuddyAck(BuddyUpdateRes event) {

    }

}
