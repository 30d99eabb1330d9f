/*
 * Shows a seconds countdown for a PK match, with a progress ring, a title and the remaining time
 * as text, and in PK mode a large animated final count. setPkInfo turns a match status into a
 * maximum and a remaining time. setRemainTime starts a one-second ticker. Each tick calls
 * updateCountDown, which notifies the listener, advances the progress and picks the overlay text,
 * then lowers remainTime by one. Stopping the ticker, or detaching the view, restores the normal
 * layout. The views are bound when the view is built and rebound when it is attached again after a
 * detach.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.mimi.info.util.DurationUtils;
import android.os.CountDownTimer;
import com.yy.velrilor.utils.TimeUtil;

/**
 * The mode comes from a layout attribute; only PK mode plays the final-seconds overlay, while both
 * modes tick and update the progress.
 */
public class PkCountDownView extends RelativeLayout {

	@BindView(R.id.count_down_progress_view)
	CountDownProgress countDownProgressView;
	@BindView(R.id.tv_count_down_title)
	TextView tvCountDownTitle;
	@BindView(R.id.tv_time_remain)
	TextView tvTimeRemain;

	@BindView(R.id.tv_animation_countdown)
	TextView tvAnimation;

	/**
	 * Created on first start and reused afterwards; start() on the existing instance begins its
	 * run again.
	 */
	protected CountDownTimer countDownTimer;

	/**
	 * Progress maximum in the same units as remainTime; 1200 is only the default until
	 * setMaxCountTime is called.
	 */
	protected long maxCountTime = 1200;
	/**
	 * A value of -1 means no countdown is set; each tick decrements it, and once it goes below
	 * zero the ticker stops itself.
	 */
	protected long remainTime = -1;

	protected boolean running = false;
	/**
	 * Set once the locked text has been shown for the last five seconds, so it is not replayed on
	 * each of those ticks.
	 */
	private boolean pkLocked = false;
	/**
	 * Tracks whether the overlay layout is active, so that showAnimationLayout and restoreLayout
	 * each run only on a change.
	 */
	private boolean animationShown = false;

	CountDownListener listener;

	Unbinder unbinder;
	private View rootView;
	Context context;

	Type type;

	private enum Type {
		PK,
		MImi
	}

