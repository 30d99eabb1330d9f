/*
 * Shows the signed-in user's account screen. After the layout is bound, it reads login and channel
 * data synchronously into text views, then starts two asynchronous requests whose callbacks fill
 * in the balance and the flower count. Three components are fetched from ComMgrImpl by numeric id
 * in onCreate and are used only from setupActionBar and its callbacks, so they must be assigned
 * before it runs.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.pay.PayApi;
import com.yy.a.velrilor.basesdk.pay.PayCallback;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.LevelBitmapCache;

import java.math.BigDecimal;

public class AccountActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_profile_account)
    TextView viewImid;
    @BindView(R.id.tv_profile_passcard)
    TextView viewAccount;
    @BindView(R.id.iv_level)
    ImageView levelImage;
    @BindView(R.id.tv_level)
    TextView levelView;
    @BindView(R.id.tv_profile_experience)
    TextView viewExp;
    @BindView(R.id.tv_profile_yesterday_exp)
    TextView viewYesterdayExp;
    @BindView(R.id.tv_profile_yb)
    TextView viewYb;
    @BindView(R.id.tv_profile_flower)
    TextView viewFlower;

    private LoginApi userManager;
    private PayCallback payService;
    private AppConfigService profileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // Binding must come after setContentView, because the bound views are looked up in the
        // layout it inflates, and setupActionBar writes to them.
        ButterKnife.bind(this);

        userManager = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        payService = ComMgrImpl.getInstance().getComponentById(104, PayApi.class);
        profileService = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);

        // Runs last, since it uses the three components assigned just above.
        setupActionBar();
    }

    private void setupActionBar() {
        LoginUserInfo userInfo = userManager.getLoginUserInfo();
        ChannelInfo channelInfo = userManager.getChannelInfo();
        viewImid.setText(userInfo.yyid);
        viewAccount.setText(userInfo.account);
        levelView.setText(channelInfo.getChannelDesc());
        viewExp.setText(channelInfo.getChannelLogo());
        viewYesterdayExp.setText(channelInfo.getChannelName());
        // The level image is drawn only when the channel logo text is non-empty, and the level
        // number comes from parsing the channel description as an int.
        if (!CollectionUtils.isEmpty(channelInfo.getChannelLogo())) {
            LevelBitmapCache bitmapCache = new LevelBitmapCache(getHostActivity());
            levelImage.setImageBitmap(bitmapCache.getBitmap(Integer.parseInt(channelInfo.getChannelDesc()), true));
        }

        // balanceCallback is set by a field initializer, which runs before onCreate, so it is
        // already non-null when passed here; its onSuccess fills viewYb.
        payService.onRateLoaded(0, balanceCallback);

        // get flower count
        profileService.fetchPersonalDetail(userManager.getUid(), userManager.getUid(),
                new ErrorAwareCallback<PersonalDetail>() {

                    @Override
                    public void onSuccess(PersonalDetail detail) {
                        viewFlower.setText(String.valueOf(detail.flowerCount));
                    }

                    // Errors are ignored, so the flower view keeps its previous text.
                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * Receives the balance from onRateLoaded; errors are ignored and leave viewYb unchanged.
     */
    private ErrorAwareCallback<Double> balanceCallback = new ErrorAwareCallback<Double>() {
        @Override
        public void onSuccess(Double balance) {
            updateYbBalance(balance);
        }

        @Override
        public void onError(int errCode, String errMsg) {
        }
    };

    /**
     * Formats the balance with two decimals, rounding half up from the exact binary value of the
     * double: 2.5 shows "2.50" and 0.125 shows "0.13".
     */
    private void updateYbBalance(Double balance) {
        try {
            BigDecimal bigDecimal = new BigDecimal(balance);
            viewYb.setText(String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)));
        } catch (NumberFormatException ex) {
            Logger.error(this, ex);
        }
    }
}
