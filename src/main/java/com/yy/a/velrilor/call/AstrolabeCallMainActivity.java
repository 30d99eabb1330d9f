/*
 * Runs the astrolabe matching home screen. It sizes and animates the Astrolabe wheel, observes
 * four LiveData streams from CallStateViewModel, and routes clicks to history, profile editing or
 * matching. Any action that needs the presenter's service shows a login prompt while the service
 * is not ready. Call-state updates set profileStatus: mode 0 fills the constellation texts and
 * wheel, and any other mode hides the texts and shows the guide dialog once. startMatch reads
 * profileStatus to decide whether matching may open, and onDestroy reports the session's start and
 * end seconds.
 */
package com.yy.a.velrilor.call;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.basesdk.call.model.StarParam;
import com.yy.app.velrilor.basesdk.data.params.CodeParam;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.call.viewmodel.CallStateViewModel;
import com.yy.a.velrilor.call.widget.Astrolabe;
import com.yy.a.velrilor.call.widget.AstrolabeInfoCompleteGuideDialog;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.StatusBarUtils;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.concurrent.atomic.AtomicBoolean;

public class AstrolabeCallMainActivity extends BaseFragmentActivity<CallStateViewModel> {
    @BindView(R.id.astrolabe_ui)
    Astrolabe astrolabeUi;
    @BindView(R.id.button_close)
    ImageView buttonClose;
    @BindView(R.id.button_history)
    ImageView buttonHistory;
    @BindView(R.id.iv_my_logo)
    UserHeadView ivMyLogo;
    @BindView(R.id.icon_profile_not_edit)
    ImageView iconProfileNotEdit;
    @BindView(R.id.tv_my_constellation)
    TextView tvMyConstellation;
    @BindView(R.id.tv_my_constellation_tips)
    TextView tvMyConstellationTips;

    /**
     * Stays -1 until a call-state update with mode 0 sets it to 0. Any later non-zero mode resets
     * it to -1, and startMatch refuses to open matching while it is -1.
     */
    int profileStatus = -1;
    AstrolabeInfoCompleteGuideDialog guideDialog;
    /**
     * The compareAndSet in showNoticeDialog lets the guide open at most once per activity
     * instance, even when non-zero modes arrive repeatedly.
     */
    private AtomicBoolean guideShown = new AtomicBoolean(false);

