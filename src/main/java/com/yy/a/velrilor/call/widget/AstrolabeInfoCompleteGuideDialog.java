/*
 * Borderless, undimmed dialog that darkens the screen and cuts a 45 dp radius hole, centred
 * horizontally, at a fixed distance above the bottom of the real screen. The position is computed
 * in onStart and accounts for the status bar and for any navigation bar. Tapping the edit button
 * opens the profile editor and then dismisses the dialog.
 */
package com.yy.a.velrilor.call.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class AstrolabeInfoCompleteGuideDialog extends BaseDialog {

    @BindView(R.id.guide_background)
    AstrolabeGuideBackgroundView mGuideBackground;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_astrolabe_info_edit_tips)
    TextView mTvAstrolabeInfoEditTips;
    @BindView(R.id.btn_edit_info)
    TextView mBtnEditInfo;

    Unbinder unbinder;
    View rootView;
    int guideRadius;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_astrolabe_info_complete_dialog, container);
        unbinder = ButterKnife.bind(this, rootView);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0f);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        int guideRadius90 = ScreenUtils.dpToPx(90);
        // Half of 90 dp gives a radius of 45 dp; arrowRadius below is half of 66 dp and only
        // shifts the hole's Y.
        guideRadius = guideRadius90 / 2;

        int guideRadius66 = ScreenUtils.dpToPx(66);
        int arrowRadius = guideRadius66 / 2;

        int middleX = ScreenUtils.getRealScreenWidth(getContext());

        // Integer division runs before the float conversion; for example, a width of 1081 gives
        // 540.
        float horizontalBias = middleX / 2;

        float topPadding = 188.5f;

        // Measured up from the real screen height by 188.5 dp, then by arrowRadius, then by the
        // status bar height.
        float guideY = ScreenUtils.getRealScreenHeight(getContext()) - ScreenUtils.dpToPx(getContext(), topPadding) - arrowRadius - getStatusBarHeight();
        // The cast requires the dialog's context to be an Activity; any other context throws
        // ClassCastException.
        if (ScreenUtils.hasNavigationBar((Activity) getContext())) {
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getContext());
            guideY = guideY - navigationBarHeight;
        }

        mGuideBackground.addHole(horizontalBias, guideY, guideRadius);
    }

    /**
     * Wired only to btn_edit_info, by the binding class.
     */
    @OnClick
    public void onViewClicked() {
        ActivityNavigator.openAstrolabeCallEditProfile(getActivity());
        dismiss();
    }


    public int getStatusBarHeight() {
        int statusBarHeightResId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarHeightResId > 0 ? getContext().getResources().getDimensionPixelSize(statusBarHeightResId) : 0;
        return statusBarHeight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