	public PkCountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_count_down, this, true);
		unbinder = ButterKnife.bind(this, rootView);

		// Attribute index 0 selects the mode: 0 gives PK, 1 gives MImi, and any other value leaves
		// type null, which disables the overlay.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PkCountDownView, defStyle, 0);
		int pressHighlight = a.getInt(0, 0);
		switch (pressHighlight) {
			case 0:
				type = Type.PK;
				break;
			case 1:
				type = Type.MImi;
				break;
		}
		a.recycle();
	}

	public PkCountDownView(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	public void setOnCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * Also pushes the maximum into the progress ring as an int, so values above Integer.MAX_VALUE
	 * would be truncated.
	 */
	public void setMaxCountTime(long maxCountTime) {
		this.maxCountTime = maxCountTime;
		countDownProgressView.setMax((int) maxCountTime);
	}

	/**
	 * Only statuses 1, 2 and 4 are handled; any other status leaves the view unchanged.
	 */
	public void setPkInfo(MimiPkBaseInfoBean info) {
		switch (info.pkStatus) {
			// pk in progress
			case 1:
				tvCountDownTitle.setText(R.string.to_end);
				// The maximum is the match length, end minus start, and the remaining time comes
				// from the current time up to the end.
				setMaxCountTime(info.pkEndTime - info.pkStartTime);
				long tmepTime = DurationUtils.difference(info.pkCurrentTime, info.pkEndTime);
				setRemainTime(tmepTime);
				break;
			// punishing / finished
			case 4:
			// Statuses 2 and 4 freeze the display. With remainTime at 0 the progress equals the
			// maximum, so the ring shows as full and the time text shows zero.
			case 2:
				stopCountDownTimer();
				remainTime = 0;
				setMaxCountTime(info.pkEndTime - info.pkStartTime);
				countDownProgressView.setProgress((int) (maxCountTime - remainTime));
				if (info.pkStatus == 2) {
					tvCountDownTitle.setText(R.string.pk_finish);
				} else {
					tvCountDownTitle.setText(R.string.pk_punishing);
				}

				String value = TimeUtil.formatSeconds(0);
				tvTimeRemain.setText(value);
				break;
		}
	}

	/**
	 * The ticker starts only when it is idle and the new time is positive; if it is already
	 * running, only the value it counts down from is replaced.
	 */
	public void setRemainTime(long remainTime) {
		if (!running && remainTime > 0) {
			startCountDownTimer();
			if (tvCountDownTitle != null) {
				tvCountDownTitle.setText(R.string.to_end);
			}
		}
		this.remainTime = remainTime;
	}

	/**
	 * The total duration is Integer.MAX_VALUE milliseconds, so the countdown is driven only by
	 * remainTime with a 1000 ms interval and not by the timer's own end.
	 */
	protected void startCountDownTimer() {
		if (countDownTimer == null) {
			countDownTimer =
					new CountDownTimer(Integer.MAX_VALUE, 1000) {
						@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
						@Override
						public void onTick(long millisUntilFinished) {
							// The value is shown first and lowered afterwards. From 3 the ticks
							// show 3, 2, 1 and 0, and the fifth tick finds -1 and stops.
							if (remainTime >= 0) {
								updateCountDown(remainTime);
								String value = TimeUtil.formatSeconds((int) remainTime);
								tvTimeRemain.setText(value);
								remainTime--;
							} else {
								stopCountDownTimer();
							}
						}

						@Override
						public void onFinish() {
							onCountDownFinished();
						}
					}.start();
		} else {
			countDownTimer.start();
		}
		running = true;
	}

	/**
	 * Does nothing unless a timer exists and is running. Otherwise it cancels the timer, restores
	 * the layout through onCountDownFinished and marks the view as idle, so setRemainTime can
	 * start it again.
	 */
	protected void stopCountDownTimer() {
		if (countDownTimer != null && running) {
			countDownTimer.cancel();
			onCountDownFinished();
			running = false;
		}
	}

	/**
	 * The listener gets the remaining value before any view changes, so it sees every tick in both
	 * modes.
	 */
	public void updateCountDown(long remain) {
		if (listener != null) {
			listener.onTick(remain);
		}

		countDownProgressView.setProgress((int) (maxCountTime - remainTime));

		// pk倒计时
		if (type == Type.PK) {
			// On odd seconds from 25 down to 7 the overlay counts 10 down to 1. For 25: 11 - (27 -
			// 25) / 2 = 10. For 7: 11 - 20 / 2 = 1. Even seconds in 6 to 24 leave the previous
			// number on screen.
			if (remain <= 25 && remain > 5 && remain % 2 != 0) {
				if (!animationShown) {
					showAnimationLayout();
					animationShown = true;
				}
				showCountNumber(11 - (27 - remain) / 2);
				pkLocked = false;
			} else if (remain <= 5 && remain > 0 && !pkLocked) {
				if (!animationShown) {
					showAnimationLayout();
					animationShown = true;
				}
				// From 5 down to 1 the title is hidden and the locked text plays once; pkLocked
				// blocks repeats until restoreLayout or an odd second above 5 clears it.
				tvCountDownTitle.setVisibility(GONE);
				showLockedText(getContext().getResources().getString(R.string.pk_locked));
				pkLocked = true;
			} else if (remain > 25) {
				// With more than 25 seconds left, an overlay still showing from an earlier
				// countdown is removed.
				if (animationShown) {
					restoreLayout();
				}
			}
		}
	}

	/**
	 * Used both when the timer is stopped and by the timer's own onFinish, so every way of ending
	 * returns to the plain layout.
	 */
	public void onCountDownFinished() {
		restoreLayout();
	}

	private void showAnimationLayout() {
		tvTimeRemain.setVisibility(View.GONE);
		tvAnimation.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvAnimation.getLayoutParams();
		// Sets a negative top margin of 5 dp on the existing layout params object without calling
		// setLayoutParams, so it takes effect on the next layout pass.
		layoutParams.topMargin = -ScreenUtils.dpToPx(getContext(), 5);
	}

	/**
	 * Resets the text size to 60, because showLockedText shrinks it to 25, and clears both flags
	 * so the next countdown can show the overlay again.
	 */
	private void restoreLayout() {
		tvCountDownTitle.setVisibility(VISIBLE);
		tvTimeRemain.setVisibility(View.VISIBLE);
		tvAnimation.setVisibility(View.GONE);
		tvAnimation.setTextSize(60);
		pkLocked = false;
		animationShown = false;
	}

	private void showCountNumber(long number) {
		tvAnimation.setText(String.valueOf(number));
		playNumberAnimation();
	}

	private void showLockedText(String lockedText) {
		tvAnimation.setText(lockedText);
		tvAnimation.setTextSize(25);
		playTextAnimation();
	}

	private void playNumberAnimation() {
		AnimatorSet bouncer = new AnimatorSet();
		bouncer.play(ObjectAnimator.ofFloat(tvAnimation, View.SCALE_X, 1f, 1.5f, 0.5f))
				.with(ObjectAnimator.ofFloat(tvAnimation, View.SCALE_Y, 1f, 1.5f, 0.5f))
				.with(ObjectAnimator.ofFloat(tvAnimation, View.ALPHA, 1f, 0.5f, 1f));
		bouncer.setDuration(500);
		bouncer.start();
	}

	private void playTextAnimation() {
		AnimatorSet bouncer = new AnimatorSet();
		bouncer.play(ObjectAnimator.ofFloat(tvAnimation, View.SCALE_X, 1f, 1.5f, 0.7f))
				.with(ObjectAnimator.ofFloat(tvAnimation, View.SCALE_Y, 1f, 1.5f, 0.7f))
				.with(ObjectAnimator.ofFloat(tvAnimation, View.ALPHA, 1f, 0.5f, 1f));
		bouncer.setDuration(500);
		bouncer.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebinds only when a detach has released the binding, because the constructor has already
		// bound the views on first attach.
		if (unbinder == null) {
			unbinder = ButterKnife.bind(this, rootView);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is stopped before unbinding; later ticks would otherwise touch view fields
		// that unbind has nulled.
		stopCountDownTimer();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	/**
	 * Stops the ticker and shows zero, but leaves remainTime and the progress unchanged.
	 */
	public void resetTimeRemain() {
		stopCountDownTimer();
		String value = TimeUtil.formatSeconds(0);
		tvTimeRemain.setText(value);
	}

	public TextView getTvTimeRemain() {
		return tvTimeRemain;
	}

	public interface CountDownListener {
		void onTick(long remainSeconds);
	}
}
