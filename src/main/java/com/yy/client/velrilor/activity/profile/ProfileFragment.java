/*
 * Fragment that shows the signed-in user's profile header and wires its entries to click
 * listeners. The header holds the portrait, nickname, experience, level, fans, gender, VIP badge
 * and live indicator. The view is filled once in onCreateView from the buddy model's own info.
 * onResume and login success both rerun the live indicator and login state, while the IM, portrait
 * and VIP callbacks redraw only the parts they affect. A throttled refresh queries a profile gift,
 * whose result arrives through the success or failure callback.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.appmodel.util.LevelUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.activity.channel.pk.LoginGiftDialog;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.duowan.mobile.utils.LogUtil;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ImCallback.ImUpdateMyInfoAckCallback,
    ImCallback.ImUpdateMyPortraitResultCallback, LoginCallback.Result, MessageCallback.LiveNotifyStartCallback,
    PkCallback.ProfileShowGiftView, VipCallback.VipInfo {
    public static final int REQUEST_CODE = 1000;

    private View profileBar; //我的个人信息栏

    private TextView fansCountView;//我的粉丝

    // 个人
    private ImageView portraitView;//头像
    private TextView nickView;//昵称
    private TextView levelView;//等级
    private View loginPromptView;//登陆提示
    private TextView expView;//经验值
    private ImageView liveIcon;//谁正在直播
    ImageView genderIcon;//性别标识
    private View vipBadge;//vip标识

    /**
     * Set at construction from the app manager, so it holds a value before any injection runs. The
     * login-state checks and the IM uid filter read it.
     */
    @InjectBean
    AppLoginManager accountModel = AppManager.INSTANCE.getLiveManager();

    Boolean pkPending = false;
    /**
     * Time of the last accepted refresh in milliseconds. It starts at 0, so the first refresh
     * passes the throttle.
     */
    private long lastRefreshTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mine, container, false);

        portraitView = (ImageView) view.findViewById(R.id.portrait);
        nickView = (TextView) view.findViewById(R.id.nick);
        levelView = (TextView) view.findViewById(R.id.level);
        loginPromptView = view.findViewById(R.id.login_prompt);
        expView = (TextView) view.findViewById(R.id.exp);
        liveIcon = (ImageView) view.findViewById(R.id.live);
        genderIcon = (ImageView) view.findViewById(R.id.gender_icon);
        vipBadge = view.findViewById(R.id.vip_badge);
        profileBar = view.findViewById(R.id.profile_bar);
        fansCountView = (TextView) view.findViewById(R.id.fans_count);
        portraitView.setOnClickListener(new ProfileLoginSwitchListener(this));
        view.findViewById(R.id.nick_layout).setOnClickListener(new ProfileNicknameClickListener(this));
        view.findViewById(R.id.yb_entrance).setOnClickListener(new ProfileMyYbClickListener(this));
        view.findViewById(R.id.my_channel_live).setOnClickListener(new ProfileMyChannelClickListener(this));
        view.findViewById(R.id.my_channel_recent).setOnClickListener(new ProfileChannelRecentClickListener(this));
        view.findViewById(R.id.my_channel_create).setOnClickListener(new ProfileChannelCreateClickListener(this));
        view.findViewById(R.id.setting_entrance).setOnClickListener(new ProfileBaseSettingClickListener(this));
        view.findViewById(R.id.setting_suggestion).setOnClickListener(new ProfileSuggestionClickListener(this));
        view.findViewById(R.id.my_follow).setOnClickListener(new ProfileMyFollowClickListener(this));
        view.findViewById(R.id.vip_container).setOnClickListener(new ProfileVipClickListener(this));
        view.findViewById(R.id.vip_refresh).setOnClickListener(new ProfileRefreshClickListener(this));

        // Fills the header from the cached own info before the view is returned. myInfo must be
        // non-null, because showUserInfo dereferences it directly.
        showUserInfo(AppManager.INSTANCE.getBuddyModel().getMyInfo());
        return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Sends the current live count through the same path as the live-start callback, then
        // reapplies login state. This way the header matches the models on every resume.
        onLiveNotifyStart(AppManager.INSTANCE.getLiveModel().getLiveCount());
        updateLoginState();
    }

    private void updateLoginState() {
        LogUtil.info(this, "updateLoginStateView");
        // Logged-in branch: shows the profile views, hides the prompt and rechecks VIP. Any gender
        // other than Male gets the female icon.
        if (accountModel.hasUserInfo()) {
            genderIcon.setVisibility(View.VISIBLE);
            nickView.setVisibility(View.VISIBLE);
            expView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            profileBar.setVisibility(View.VISIBLE);
            loginPromptView.setVisibility(View.GONE);
            updateVipBadge();
            // hasUserInfo above means the user's info is there.
            if (accountModel.getUserInfo().gender == UserInfo.Gender.Male) {
                genderIcon.setImageResource(R.drawable.male);
            } else {
                genderIcon.setImageResource(R.drawable.female);
            }
        } else {
            // Logged-out branch: nick, experience and level become INVISIBLE and keep their layout
            // space, while gender, the profile bar and the VIP badge become GONE.
            genderIcon.setVisibility(View.GONE);
            nickView.setVisibility(View.INVISIBLE);
            expView.setVisibility(View.INVISIBLE);
            levelView.setVisibility(View.INVISIBLE);
            profileBar.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
            //未登录头像置成默认样式
            portraitView.setImageResource(R.drawable.default_portrait);
            loginPromptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens the login screen and returns false, so a
     * caller can skip an action that needs a login.
     */
    final boolean checkLoginOrPrompt() {
        if (!accountModel.isLoggedIn()) {
            NavigationUtil.openLogin(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Precondition: myInfo, its userInfo and its baseInfo are non-null. Level is derived from
     * experience truncated to int. The fan count comes from the live model, not from myInfo.
     */
    private void showUserInfo(TypeInfo.BuddyInfo myInfo) {
        ImageLoader2.loadDefaultHead(getActivity(), AppManager.INSTANCE.getBuddyModel().getPortraitUrl(myInfo), portraitView);
        nickView.setText(myInfo.userInfo.baseInfo.nick);
        expView.setText(String.format(getString(R.string.mine_exp), (int) myInfo.userInfo.exp));
        int level = LevelUtil.getLevel((int) myInfo.userInfo.exp);
        levelView.setText(String.format(getString(R.string.mine_level), level));
        fansCountView.setText(String.format(getString(R.string.my_fans), AppManager.INSTANCE.getLiveModel().getFansCount()));
    }

    @Override
    public void onLiveNotifyStart(int count) {
        updateLiveStatus(count);
    }

    /**
     * Any positive count shows the live icon, and zero or a negative count hides it. For example,
     * 3 shows it and 0 hides it.
     */
    private void updateLiveStatus(int liveCount) {
        if (liveCount > 0) {
            liveIcon.setVisibility(View.VISIBLE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onImUpdateUserInfoAck(TypeInfo.BuddyInfo myNewInfo) {
        // Updates for other users are ignored, so this path only redraws the logged-in account.
        if (myNewInfo.userInfo.baseInfo.uid == accountModel.getUid()) {
            showUserInfo(myNewInfo);
        }
    }

    @Override
    public void onSuccess(boolean firstLogin) {
        onLiveNotifyStart(AppManager.INSTANCE.getLiveModel().getLiveCount());
        updateLoginState();
    }

    @Override
    public void onError(TypeInfo.LoginResult errorCode, String message) {
        // The message is toasted first. Login state is then redrawn, which shows the login prompt
        // when no user info is present.
        ToastUtil.show(getActivity(), message);
        updateLoginState();
    }

    @Override
    public void onUpdateMyPortraitSuccess() {
        // Skipped when no user info is loaded, so a late success does not replace the default
        // portrait shown while logged out.
        if (accountModel.hasUserInfo()) {
            ImageLoader2.loadDefaultHead(getActivity(), AppManager.INSTANCE.getBuddyModel().getMyPortraitUrl(), portraitView);
        }
    }

    @Override
    public void onUpdateMyPortraitFail() {}

    //显示VipIcon
    private void updateVipBadge() {
        // Checks VIP status for the SDK's own uid, narrowed to int, rather than for the account
        // model's uid.
        if (AppManager.INSTANCE.getVipModel().isVip((int) SelfInfoModel.uid())) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVipInfo(List<UserVipInfo> info) {
        // The list argument is not used; the badge is recomputed from the VIP model.
        updateVipBadge();
    }

    @Override
    public void onVipChange(UserVipInfo info) {
        updateVipBadge();
    }

    //点击刷新时效和时间检测
    final void refreshWithThrottle() {
        // Ignores calls within 1000 ms of the last accepted one. Example: after a call accepted at
        // 5000, a call at 5800 gives 800 and returns. A call at 6001 gives 1001 and queries again.
        if (System.currentTimeMillis() - lastRefreshTime <= 1000) {
            return;
        }
        // The timestamp is stored before the query, so a rapid second tap is dropped even if the
        // first query has not answered yet.
        lastRefreshTime = System.currentTimeMillis();
        AppManager.INSTANCE.getPkModel().queryProfileGift();
    }

    @Override
    public void onProSuccess(String tip) {
        // Shows the returned tip in a gift dialog; the failure path toasts the tip instead.
        new LoginGiftDialog(getActivity(), tip).show();
        pkPending = false;
    }

    @Override
    public void onProFailure(String tip) {
        pkPending = false;
        ToastUtil.show(getActivity(), tip);
    }

}
