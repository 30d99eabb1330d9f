/*
 * Shows the PK scores of two anchors, each as a number, a plane image picked from seven score
 * grades and a progress bar within that grade. updatePlaneGrades reads the two values, and
 * computeGrade maps each value to a grade index, a position within the grade and the grade's size.
 * Tapping either side slides in that side's detail panel, inflated from a ViewStub the first time.
 * Opening a panel closes the other side's panel, and a main-thread Handler hides it again after
 * eight seconds. Detaching cancels the pending hides and releases the view binding, and attaching
 * again rebinds.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelpk.pkinfo.data.PkStatus;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;

public class PkPlaneGradeContainer extends RelativeLayout {

	/**
	 * Indexed by the grade state from computeGrade, 0 to 6, so this array must keep exactly seven
	 * entries in grade order.
	 */
	public static final int[] planeDrawables = {R.drawable.plane01_ghost, R.drawable.plane02_paper1, R.drawable.plane02_paper2, R.drawable
			.plane03_helicopter, R.drawable.plane04_fighter, R.drawable.plane05_rocket, R.drawable.plane06_satellite};
	@BindView(R.id.rl_value_contain)
	RelativeLayout rlValueContain;

	@BindView(R.id.tv_left_pk_value)
	TextView tvLeftPkValue;
	@BindView(R.id.tv_right_pk_value)
	TextView tvRightPkValue;
	@BindView(R.id.left_plane_grade_progress)
	PlaneGradeProgress leftPlaneGradeProgress;
	@BindView(R.id.right_plane_grade_progress)
	PlaneGradeProgress rightPlaneGradeProgress;
	@BindView(R.id.tv_pk_left)
	TextView tvPkLeft;
	@BindView(R.id.tv_pk_right)
	TextView tvPkRight;
	@BindView(R.id.rl_left_plane_grade)
	RelativeLayout rlLeftPlaneGrade;
	@BindView(R.id.rl_right_plane_grade)
	RelativeLayout rlRightPlaneGrade;
	@BindView(R.id.iv_left_plane)
	ImageView ivLeftPlane;
	@BindView(R.id.iv_right_plane)
	ImageView ivRightPlane;

	@BindView(R.id.vt_plane_detail_left)
	ViewStub vtPlandDetailLeft;
	@BindView(R.id.vt_plane_detail_right)
	ViewStub vtPlandDetailRight;

	@BindView(R.id.ll_plane_detail_left)
	LinearLayout llPlaneDetailLeft;
	@BindView(R.id.ll_plane_detail_right)
	LinearLayout llPlaneDetailRight;
	@BindView(R.id.flPlaneGradeDetailContain)
	FrameLayout flPlaneGradeDetailContain;
	@BindView(R.id.sv_plane_detail_left)
	HorizontalScrollView svPlaneDetailLeft;
	@BindView(R.id.sv_plane_detail_right)
	HorizontalScrollView svPlaneDetailRight;

	@BindView(R.id.iv_plane_detail_dismiss_left)
	ImageView ivPlaneDetailDismissLeft;
	@BindView(R.id.iv_plane_detail_dismiss_right)
	ImageView ivPlaneDetailDismissRight;

	/**
	 * A ViewStub can be inflated only once, so these flags make sure inflate runs just on the
	 * first show.
	 */
	private boolean leftDetailInflated = false;
	private boolean rightDetailInflated = false;

	Unbinder unbinder;
	private View rootView;
	Context context;

	/**
	 * Bound to the main looper, so posted layout work and the delayed hide tasks run on the UI
	 * thread.
	 */
	protected Handler handler;

	public PkPlaneGradeContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_plane_grade_container, this, true);
		unbinder = ButterKnife.bind(this, rootView);

		handler = new Handler(Looper.getMainLooper());

		// init view
		ImageLoader2.loadResourceCircle(getContext(), R.drawable.plane02_paper1, ivRightPlane);

		// Posted rather than applied at once, so it runs after construction, when the view's
		// layout params have been set.
		updateValueContainHeight();
	}

	public PkPlaneGradeContainer(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	public void updateValueContainHeight() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The post may run after unbind has nulled the fields, in which case it does
				// nothing.
				if (rlValueContain == null) {
					return;
				}
				// The height is 75% of the screen width plus 50 dp; on a 1080 px wide screen that
				// gives 810 px plus dpToPx(50). The cast below needs the parent to be a
				// LinearLayout.
				int width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlValueContain.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = width + ScreenUtils.dpToPx(50);
				rlValueContain.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Each flag refreshes one side independently, so a score change on one anchor leaves the other
	 * side untouched.
	 */
	public void updatePlaneGrades(PkInfo pkInfo, boolean updateLeft, boolean updateRight) {
		if (updateLeft) {
			tvLeftPkValue.setText(String.valueOf(pkInfo.getAnchor1Value()));
			PkStatus planeGrade = computeGrade(pkInfo.getAnchor1Value());
			// The left image is set directly, while the right side loads its image through
			// ImageLoader2's circle loader.
			ivLeftPlane.setImageResource(planeDrawables[planeGrade.getState()]);
			leftPlaneGradeProgress.setMaxValue(planeGrade.getRank());
			leftPlaneGradeProgress.setValue(planeGrade.getDuration());
		}

		if (updateRight) {
			tvRightPkValue.setText(String.valueOf(pkInfo.getAnchor2Value()));
			PkStatus planeGrade = computeGrade(pkInfo.getAnchor2Value());
			String uri = "drawable://" + planeDrawables[planeGrade.getState()];
			ImageLoader2.loadResourceCircle(getContext(), planeDrawables[planeGrade.getState()], ivRightPlane);
			rightPlaneGradeProgress.setMaxValue(computeGrade((int) pkInfo.getAnchor2Value()).getRank());
			rightPlaneGradeProgress.setValue(computeGrade(pkInfo.getAnchor2Value()).getDuration());
		}
	}

	/**
	 * The grades are bands of the value. At -500000 or below the state is 0; below 100000 it is 1;
	 * then 2 up to 500000, 3 up to 2000000, 4 up to 3000000, 5 up to 4000000 and 6 above that.
	 * Duration is the position within the band, taken modulo the rank. For 250000: state 2,
	 * (250000 - 100000) % 400000 = 150000, rank 400000.
	 */
	private PkStatus computeGrade(long radio) {
		PkStatus planeGrade = new PkStatus();

		if (radio <= -5 * 100000) {
			planeGrade.setState(0);
			planeGrade.setDuration(Math.abs(radio) % (5 * 100000));
			planeGrade.setRank(5 * 100000);
		} else if (radio > -5 * 100000 && radio < 1 * 100000) {
			// State 1 spans both signs. A negative value uses its magnitude against 500000, so
			// -200000 gives 200000 of 500000, and zero or a positive value uses 100000 as the
			// rank.
			planeGrade.setState(1);
			if (radio < 0) {
				planeGrade.setDuration(Math.abs(radio) % (5 * 100000));
				planeGrade.setRank(5 * 100000);
			} else if (radio >= 0) {
				planeGrade.setDuration(radio % (1 * 100000));
				planeGrade.setRank(1 * 100000);
			}

		} else if (radio >= 1 * 100000 && radio < 5 * 100000) {
			planeGrade.setState(2);
			planeGrade.setDuration((radio - 1 * 100000) % (4 * 100000));
			planeGrade.setRank(4 * 100000);
		} else if (radio >= 5 * 100000 && radio < 20 * 100000) {
			// This band is 1500000 wide but the rank is 500000, so the bar wraps. For 1200000:
			// (1200000 - 500000) % 500000 = 200000.
			planeGrade.setState(3);
			planeGrade.setDuration((radio - 5 * 100000) % (5 * 100000));
			planeGrade.setRank(5 * 100000);
		} else if (radio >= 20 * 100000 && radio < 30 * 100000) {
			planeGrade.setState(4);
			planeGrade.setDuration((radio - 20 * 100000) % (5 * 100000));
			planeGrade.setRank(5 * 100000);
		} else if (radio >= 30 * 100000 && radio < 40 * 100000) {
			planeGrade.setState(5);
			planeGrade.setDuration((radio - 30 * 100000) % (5 * 100000));
			planeGrade.setRank(5 * 100000);
		} else if (radio >= 40 * 100000) {
			// The top band has no upper bound, so the modulo keeps the bar cycling each 500000.
			// For 4500000: 500000 % 500000 = 0.
			planeGrade.setState(6);
			planeGrade.setDuration((radio - 40 * 100000) % (5 * 100000));
			planeGrade.setRank(5 * 100000);
		}
		return planeGrade;
	}

	/**
	 * The hide tasks are fields rather than new objects, so removeCallbacks can find and cancel
	 * the same instances.
	 */
	Runnable hideLeftDetailTask = new Runnable() {
		@Override
		public void run() {
			showLeftDetail(false);

		}
	};

	Runnable hideRightDetailTask = new Runnable() {
		@Override
		public void run() {
			showRightDetail(false);
		}
	};

	@OnClick({R.id.rl_left_plane_grade, R.id.rl_right_plane_grade
			, R.id.iv_plane_detail_dismiss_left
			, R.id.iv_plane_detail_dismiss_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_left_plane_grade:
				// Only one detail panel is shown at a time, so the opposite panel is hidden before
				// this side's panel opens.
				if (llPlaneDetailRight.getVisibility() == View.VISIBLE) {
					showRightDetail(false);
				}
				// If this panel is already open, the tap is ignored and its pending auto-hide
				// keeps its original time.
				if (llPlaneDetailLeft.getVisibility() == View.VISIBLE) {
					return;
				}
				showLeftDetail(true);

				// Both pending hides are cleared, so a hide left over from the other side cannot
				// close the panel opened now.
				handler.removeCallbacks(hideLeftDetailTask);
				handler.removeCallbacks(hideRightDetailTask);
				handler.postDelayed(hideLeftDetailTask, 8000);
				break;

			case R.id.rl_right_plane_grade:
				if (llPlaneDetailLeft.getVisibility() == View.VISIBLE) {
					showLeftDetail(false);
				}
				if (llPlaneDetailRight.getVisibility() == View.VISIBLE) {
					return;
				}
				showRightDetail(true);

				handler.removeCallbacks(hideLeftDetailTask);
				handler.removeCallbacks(hideRightDetailTask);
				handler.postDelayed(hideRightDetailTask, 8000);
				break;

			case R.id.iv_plane_detail_dismiss_left:
				showLeftDetail(false);
				break;

			case R.id.iv_plane_detail_dismiss_right:
				showRightDetail(false);
				break;
		}
	}

	/**
	 * Showing inflates the stub if needed, gives the panel a default background if it has none,
	 * makes it visible and slides it in. Hiding starts the slide-out animation and sets the panel
	 * to GONE.
	 */
	private void showLeftDetail(boolean show) {
		if (show) {
			if (!leftDetailInflated) {
				vtPlandDetailLeft.inflate();
				leftDetailInflated = true;
			}
			if (llPlaneDetailLeft.getBackground() == null) {
				llPlaneDetailLeft.setBackgroundResource(R.drawable.bg_plane_detail_purple);
			}

			llPlaneDetailLeft.setVisibility(VISIBLE);
			// The scroll to the right end is posted, so it runs after the newly visible panel has
			// been laid out and has a scroll range.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (svPlaneDetailLeft != null) {
						svPlaneDetailLeft.fullScroll(View.FOCUS_RIGHT);
					}
				}
			});

			llPlaneDetailLeft.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.image_left_in));
		} else {
			// The animation starts before the panel is set to GONE, so the exit animation is
			// started first and the visibility change comes after it.
			llPlaneDetailLeft.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.image_left_out));
			llPlaneDetailLeft.setVisibility(GONE);
		}
	}

	private void showRightDetail(boolean show) {
		if (show) {
			if (!rightDetailInflated) {
				vtPlandDetailRight.inflate();
				rightDetailInflated = true;
			}
			if (llPlaneDetailRight.getBackground() == null) {
				llPlaneDetailRight.setBackgroundResource(R.drawable.bg_plane_detail_blue);
			}

			llPlaneDetailRight.setVisibility(VISIBLE);
			// The right panel scrolls to its left end, mirroring the left panel, and the scroll
			// runs at once instead of being posted.
			svPlaneDetailRight.fullScroll(View.FOCUS_LEFT);

			llPlaneDetailRight.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.image_right_in));
		} else {
			llPlaneDetailRight.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.image_right_out));
			llPlaneDetailRight.setVisibility(GONE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebinds only after a detach has released the binding; the first attach uses the binding
		// made in the constructor.
		if (unbinder == null) {
			unbinder = ButterKnife.bind(this, rootView);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending hides are cancelled before unbinding; a hide run after unbind would reach panel
		// fields that are now null.
		handler.removeCallbacks(hideLeftDetailTask);
		handler.removeCallbacks(hideRightDetailTask);
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