    /**
     * Both hold epoch seconds (milliseconds divided by 1000), taken in onCreate and in
     * reportDuration.
     */
    long startTime;
    long endTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis() / 1000;
        // presenter must be assigned before canLockScreen and the isServiceReady check below use
        // it.
        presenter = ViewModelProviders.of(this).get(CallStateViewModel.class);
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_astrolabe_call);
        // Binding must follow setContentView so the annotated views exist; setupActionBar and the
        // observers dereference them.
        ButterKnife.bind(this);
        setupActionBar();
        canLockScreen();
        // With a ready service, hangUp is called at once; otherwise the user only gets the login
        // prompt.
        if (presenter.isServiceReady()) {
            presenter.hangUp();
        } else {
            getMaintainerService();
        }
    }

    @Override
    protected void onDestroy() {
        // The guide is dismissed and the wheel animation stopped before super.onDestroy tears the
        // views down.
        reportDuration();
        if (guideDialog != null) {
            guideDialog.dismissAllowingStateLoss();
            guideDialog = null;
        }
        astrolabeUi.stopAnimation();
        super.onDestroy();
    }

    /**
     * The listeners come from the generated binding. The logo and the not-edit icon share one
     * branch, and only the close button works without a ready service.
     */
    @OnClick({R.id.button_close, R.id.button_history, R.id.iv_my_logo, R.id.icon_profile_not_edit, R.id.button_start_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_close:
                finish();
                break;
            case R.id.button_history:
                if (presenter.isServiceReady()) {
                    ActivityNavigator.openHistoryCall(this);
                    HiidoReporter.reportEventWithValue("", "");
                } else {
                    getMaintainerService();
                }
                break;
            case R.id.iv_my_logo:
            case R.id.icon_profile_not_edit:
                if (presenter.isServiceReady()) {
                    ActivityNavigator.openAstrolabeCallEditProfile(getHostActivity());
                } else {
                    getMaintainerService();
                }
                break;
            case R.id.button_start_match:
                startMatch();
                break;
        }
    }

    private void setupActionBar() {
        // Posting defers the sizing until the view is attached, so its layout params exist. The
        // wheel becomes a square as wide as the screen.
        astrolabeUi.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)astrolabeUi.getLayoutParams();
                int availableWidth = (int)( ScreenUtils.getScreenWidth(getHostActivity()) * 1.f);
                params.width = availableWidth;
                params.height = availableWidth;
                // Height left after reserving 269dp; 74% of any surplus over the width becomes the
                // top margin. Example: 1080x2340 screen at density 3 gives 2340-807=1533, a
                // surplus of 453, and a margin of (int)335.22=335.
                int availableHeight = ScreenUtils.getScreenHeight(getHostActivity()) - ScreenUtils.dpToPx(getHostActivity(), 269f);
                if (availableHeight> availableWidth) {
                    params.topMargin = (int)((availableHeight - availableWidth)* 0.74f);
                } else {
                    params.topMargin = 0;
                }

                astrolabeUi.setLayoutParams(params);
                astrolabeUi.startAnimation();
            }
        });
    }

    private void canLockScreen () {
        // Each raw Observer casts its value to the expected event type, so a value of another type
        // would throw ClassCastException. All four observers are tied to this activity's
        // lifecycle.
        presenter.getCallStateLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onStarParamChanged((StarParam) o);
            }

            public void onStarParamChanged(@Nullable StarParam paramStar) {
                if (null == paramStar) {
                    return;
                }
                showNoticeDialog(paramStar);
            }
        });
        presenter.getSignalLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onLoginResultChanged((LoginResultEvent) o);
            }

            public void onLoginResultChanged(@Nullable LoginResultEvent result) {
                // Only a non-null event with type 0 and result 0 leads to hangUp.
                if(result != null && result.type == 0 && result.result == 0){
                    presenter.hangUp();
                }
            }
        });
        presenter.getUserStatusLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onCodeParamChanged((CodeParam) o);
            }

            public void onCodeParamChanged(@Nullable CodeParam code) {
                // Any update, null included, calls hangUp.
                presenter.hangUp();
            }
        });
        presenter.getRoomLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onUserInfoMapChanged((UserInfoMapEvent) o);
            }

            public void onUserInfoMapChanged(@Nullable UserInfoMapEvent code) {
                // hangUp runs only when the map holds an entry for the current uid; userInfos
                // itself is dereferenced without a null check.
                if (code != null && code.userInfos.get(presenter.getUid()) != null) {
                    presenter.hangUp();
                }
            }
        });
    }

    private void showNoticeDialog(final StarParam param) {
        if (param.mode == 0) {
            profileStatus = 0;

            tvMyConstellation.setVisibility(View.VISIBLE);
            tvMyConstellationTips.setVisibility(View.VISIBLE);
            tvMyConstellation.setText(ResourceUtil.getFormattedString(R.string.astrolabe_my_constellation, param.star.myConstellation));
            tvMyConstellationTips.setText(ResourceUtil.getFormattedString(R.string.astrolabe_my_constellation_tips, param.star.downConstellation, param.star.upConstellation, param.star.skytopConstellation, param.star.skydownConstellation));
            astrolabeUi.showAstrolabe( param.star.outerAngle, param.star.innerAngle, param.star.startBg1, param.star.startBg2);
            // A visible guide is closed once constellation data has arrived.
            if(guideDialog != null && guideDialog.isShowing())
                guideDialog.dismissAllowingStateLoss();
            ivMyLogo.setUid(presenter.getUid());
        } else {
            profileStatus = -1;
            tvMyConstellation.setVisibility(View.INVISIBLE);
            tvMyConstellationTips.setVisibility(View.INVISIBLE);
            if (guideShown.compareAndSet(false, true)) {
                showGuideDialog();
            }
        }
    }

    private void getMaintainerService() {
        // The OK button opens the login screen; nothing else happens if the dialog is dismissed.
        new CommonDialog(getHostActivity()).showOkDialogEmptyTitle(ResourceUtil.getString3(R.string.astrolabe_main_page_login_tips), true, false, new CommonDialog.OnOkListener() {
            @Override
            public void onOk() {
                ActivityNavigator.openLogin(getHostActivity());
            }
        });
    }

    private void showGuideDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder();
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        // The builder is configured before this check, so an already visible guide is kept and the
        // new builder is discarded.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }
        guideDialog = builder.build(AstrolabeInfoCompleteGuideDialog.class);
        guideDialog.show(this);
    }

    private void startMatch() {
        // The network check comes first, so an offline user sees the network toast even when the
        // service is not ready.
        if (!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(getHostActivity(), R.string.astrolabe_matching_network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (presenter.isServiceReady()) {
            if (profileStatus == -1) {
                Toast.makeText(getHostActivity(), R.string.astrolabe_start_match_no_profile, Toast.LENGTH_SHORT).show();
            } else {
                HiidoReporter.reportEventWithValue("", "");
                ActivityNavigator.openAstrolabeMatching(this, 0);
            }
        } else {
            getMaintainerService();
        }
    }

    private void reportDuration() {
        endTime = System.currentTimeMillis() / 1000;
        // A session needs a positive start and a strictly later end, so one that opens and closes
        // within the same second is not reported.
        if (startTime > 0 && endTime > startTime) {
            Property property = new Property();
            property.putString("", String.valueOf(startTime));
            property.putString("", String.valueOf(endTime));
            HiidoReporter.reportEventWithProperty("", "", property);
        }
    }
}
