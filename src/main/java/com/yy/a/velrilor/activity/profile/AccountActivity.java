/*
 * Shows the session user's account summary: IM id, nickname, experience value with its level text
 * and badge image, a points value, the currency balance and a flower count. onCreate fills most of
 * these from values the app model already holds, then calls queryUserFlowers and queryYb so that
 * newer numbers can arrive through the callback methods. The callbacks reuse the same display
 * helpers as onCreate. Flower and buddy-info replies are shown only when their uid equals the
 * session uid, and the balance row stays empty until the queryYb reply arrives.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.appmodel.util.ExpLevelUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.preference.TextPreferenceView;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.math.BigDecimal;

public class AccountActivity extends BaseFragmentActivity implements ChannelCallback.UserFlowers, ImCallback.ImQueryUserInfoAckCallback, LiveCallback.ShiTingJifen, PayCallback.PayYbQueryAckCallback {

    @InjectBean
    UserSession userSession;

    private TextPreferenceView  imIdPref;

    private TextPreferenceView  nickPref;

    private TextView            expLevelView;

    private ImageView           avatarView;

    private TextPreferenceView  expPref;

    private TextPreferenceView  resultPref;

    private TextPreferenceView  balancePref;

    private TextPreferenceView  flowersPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        findViews();

        updateBuddyInfo(AppModel.INSTANCE.buddyModel().getMyInfo());

        int result = AppModel.INSTANCE.channelModel().getShiTingJifen();
        showResult(result);

        long uid = SelfInfoModel.uid();
        int flowers = AppModel.INSTANCE.channelModel().getUserFlowers(uid);
        // The cached count goes through the callback method, so it is shown only if the
        // SelfInfoModel uid equals the session uid.
        onChannelFlowers(uid, flowers);

        AppModel.INSTANCE.channelModel().queryUserFlowers(uid);
        AppModel.INSTANCE.payModel().queryYb();
    }

    /**
     * Writes the identity and experience rows from one buddy record. Negative exp is clamped to 0
     * before the int cast, so -5 is shown as 0. The same clamped value drives the level text, the
     * exp row and the badge bitmap.
     */
    private void updateBuddyInfo(TypeInfo.BuddyInfo buddyInfo) {
        imIdPref.setValue(String.valueOf(buddyInfo.userInfo.imId));
        nickPref.setValue(buddyInfo.userInfo.baseInfo.nick);
        int exp = (int) (buddyInfo.userInfo.exp < 0 ? 0 : buddyInfo.userInfo.exp);
        int expLevel = ExpLevelUtil.getLevel(exp);
        expLevelView.setText(String.valueOf(expLevel));
        // Only the session user's own record is logged.
        if (buddyInfo.userInfo.baseInfo.uid == userSession.getUid()) {
            Logger2.info(this, "EXP ProfileFragment exp:%d", exp);
        }
        expPref.setValue(String.valueOf(exp));
        ExpLevelUtil expHelper = new ExpLevelUtil(getPageActivity());
        avatarView.setImageBitmap(expHelper.getLevelBitmap(exp, true));
    }

    private void findViews() {
        imIdPref = (TextPreferenceView) findViewById(R.id.account_im_id_pref);
        nickPref = (TextPreferenceView) findViewById(R.id.account_nick_pref);
        expLevelView = (TextView) findViewById(R.id.account_exp_level_view);
        avatarView = (ImageView) findViewById(R.id.account_avatar_view);

        expPref = (TextPreferenceView) findViewById(R.id.account_exp_pref);
        resultPref = (TextPreferenceView) findViewById(R.id.account_result_pref);
        balancePref = (TextPreferenceView) findViewById(R.id.account_balance_pref);
        flowersPref = (TextPreferenceView) findViewById(R.id.account_flowers_pref);
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // A reply for any other uid leaves this page's rows unchanged.
        if (buddyInfo.userInfo.baseInfo.uid == userSession.getUid()) {
            updateBuddyInfo(buddyInfo);
        }
    }

    /**
     * A failed query keeps whatever onCreate displayed.
     */
    @Override
    public void onImQueryUserInfoFail(long l) {

    }

    @Override
    public void onChannelFlowers(long uid, int flowers) {
        if (uid == userSession.getUid()) {
            flowersPref.setValue(String.valueOf(flowers));
        }
    }

    @Override
    public void onPayYbQueryAck(double d) {
        // new BigDecimal(double) keeps the exact binary value before rounding half-up to two
        // places. So 7.0 shows as 7.00, and 1.005, which is stored slightly below 1.005, shows as
        // 1.00.
        BigDecimal bigDecimal = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP);
        balancePref.setValue(bigDecimal.toString());
    }

    /**
     * Points replies use showResult, the same path onCreate uses for the cached value.
     */
    @Override
    public void onResult(int i) {
        showResult(i);
    }

    private void showResult(int i) {
        resultPref.setValue(String.valueOf(i));
    }
}
