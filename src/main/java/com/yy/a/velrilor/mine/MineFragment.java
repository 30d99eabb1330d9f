package com.yy.a.velrilor.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.mine.activity.SrvSettingActivity;
import com.yy.a.velrilor.mine.viewmodel.MineViewModel;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.Disposable;

/**
 * The "mine" tab: the signed-in user's portrait, nick, level, points, VIP and yesterday's
 * experience, and the entries to the user's own screens (balance, recharge, channels, follows,
 * settings, feedback, the shake and the red packet exchange). Signed out it shows the defaults and
 * every entry that needs an account opens the login screen first.
 */
public class MineFragment extends BaseFragment<MineViewModel> {

    private static final String SHAKE_KEY = "shake";
    private static final String EXCHANGE_KEY = "exchange";
    private static final String RED_PACKET_EXCHANGE_URL = "https://m.vip.example/mobile/pages/201603j9/?from=1";

    ImageView portrait;
    TextView nickname;
    TextView level;
    TextView integral;
    TextView vipScore;
    ImageView liveMsgNotice;
    ImageView loginStateView;
    ImageView vipView;
    ImageView beautyIdView;
    LinearLayout llLoginInfo;
    View llLoginUserInfoLine;
    TextView tvYesterExpCount;
    TextView tvSrvSetting;
    View shakeRedPoint;
    View exchangeRedPoint;

    private Unbinder unbinder;
    private LoginApi loginApi;
    private PersonalCallback personalService;
    private AppConfigService configService;
    private EventBus eventBus;
    private final Disposable[] subscriptions = new Disposable[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
        configService = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        SdkContext sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        tvSrvSetting.setVisibility(sdkContext != null && sdkContext.isDebug() ? View.VISIBLE : View.GONE);

        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(LoginResultEvent.class, event -> refresh(), true);
            subscriptions[1] = eventBus.subscribe(UserInfoMapEvent.class, event -> {
                if (isLoggedIn() && event.userInfos != null && event.userInfos.containsKey(getUid())) {
                    showUserInfo(event.userInfos.get(getUid()));
                }
            }, true);
        }
        viewModel.getUidLiveData().observe(getViewLifecycleOwner(), uid -> refresh());
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private boolean isLoggedIn() {
        return loginApi != null && loginApi.isLoggedIn();
    }

    private long getUid() {
        return loginApi != null ? loginApi.getUid() : 0;
    }

