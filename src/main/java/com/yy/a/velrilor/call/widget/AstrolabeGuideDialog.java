/*
 * Borderless, undimmed dialog that darkens the screen with an AstrolabeGuideBackgroundView. It
 * cuts a 25 dp hole near the bottom and places an arrow above it. onStart works out both positions
 * from the screen size. A tap on the close icon dismisses the dialog, while a tap on the root
 * first opens the astrolabe call main screen. Views are bound in createContentView and unbound in
 * onDestroyView.
 */
package com.yy.a.velrilor.call.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class AstrolabeGuideDialog extends BaseDialog {

    @BindView(R.id.guide_background)
    AstrolabeGuideBackgroundView mGuideBackground;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_astrolabe_guide_arrow)
    ImageView mIvAstrolabeGuideArrow;
    Unbinder unbinder;
    View rootView;
    int guideRadius;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_astrolabe_guide, container);
        unbinder = ButterKnife.bind(this, rootView);
        // Window features have to be requested before content is set on the window. The
        // transparent background and zero dim leave all darkening to the guide background view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0f);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        guideRadius = ScreenUtils.dpToPx(25);
        final double xRatio = 1.5d;
        // Splits the screen width into five slots; multiplied by 1.5 it gives the centre of the
        // second slot. Example: 1080 px wide gives 216 * 1.5 = 324.
        double excepSlotWidth = ScreenUtils.getScreenWidth(getContext()) / 5;

        float guideX = (float) (excepSlotWidth * xRatio);
        //position below
        final int topPadding = 10;
        // The hole's centre sits one radius above the screen height, raised further by the status
        // bar height.
        float guideY = ScreenUtils.getScreenHeight(getContext()) - guideRadius - getStatusBarHeight();
        mGuideBackground.addHole(guideX, guideY, guideRadius);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvAstrolabeGuideArrow.getLayoutParams();
        // The arrow's left edge is 5 dp left of the hole centre. Its bottom margin is the hole
        // diameter plus 10 dp.
        int horizontalBias = (int) guideX - ScreenUtils.dpToPx(5);
        lp.leftMargin = horizontalBias;
        lp.bottomMargin = guideRadius * 2 + ScreenUtils.dpToPx(topPadding);
    }


    public int getStatusBarHeight() {
        // Looks up the platform dimen by name; an identifier of 0 means it was not found, and the
        // height then falls back to 0.
        int statusBarHeightResId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarHeightResId > 0 ? getContext().getResources().getDimensionPixelSize(statusBarHeightResId) : 0;
        return statusBarHeight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Lists no ids; the binding class wires both iv_close and root to this method.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close:
                HiidoReporter.reportEventWithValue("", "");
                dismiss();
                break;

            case R.id.root:
                HiidoReporter.reportEventWithValue("", "");
                ActivityNavigator.openAstrolabeCallMain(getActivity());
                dismiss();
                break;
        }
    }
}
