/*
 * Shows the logged-in user's account page: IM id, nickname, experience with its level and badge,
 * flower count, a pay balance and a jifen value. onCreate first fills the views from cached self
 * info, then requests fresh user info and refreshes the media manager. Replies arrive through the
 * implemented callback interfaces and overwrite the same views. Callbacks that carry a uid change
 * the page only when that uid matches the login manager's uid, so replies about other users are
 * ignored.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.preference.TextPreferenceView;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.util.ExpUtil;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.math.BigDecimal;

/**
 * 个人中心 - 账号管理
 */
public class AccountActivity extends BaseFragmentActivity implements ChannelCallback.UserFlowers, ImCallback.ImQueryUserInfoAckCallback, LiveCallback.ShiTingJifen,PayCallback.PayYbQueryAckCallback {

    /**
     * Injected login manager; its uid decides which callback results belong to this page.
     */
    @InjectBean
    AppLoginManager account;

    private TextPreferenceView imIdPref;
    private TextPreferenceView nickPref;
    private ImageView avatarView;
    private TextPreferenceView expPref;
    private TextPreferenceView payPref;
    private TextPreferenceView jifenPref;
    private TextView expView;
    private TextPreferenceView flowersPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Must run before showBuddyInfo, which writes into the views found here.
        initViews();
        // The settings manager's cached self info is shown first, then the contact manager's copy
        // overwrites it, so the contact manager's values win.
        showBuddyInfo(AppManager.INSTANCE.getSettingsManager().getSelfBuddyInfo());
        showBuddyInfo(AppManager.INSTANCE.getContactManager().getSelfBuddyInfo());
        long uid = SelfInfoModel.uid();
        // Passes the cached flower count through the same callback that handles later updates, so
        // both use one path and the same uid check.
        onChannelFlowers(uid, AppManager.INSTANCE.getContactManager().getFlowers(uid));
        // The reply is handled by onImQueryUserInfoAck.
        AppManager.INSTANCE.getContactManager().queryUserInfo(uid);
        AppManager.INSTANCE.getMediaManager().refresh();
    }

    private void showBuddyInfo(TypeInfo.BuddyInfo buddyInfo) {
        imIdPref.setValue(String.valueOf(buddyInfo.userInfo.imId));
        nickPref.setValue(buddyInfo.userInfo.baseInfo.nick);
        // Negative experience is clamped to 0 before the level is computed; for example, -5 shows
        // level getLevel(0) and the value 0.
        int exp = buddyInfo.userInfo.exp >= 0 ? (int) buddyInfo.userInfo.exp : 0;
        int lv = ExpUtil.getLevel(exp);
        expView.setText(String.valueOf(lv));
        // Logs only when the shown info belongs to the logged-in account.
        if (buddyInfo.userInfo.baseInfo.uid == account.getUid()) {
            LogUtil.verboseFormat(this, "EXP ProfileFragment exp:%d", exp);
        }
        expPref.setValue(String.valueOf(exp));
        ExpUtil util = new ExpUtil(getPageActivity());
        avatarView.setImageBitmap(util.createBadge(exp, true));
    }


    private void initViews() {
        imIdPref = (TextPreferenceView) findViewById(R.id.id_pref);
        nickPref = (TextPreferenceView) findViewById(R.id.nick_pref);
        expView = (TextView) findViewById(R.id.exp_grade);
        avatarView = (ImageView) findViewById(R.id.exp_badge);
        expPref = (TextPreferenceView) findViewById(R.id.exp);
        jifenPref = (TextPreferenceView) findViewById(R.id.mobile_jifen);
        payPref = (TextPreferenceView) findViewById(R.id.pay_yb);
        flowersPref = (TextPreferenceView)findViewById(R.id.flowers_pref);
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
        // do nothing
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // Replies for other users are dropped so they cannot overwrite the user's own details.
        if (buddyInfo.userInfo.baseInfo.uid == account.getUid()) {
            showBuddyInfo(buddyInfo);
        }
    }

    @Override
    public void onChannelFlowers(long uid, int flowers) {
        if (uid == account.getUid()) {
            flowersPref.setValue(String.valueOf(flowers));
        }
    }

    @Override
    public void onPayYbQueryAck(double remains) {
        // Rounds the exact binary value of the double half-up to two decimals, so 2 shows as 2.00
        // and 0.125 shows as 0.13.
        BigDecimal bigDecimal = new BigDecimal(remains);
        BigDecimal yb = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        payPref.setValue(yb.toString());
    }

    /**
     * The jifen callback forwards the value unchanged to the preference row.
     */
    @Override
    public void onResult(int remains) {
        setJifen(remains);
    }

    private void setJifen(int remains){
        jifenPref.setValue(String.valueOf(remains));
    }
}