    /**
     * Shows what is known now and asks for the rest (profile, points, VIP), which arrives later.
     */
    private void refresh() {
        if (unbinder == null || portrait == null) {
            return;
        }
        if (!isLoggedIn()) {
            showLoggedOut();
            return;
        }
        long uid = getUid();
        llLoginInfo.setVisibility(View.VISIBLE);
        llLoginUserInfoLine.setVisibility(View.VISIBLE);
        loginStateView.setVisibility(View.VISIBLE);
        loginStateView.setImageResource(loginApi.getOnlineState() == 1
                ? R.drawable.ic_status_invisible : R.drawable.ic_status_online);

        LoginUserInfo loginUserInfo = loginApi.getLoginUserInfo();
        if (loginUserInfo != null) {
            nickname.setText(loginUserInfo.ticket);
            ImageLoader2.loadDefaultHead(getContext(), loginUserInfo.ticketSecret, portrait);
        }
        UserInfo userInfo = loginApi.findUserInfo(uid);
        if (userInfo != null) {
            showUserInfo(userInfo);
        }

        // The login's channel info carries the level and yesterday's experience.
        ChannelInfo channelInfo = loginApi.getChannelInfo();
        if (channelInfo != null) {
            level.setText(channelInfo.getChannelDesc());
            tvYesterExpCount.setText(channelInfo.getChannelName());
        }

        if (configService != null) {
            configService.fetchCustomConfig(uid, new ErrorAwareCallback<String>() {
                @Override
                public void onSuccess(String points) {
                    if (integral != null && isLoggedIn()) {
                        integral.setText(points);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        if (personalService != null) {
            personalService.onVipInfoLoaded(uid, new ErrorAwareCallback<UserVipInfo>() {
                @Override
                public void onSuccess(UserVipInfo info) {
                    showVipInfo(info);
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        loadBadges(uid);
    }

    private void showUserInfo(UserInfo userInfo) {
        if (portrait == null || userInfo == null) {
            return;
        }
        if (!CollectionUtils.isEmpty((CharSequence) userInfo.nickName)) {
            nickname.setText(userInfo.nickName);
        }
        ImageLoader2.loadDefaultHead(getContext(), userInfo.getAvatarLogo(), portrait);
    }

    private void showVipInfo(UserVipInfo info) {
        if (vipView == null || info == null || !isLoggedIn()) {
            return;
        }
        int[] gradeIcons = {R.drawable.vip_grade_0, R.drawable.vip_grade_1, R.drawable.vip_grade_2,
                R.drawable.vip_grade_3, R.drawable.vip_grade_4, R.drawable.vip_grade_5, R.drawable.vip_grade_6,
                R.drawable.vip_grade_7, R.drawable.vip_grade_8};
        if (info.isVip && info.vipGrade >= 0 && info.vipGrade < gradeIcons.length) {
            vipView.setImageResource(gradeIcons[info.vipGrade]);
            vipView.setVisibility(View.VISIBLE);
            vipScore.setText(String.valueOf(info.score));
        } else {
            vipView.setVisibility(View.GONE);
            vipScore.setText("0");
        }
        // Only 1 marks a special ("beauty") number.
        beautyIdView.setVisibility(info.lianghao == 1 ? View.VISIBLE : View.GONE);
    }

    private void showLoggedOut() {
        portrait.setImageResource(R.drawable.default_portrait);
        nickname.setText("点击登录");
        level.setText("");
        integral.setText("");
        vipScore.setText("");
        tvYesterExpCount.setText("");
        llLoginInfo.setVisibility(View.GONE);
        llLoginUserInfoLine.setVisibility(View.GONE);
        loginStateView.setVisibility(View.GONE);
        vipView.setVisibility(View.GONE);
        beautyIdView.setVisibility(View.GONE);
        liveMsgNotice.setVisibility(View.GONE);
        shakeRedPoint.setVisibility(View.GONE);
        exchangeRedPoint.setVisibility(View.GONE);
    }

    /**
     * The shake and exchange red points show per user until that entry is first opened.
     */
    private void loadBadges(long uid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        shakeRedPoint.setVisibility(prefs.getBoolean(uid + SHAKE_KEY, true) ? View.VISIBLE : View.GONE);
        exchangeRedPoint.setVisibility(prefs.getBoolean(uid + EXCHANGE_KEY, true) ? View.VISIBLE : View.GONE);
    }

    private void dismissBadge(String key) {
        long uid = getUid();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(uid + key, false).apply();
        loadBadges(uid);
    }

    /**
     * @return true when nobody is signed in; the login screen was opened instead.
     */
    private boolean needLogin() {
        return !isLoggedIn() && LoginGuard.checkLogin(getActivity());
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_setting) {
            ActivityNavigator.openSetting(getActivity());
            return;
        }
        if (id == R.id.tv_suggestion) {
            ActivityNavigator.openSuggest(getActivity());
            return;
        }
        if (id == R.id.tv_srv_setting) {
            SrvSettingActivity.start(getActivity());
            return;
        }
        if (needLogin()) {
            return;
        }
        if (id == R.id.rl_header_container) {
            ActivityNavigator.openProfile(getActivity());
        } else if (id == R.id.tv_my_yb) {
            HiidoReporter.reportEvent("mine_Ybbalance");
            ActivityNavigator.openMyBalance(getActivity());
        } else if (id == R.id.tv_zbs_recharge) {
            ActivityNavigator.openZbsRecharge(getActivity());
        } else if (id == R.id.tv_my_channel) {
            ActivityNavigator.openMyChannels(getActivity());
        } else if (id == R.id.tv_recent) {
            ActivityNavigator.openRecentChannels(getActivity());
        } else if (id == R.id.rl_my_follow) {
            HiidoReporter.reportEvent("mine_myfollow");
            ActivityNavigator.openMyFollow(getActivity());
        } else if (id == R.id.rl_shake_gift) {
            dismissBadge(SHAKE_KEY);
            ActivityNavigator.openPkGiftShake(getActivity());
        } else if (id == R.id.rl_red_packet_exchange) {
            dismissBadge(EXCHANGE_KEY);
            ActivityNavigator.openAccountWebWithTicket(getActivity(), RED_PACKET_EXCHANGE_URL);
        } else if (id == R.id.tv_make_sign) {
            ActivityNavigator.openAccount(getActivity());
        } else if (id == R.id.tv_stanger_chat_test) {
            ActivityNavigator.openAstrolabeCallMain(getActivity());
        }
    }

    /**
     * The test entry scans a code that opens a web page or a channel.
     */
    public void onViewClicked() {
        ActivityNavigator.openCapture(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
