/*
 * Drives the profile tab: it binds the header views and menu rows, fills the header from the IM
 * model's own-user info, and keeps it in step with login, IM, live and VIP callbacks. Most row
 * clicks first pass checkLoggedIn, which opens the login screen instead when there is no session,
 * then report a statistics event and navigate. updateLoginStateView switches the header between
 * the logged-in look and the logged-out defaults, and it starts the VIP query that fills the grade
 * icon, score and number icon. Two new-feature badges are kept per user in the default
 * SharedPreferences and cached in shakeEnabled and exchangeEnabled, which decide their visibility.
 */
package com.yy.a.velrilor.activity.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.appmodel.util.LevelUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.velrilor.util.ImageLoader;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ProfileFragment extends BaseFragment implements ImCallback.ImUpdateMyInfoAckCallback,ImCallback.ImUpdateMyPortraitResultCallback, LoginCallback.Logout, LoginCallback.Result, MessageCallback.LiveNotifyStartCallback,VipCallback.VipInfo {

    /**
     * Session used for the login checks and online-status toggle here, and for the uid that the
     * VIP query and IM info updates are matched against.
     */
    @InjectBean
    UserSession userModel;
    private ImageView avatarView;
    private TextView nickView;
    private TextView levelView;
    private TextView expView;
    private TextView vipScoreView;
    private LinearLayout vipLayout;
    private ImageView liveIcon;
    private ImageView onlineStatusIcon;
    private ImageView vipIcon;
    private ImageView numberIcon;
    private LinearLayout statusLayout;
    private TextView coinView;
    private TextView versionView;
    private View shakeBadge;
    private View exchangeBadge;
    /**
     * Cached copies of this user's badge flags, where true means the badge is shown.
     * loadBadgeSettings sets them, onLogout clears them, and updateBadgeVisibility and the shake
     * and expectation click handlers read them.
     */
    private boolean shakeEnabled;
    private boolean exchangeEnabled;

    /**
     * Suffixes of the preference keys for the two badges; the current uid is put in front, so uid
     * 12345 gives the key 12345shake.
     */
    public static final String SHAKE_KEY = "shake";
    public static final String EXCHANGE_KEY = "exchange";
    public static final String VIP_URL = "http://vippk.example/index";

    /**
     * Views are bound first because updateUserInfo and loadBadgeSettings, called at the end, write
     * to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        avatarView = (ImageView) view.findViewById(R.id.avatar);

        nickView = (TextView) view.findViewById(R.id.nick_name);
        levelView = (TextView) view.findViewById(R.id.tv_level);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_my_level);
        expView = (TextView) view.findViewById(R.id.tv_exp);
        vipScoreView = (TextView) view.findViewById(R.id.tv_vip_score);
        liveIcon = (ImageView) view.findViewById(R.id.iv_living);
        onlineStatusIcon = (ImageView) view.findViewById(R.id.right_image);
        vipIcon = (ImageView) view.findViewById(R.id.tv_vip_level);
        vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip_level);
        numberIcon = (ImageView) view.findViewById(R.id.iv_number_sign);
        coinView = (TextView) view.findViewById(R.id.banlance);
        // Shows a zero balance only until updateUserInfo at the end of this method puts in the
        // live model's balance.
        coinView.setText(ResourceUtil.getFormattedString(R.string.banlance,0));
        shakeBadge = view.findViewById(R.id.shake_badge);
        exchangeBadge = view.findViewById(R.id.exchange_badge);
        versionView = (TextView) view.findViewById(R.id.version);

        // 点动头像可动态切换在线和隐身
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                // The icon is swapped from the local invisible flag straight away, before the new
                // status is sent, so the click does not wait for any reply.
                if( !userModel.isInvisible()){
                    onlineStatusIcon.setImageResource(R.drawable.ic_status_invisible);
                    userModel.setOnlineStatus(TypeInfo.OnLineStatus.OnLineStatusHide);
                }else {
                    onlineStatusIcon.setImageResource(R.drawable.ic_status_online);
                    userModel.setOnlineStatus(TypeInfo.OnLineStatus.OnlineStatusOnline);
                }
                AppModel.INSTANCE.getStatisticModel().report("switch_login_state");

            }
        });

        // 修改昵称
        view.findViewById(R.id.basic_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickBasicInfo();
            }
        });

        // 余额
        view.findViewById(R.id.right_banlance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickBanlance();
            }
        });

        // 我的频道
        view.findViewById(R.id.my_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickMyChannel();
            }
        });

        // 最近访问的频道
        view.findViewById(R.id.recent_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickRecentChannel();
            }
        });

        // 应用设置
        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings and suggestions open without a login check, as do the VIP, broadcast
                // and version rows.
                onClickSetting();
            }
        });

        // 我要建议
        view.findViewById(R.id.fly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSuggest();
            }
        });

        // 我的关注
        view.findViewById(R.id.my_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickMyFollow();
            }
        });

        // VIP
        view.findViewById(R.id.tv_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVip();
            }
        });

        // 摇一摇
        view.findViewById(R.id.shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickShake();
            }
        });

        // 口令红包
        view.findViewById(R.id.expectation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                onClickExpectation();
            }
        });

        view.findViewById(R.id.talk_broadcast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUrl(getActivity(), VIP_URL);
            }
        });

        view.findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.toVersion(getActivity());
            }
        });

        // Fills nickname, avatar, level and balance from the IM model's cached own info at once;
        // the login-dependent parts are applied later by onResume.
        updateUserInfo(AppModel.INSTANCE.getImModel().getMyInfo());

        // Badge flags are stored per uid, so they are read only when a session exists; otherwise
        // the badges keep their layout visibility until onSuccess loads them.
        if (userModel.isLoggedIn()) {
            loadBadgeSettings();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the live icon from the live model's current count and reapplies the login look
        // each time the fragment resumes, so the header catches up on changes made while it was
        // not resumed.
        onLiveNotifyStart(AppModel.INSTANCE.getLiveModel().getLiveNotifyCount());
        updateLoginStateView();
    }

    // 在线/隐身图标切换
    private void updateLoginStateView() {
        Logger2.debug(this, "updateLoginStateView");
        // Uses isLoginSuccess, not the isLoggedIn check the click handlers use. When true it shows
        // the status and VIP parts and starts loadVipInfo; otherwise it hides them and puts back
        // the default avatar, balance text and not-logged-in nickname.
        if ( userModel.isLoginSuccess() ) {
            onlineStatusIcon.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.VISIBLE);
            loadVipInfo();
            if( userModel.isInvisible() ){
                onlineStatusIcon.setImageResource(R.drawable.ic_status_invisible);
            }else {
                onlineStatusIcon.setImageResource(R.drawable.ic_status_online);
            }
        } else {
            onlineStatusIcon.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            numberIcon.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.default_portrait);
            coinView.setText(R.string.default_banlance);
            nickView.setText(R.string.nologin_version);
        }
    }

    /**
     * Returns true when a session exists; otherwise opens the login screen and returns false, so
     * each caller just returns.
     */
    private boolean checkLoggedIn() {
        if (!userModel.isLoggedIn()) {
            ActivityNavigator.toLogin(getActivity());
            return false;
        }
        return true;
    }

    private void onClickBanlance() {
        AppModel.INSTANCE.getStatisticModel().report("mine_Ybbalance");
        ActivityNavigator.toBalance(getActivity());
    }

    private void onClickBasicInfo() {
        AppModel.INSTANCE.getStatisticModel().report("profile_nickname_click");
        ActivityNavigator.toBasicInfo(getActivity());
    }

    private void onClickMyChannel() {
        AppModel.INSTANCE.getStatisticModel().report("profile_my_channel_click");
        ActivityNavigator.toMyChannel(getActivity());
    }

    private void onClickRecentChannel() {
        AppModel.INSTANCE.getStatisticModel().report("profile_channel_recent_click");
        ActivityNavigator.toRecentChannel(getActivity());
    }

    private void onClickSetting() {
        AppModel.INSTANCE.getStatisticModel().report("profile_base_setting_click");
        ActivityNavigator.toSetting(getActivity());
    }

    private void onClickSuggest() {
        AppModel.INSTANCE.getStatisticModel().report("profile_suggestion_click");
        ActivityNavigator.toSuggestion(getActivity());
    }

    private void onClickMyFollow() {
        AppModel.INSTANCE.getStatisticModel().report("profile_my_follow_click");
        // One click reports two separate statistics events before navigating.
        AppModel.INSTANCE.getStatisticModel().report("mine_myfollow");
        ActivityNavigator.toMyFollow(getActivity());
    }

    private void onClickVip() {
        AppModel.INSTANCE.getStatisticModel().report("profile_vip_click");
        ActivityNavigator.toVip(getActivity());
    }

    private void onClickShake() {
        AppModel.INSTANCE.getStatisticModel().report("profile_shake_click");
        ActivityNavigator.toShake(getActivity());
        // Navigation comes first; the badge is cleared only while still shown, so later clicks do
        // not write the preference again.
        if (shakeEnabled) {
            dismissBadge(SHAKE_KEY);
        }
    }

    private void onClickExpectation() {
        AppModel.INSTANCE.getStatisticModel().report("profile_luckymoney_click");
        // Opens a fixed web page with its own title; the badge is then handled the same way as on
        // the shake row.
        ActivityNavigator.toWebPage(getActivity(),
                "http://lgn.example/lgn/jump/authentication.do?action=authenticate&appid=YOUR_APP_ID&busiId=&direct=&busiUrl=http://m.vip.example/mobile/pages/201603j9/?from=1&${ticket}",
                "口令红包");
        if (exchangeEnabled) {
            dismissBadge(EXCHANGE_KEY);
        }
    }

    private void loadVipInfo() {
        // Queries the VIP record for the session uid; the reply is cast to String and parsed as
        // JSON into the grade icon, score text, VIP row and number icon.
        AppModel.INSTANCE.getVipModel().queryVipInfo(userModel.getUid()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object data) {
                handleVipResponse((String) data);
            }

            public void handleVipResponse(String data) {
                // The reply can arrive after the fragment is detached; returning early avoids
                // getString and view updates on a detached fragment.
                if ( !isAdded() )
                    return;
                try {
                    JSONObject json = new JSONObject(data);
                    // Only code "0" is acted on; any other or missing code leaves the views as
                    // they are. A missing vip_info object throws JSONException, which is caught
                    // below before any view has changed.
                    if ("0".equals(json.optString("code"))) {
                        JSONObject result = json.getJSONObject("vip_info");
                        boolean isVip = result.optBoolean("is_vip");
                        int vipLevel = result.optInt("vipGrade");
                        int vipScore = result.optInt("score");
                        int liangHao = result.optInt("lianghao");
                        if ( isVip ) {
                            // vipGrade indexes these nine icons, so it must be 0 to 8; vipGrade 3
                            // shows vip_grade_3.
                            int[] iconResIds = {R.drawable.vip_grade_0, R.drawable.vip_grade_1, R.drawable.vip_grade_2,
                                    R.drawable.vip_grade_3, R.drawable.vip_grade_4, R.drawable.vip_grade_5, R.drawable.vip_grade_6,
                                    R.drawable.vip_grade_7, R.drawable.vip_grade_8};
                            vipIcon.setImageResource(iconResIds[vipLevel]);
                            vipScoreView.setText(vipScore + "");
                            vipLayout.setVisibility(View.VISIBLE);
                        } else {
                            vipIcon.setImageResource(R.drawable.vip_grade_none);
                            vipScoreView.setText(getString(R.string.open_vip));
                            vipLayout.setVisibility(View.GONE);
                        }
                        // Only lianghao equal to 1 shows the number icon; a missing field reads as
                        // 0 and hides it.
                        if (liangHao == 1) {
                            numberIcon.setVisibility(View.VISIBLE);
                        } else {
                            numberIcon.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills avatar, nickname, experience, level and balance from one BuddyInfo; the level is
     * computed from exp cast to int, and the balance comes from the live model, not from
     * buddyInfo.
     */
    private void updateUserInfo(TypeInfo.BuddyInfo buddyInfo) {
        ImageLoader.displayPortrait(avatarView, AppModel.INSTANCE.getImModel().getPortraitUrl(buddyInfo));
        nickView.setText(buddyInfo.userInfo.baseInfo.nick);
        expView.setText("" + buddyInfo.userInfo.exp);
        int level = LevelUtil.expToLevel((int)buddyInfo.userInfo.exp);
        levelView.setText("" + level);
        coinView.setText(ResourceUtil.getFormattedString(R.string.banlance,AppModel.INSTANCE.getLiveModel().getBalance()));
    }

    @Override
    public void onLiveNotifyStart(int numbers) {
        updateLiveStatus(numbers);
    }

    private void updateLiveStatus(int numbers) {
        // Any positive count shows the live icon; zero or a negative count hides it.
        if (numbers > 0) {
            liveIcon.setVisibility(View.VISIBLE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onImUpdateUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // IM acks can be for other users; only one whose uid matches the session uid refreshes the
        // header.
        if (buddyInfo.userInfo.baseInfo.uid == userModel.getUid()) {
            updateUserInfo(buddyInfo);
        }
    }

    @Override
    public void onSuccess(boolean isAutoLoginSuccess) {
        // After a login, refreshes the live icon and header, then reads this user's badge flags,
        // which onCreateView skips when no one is logged in.
        onLiveNotifyStart(AppModel.INSTANCE.getLiveModel().getLiveNotifyCount());
        updateLoginStateView();
        loadBadgeSettings();
    }

    @Override
    public void onError(TypeInfo.LoginResult errorCode, String msg) {
        // Error code 65 gets no toast; every error still refreshes the header.
        if (errorCode.getValue() != 65) {
            ToastUtil.show(getActivity() , msg);
        }
        updateLoginStateView();
    }

    @Override
    public void onLogout() {
        // Clears both flags so both badges hide, and marks the live model logged out; the rest of
        // the header is left until updateLoginStateView next runs.
        shakeEnabled = false;
        exchangeEnabled = false;
        AppModel.INSTANCE.getLiveModel().loggedIn = false;
        updateBadgeVisibility();
    }

    @Override
    public void onUpdateMyPortraitSuccess() {
        // Reloads the avatar from the own portrait URL only while logged in, so a logged-out
        // header keeps the default avatar.
        if( userModel.isLoginSuccess() ) {
            ImageLoader.displayPortrait(avatarView, AppModel.INSTANCE.getImModel().getMyPortraitUrl());
        }
    }

    @Override
    public void onUpdateMyPortraitFail() {
    }

    /**
     * Only ever downgrades the icon to vip_grade_none when the VIP model says the own uid is not a
     * VIP; a grade icon is set only by loadVipInfo.
     */
    private void refreshVipIcon() {
        if( !AppModel.INSTANCE.getVipModel().isVip((int) SelfInfoModel.uid())){
            vipIcon.setImageResource(R.drawable.vip_grade_none);
        }
    }

    @Override
    public void onVipInfo(List<TypeInfo.UserVipInfo> userVipInfos) {
        refreshVipIcon();
    }

    @Override
    public void onVipChange(TypeInfo.UserVipInfo userVipInfo) {
        refreshVipIcon();
    }

    /**
     * Both flags default to true, so a user with no stored values sees both badges until each is
     * dismissed.
     */
    private void loadBadgeSettings() {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        shakeEnabled = pf.getBoolean(SelfInfoModel.uid() + SHAKE_KEY, true);
        exchangeEnabled = pf.getBoolean(SelfInfoModel.uid() + EXCHANGE_KEY, true);
        updateBadgeVisibility();
    }

    /**
     * Stores false under this user's key and commits it synchronously before reloading, so
     * loadBadgeSettings reads the new value and hides that badge.
     */
    private void dismissBadge(String key) {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = pf.edit();
        editor.putBoolean(SelfInfoModel.uid() + key, false);
        editor.commit();
        loadBadgeSettings();
    }

    private void updateBadgeVisibility() {
        if (shakeEnabled) {
            shakeBadge.setVisibility(View.VISIBLE);
        } else {
            shakeBadge.setVisibility(View.GONE);
        }
        if (exchangeEnabled) {
            exchangeBadge.setVisibility(View.VISIBLE);
        } else {
            exchangeBadge.setVisibility(View.GONE);
        }
    }
}
