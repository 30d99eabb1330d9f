/*
 * Queues gift and noble-opening broadcasts and shows them one at a time as a banner that slides
 * across the screen. Each callback adds a BannerItem to pendingQueue and posts MSG_NEXT to
 * uiHandler, which runs on a background HandlerThread. When no slide is running, uiHandler takes
 * one item and passes it to mainHandler as MSG_SHOW. On the main thread the banner is styled
 * (background, coloured spans, text position) and a keyframed translationX animation is started.
 * When that animation ends or is cancelled, the animating flag is cleared and MSG_NEXT is posted
 * again after 100 ms, so the queue empties one banner per animation.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Keyframe;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.NobleInfo;
import com.yy.app.appmodel.pk.viewobject.PkChannelInfo;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.appmodel.sdk.util.CollectionUtil;
import com.yy.appmodel.util.DimensionUtil;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.util.StringUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PkSyncBannerView extends RelativeLayout implements PkCallback.OpenPkNobleBroadcast,
		PkCallback.PkChannelShow {

	TextView bannerText;
	
	final int MSG_SHOW = 273;

	final int MSG_NEXT = 274;
	
	/**
	 * Three threads of work: uiHandler runs on handlerThread's looper and only takes items off the
	 * queue, while mainHandler runs on the main looper and does every view change.
	 */
	HandlerThread handlerThread;
	Handler uiHandler;
	Handler mainHandler;

	int screenWidth;
	int bannerWidth;
	Context context; 

	ObjectAnimator slideAnimator;

	/**
	 * Filled by both PkCallback methods and drained one item at a time by uiHandler on MSG_NEXT.
	 */
	BlockingQueue<BannerItem> pendingQueue; 

    final String[] textPartsA = new String[]{
  			 "",
			 "",
			 "",
			 "",
			 "",
  	   }; 
    
    final String[] textPartsB = new String[]{
  			 "",
			 "",
			 "",
			 "",
			 "",
  	   }; 

	final String[] valueSuffixes = new String[] {
			"",
			"",
			"",
			""
	};

	/**
	 * Each template holds three %s slots, which buildText fills in order with nameOne, nameTwo and
	 * value.
	 */
	final String[] templates = new String[]{
			textPartsA[0] + "%s" + textPartsA[1] + "%s" + textPartsA[2] + "%s" + textPartsA[3] +  textPartsA[4],
			textPartsB[0] + "%s" + textPartsB[1] + "%s" + textPartsB[2] + "%s" + textPartsB[3] +  textPartsB[4] ,
	};

	// resource ids passed to StringUtil.getString for the noble banner text
	final int[] iconResIds = new int[]{
			2131165840,
			2131165841,
			2131165842,
			2131165843
	}; 
	
	/**
	 * Indexed by the 0 to 4 result of rangeIndex, so five entries cover every index it can return.
	 */
	final int[] bannerBackgrounds = new int[]{
			R.drawable.bg_banner_helicopter,
			R.drawable.bg_banner_fighter,
			R.drawable.bg_banner_rocket,
			R.drawable.bg_banner_satellite,
			R.drawable.bg_banner_ghost,
    };
	
	/**
	 * Indexed by bgIndexForType, which returns 0 to 6, matching the seven entries.
	 */
	final int[] bannerBackgroundsAlt = new int[]{
			R.drawable.open_noble_banner_1,
			R.drawable.open_noble_banner_2,
			R.drawable.open_noble_banner_3,
			R.drawable.open_noble_banner_4,
			R.drawable.open_noble_banner_5,
			R.drawable.open_noble_banner_6,
			R.drawable.open_noble_banner_7,
    };	

	 public PkSyncBannerView(Context context, AttributeSet t) {
		super(context, t);
		
		this.context = context;
		pendingQueue = new LinkedBlockingQueue<PkSyncBannerView.BannerItem>();
		
		bannerText = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerText.setLayoutParams(params);
		bannerText.setGravity(Gravity.CENTER);
		bannerText.setShadowLayer(6, 2, 2, Color.BLACK);
		addView(bannerText);

		// Registers for the PkCallback events; release removes the registration.
		NotificationCenter.INSTANCE.addObserver(this);
		initMetrics();
		initHandlers();
	}

	public PkSyncBannerView(Context context) {
		this(context, null);
	}

	private void initHandlers() {
		handlerThread = new HandlerThread("looper_get");
		handlerThread.start();

		uiHandler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_NEXT:
					// The animating check keeps one banner on screen at a time. An item that
					// arrives mid-slide stays queued until the MSG_NEXT posted by the animation
					// listener picks it up.
					if (!animating && !CollectionUtil.isEmpty(pendingQueue)) {
						BannerItem item = pendingQueue.poll();
						Message delayed = uiHandler.obtainMessage();
						delayed.what = MSG_SHOW;
						delayed.obj = item;
						mainHandler.sendMessage(delayed);
					}
					break;
				}
			}
		};

		mainHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SHOW:
					BannerItem item = (BannerItem) msg.obj;
					// Only GIFT items take the gift path; every other type is drawn by
					// showTextBanner.
					if (item != null && item.type == BannerItem.GIFT) {
						showBanner(item);
					} else {
						showTextBanner(item);
					}
					break;
				}
			}
		};
	}

	private void initMetrics() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		bannerWidth = context
				.getResources()
				.getDimensionPixelSize(
						2131296409);
		// Left offset that centres a banner of bannerWidth, e.g. a 1080 px screen and a 600 px
		// banner give 540 - 300 = 240.
		centerX = screenWidth / 2 - bannerWidth / 2;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NotificationCenter.INSTANCE.addObserver(this);
		initHandlers();
		initMetrics();
		// Moves a running slide straight to its final keyframe, just past the left edge, instead
		// of keeping positions worked out for the old metrics.
		if (animating && slideAnimator != null) {
			long duration = slideAnimator.getDuration();
			slideAnimator.setCurrentPlayTime(duration);
		}
	}

	int centerX;

	boolean animating = false;

	/**
	 * Keeps the first 8 characters and appends "...", so a 10-character name becomes 11
	 * characters; names of 8 or fewer characters are returned unchanged.
	 */
	private String ellipsize(String src) {
		String ret = src;
		if (src.length() > 8) {
			ret = src.substring(0, 8) + "...";
		}
		return ret;
	}

	private void showBanner(BannerItem item) {
		layoutBanner(item.type);
		showGift(item.amount, item.extra, item.nameOne, item.detail);
	}

	/**
	 * The item's level picks the background, the string resource from iconResIds and the slide
	 * duration through the three lookup methods below.
	 */
	private void showTextBanner(BannerItem item) {
		int bgIndex = bgIndexForType(item.level);
		int colorIndex = colorIndexForType(item.level);
		setBackgroundResource(bannerBackgroundsAlt[bgIndex]);
		layoutBanner(item.type);

		String nameTwo = ellipsize(item.nameTwo);
		String nameOne = ellipsize(item.nameOne);
		int iconIndex = iconResIds[colorIndex];
		String text = StringUtil.getString(iconIndex, nameTwo, nameOne, item.detail);
		SpannableString spannedText = new SpannableString(text);
		// indexOf finds the first occurrence, so each yellow span covers the earliest place its
		// text appears in the formatted string.
		int start = text.indexOf(nameTwo);
		spannedText.setSpan(new ForegroundColorSpan(0xffffff00), start, start
				+ nameTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		start = text.indexOf(nameOne);
		spannedText.setSpan(new ForegroundColorSpan(0xffffff00), start, start
				+ nameOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String detail = item.detail;
		start = text.indexOf(detail);
		spannedText.setSpan(new ForegroundColorSpan(0xffffff00), start, start
				+ detail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		

		bannerText.setTextColor(0xffffffff);
		bannerText.setText(spannedText);
		playAnimation(durationForType(item.level));
	}

	/**
	 * value comes from computeValue, and rangeIndex turns it into a background index. An index of
	 * -1 leaves the banner unchanged and starts no animation.
	 */
	public void showGift(long type, long extInt, String nameOne, String nameTwo) {
		long value = computeValue(type, extInt);
		int bgIndex = rangeIndex(value);
		if (bgIndex == -1) {
			return;
		}
		LogUtil.debug(this, "type=%d, ext_int=%d, bgidx=%d, value%d", type, extInt,
				bgIndex, value);
		setBackgroundResource(bannerBackgrounds[bgIndex]);
		bannerText.setText(buildText(bgIndex, value, nameOne, nameTwo));
		playAnimation(computeDuration(value));
	}

	/**
	 * The layout params are reused between banners. For gifts the text is centred in the view.
	 * Other types clear CENTER_IN_PARENT with 0 and sit horizontally centred 30 dp from the top.
	 */
	private void layoutBanner(int type) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerText
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		int offset = DimensionUtil.dipToPx(getContext(), 30f);
		if (type == BannerItem.GIFT) {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			layoutParams.topMargin = 0;
		} else {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.topMargin = offset;
		}
		bannerText.setLayoutParams(layoutParams);
	}

	/**
	 * Builds a new animator on each call. Its listener alone keeps the animating flag up to date
	 * and schedules the next queued banner.
	 */
	private void playAnimation(long duration) {
		slideAnimator = createSlideAnimator(duration);
		slideAnimator.addListener(new com.actionbarsherlock.internal.nineoldandroids.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(
					com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(
					com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationEnd(
					com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation) {
				animating = false;
				uiHandler.sendEmptyMessageDelayed(MSG_NEXT, 100);
			}

			@Override
			public void onAnimationCancel(
					com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation) {
				animating = false;
				uiHandler.sendEmptyMessageDelayed(MSG_NEXT, 100);
			}
		});
		slideAnimator.start();
	}

	/**
	 * Stops the background looper and drops queued items and pending messages, so no further
	 * banners are shown.
	 */
	public void release() {
		NotificationCenter.INSTANCE.removeObserver(this);
		handlerThread.quit();
		pendingQueue.clear();

		uiHandler.removeMessages(MSG_NEXT);
		mainHandler.removeMessages(MSG_SHOW);
	}

	/**
	 * Colours the text by walking a cursor from left to right. Each applyColorSpan returns its
	 * end, which becomes the next start, so each part length must match what String.format
	 * actually wrote. type is the background index, and 4 (negative values) selects templates[1]
	 * without the leading span or the value suffix.
	 */
	private SpannableString buildText(final int type, long value,
			String nameOne, String nameTwo) {
		String template = null;
		int start = 0;

		int defaultColor = context.getResources().getColor(
				2131558593);
		int amountColor = context.getResources().getColor(
				2131558597);
		int entryColor = context.getResources().getColor(
				2131558596);

		// Truncates before formatting, so the span lengths below are measured on the same string
		// that goes into the text.
		if (nameOne.length() > 10) {
			nameOne = nameOne.substring(0, 10) + "...";
		}

		SpannableString spanText = null;
		if (type != 4) {

			template = appendSuffix(templates[0], value);

			amountColor = context.getResources().getColor(
					2131558595);
			entryColor = context.getResources().getColor(
					2131558594);
			String strInput = String.format(template, nameOne, nameTwo, value);
			spanText = new SpannableString(strInput);
			start = applyColorSpan(spanText, start,
					textEnd(start, textPartsA[0]), defaultColor);
		} else {
			String input = String.format(templates[1], nameOne, nameTwo, value);
			spanText = new SpannableString(input);
		}

		start = applyColorSpan(spanText, start, textEnd(start, nameOne),
				entryColor);

		String part2 = (type != 4) ? textPartsA[1] : textPartsB[1];
		start = applyColorSpan(spanText, start, textEnd(start, part2),
				defaultColor);

		start = applyColorSpan(spanText, start, textEnd(start, nameTwo),
				entryColor);

		String part3 = (type != 4) ? textPartsA[2] : textPartsB[2];
		start = applyColorSpan(spanText, start, textEnd(start, part3),
				defaultColor);

		// %s formats a long just as string concatenation does, so value + part has the same length
		// as the amount written into the text.
		String part4 = value + ((type != 4) ? textPartsA[3] : textPartsB[3]);
		start = applyColorSpan(spanText, start, textEnd(start, part4),
				amountColor);

		applyColorSpan(spanText, start, textEnd(start, textPartsB[4]),
				defaultColor);
		return spanText;
	}

	/**
	 * Chooses a suffix by value range, e.g. 250 gives valueSuffixes[1] and 400 or more gives
	 * valueSuffixes[3]. Zero and negative values get no suffix.
	 */
	private String appendSuffix(String template, long value) {
		String template1 = template;

		if (value > 0 && value < 200) {
			template1 += valueSuffixes[0];
		} else if (value >= 200 && value < 300) {
			template1 += valueSuffixes[1];
		} else if (value >= 300 && value < 400) {
			template1 += valueSuffixes[2];
		} else if (value >= 400) {
			template1 += valueSuffixes[3];
		}
		return template1;
	}

	private int textEnd(int start, String part1) {
		return start + part1.length();
	}

	private int applyColorSpan(SpannableString spanText, int start, int end,
			int defaultColor) {
		spanText.setSpan(new ForegroundColorSpan(defaultColor), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return end;
	}

	/**
	 * Uses integer division by 50. Any value between -49 and 49 gives -1. Otherwise, e.g. 150
	 * gives 3 and index 0, 250 gives 5 and index 1, 400 gives 8 and index 3, and -50 gives -1,
	 * which fails every range and returns 4.
	 */
	private int rangeIndex(long value) {
		if (Math.abs(value / 50) < 1) {
			return -1;
		}
		if ((int) (value / 50) >= 0 && (int) (value / 50) <= 3) {
			return 0;
		} else if ((int) (value / 50) >= 4 && (int) (value / 50) <= 5) {
			return 1;
		} else if ((int) (value / 50) >= 6 && (int) (value / 50) <= 7) {
			return 2;
		} else if ((int) (value / 50) >= 8) {
			return 3;
		} else {
			// negative values
			return 4;
		}
	}

	/**
	 * A type above 3 gives 0, which rangeIndex rejects. ext_int 0 gives 50, 1 gives -50 and 2
	 * gives 100. From 3 to 5000 it gives 50 times ext_int, e.g. 4 gives 200. Above 5000 it gives a
	 * negative value, e.g. 5002 gives -100. Negative ext_int gives 0.
	 */
	private long computeValue(long type, long ext_int) {
		long value = 0;
		if (type > 3) {
			return value;
		}

		if (ext_int == 0)
			value = 50;
		else if (ext_int == 1)
			value = -50;
		else if (ext_int == 2)
			value = 100;
		else if (ext_int >= 3) {
			long range_value = 50 * ext_int;
			if (ext_int <= 5000) {
				value = range_value;
			} else {
				value = -(50 * (ext_int - 5000));
			}
		}
		return value;
	}

	/**
	 * Negative values and exactly 50 get a 12.8 s slide; all others get 17.8 s.
	 */
	private long computeDuration(long value) {
		if (value < 0 || value == 50) {
			return 12800;
		} else {
			return 17800;
		}
	}

	/**
	 * Maps levels 101 to 106 to indices 1 to 6; any other level uses index 0.
	 */
	private int bgIndexForType(int type) {
		int index = 0;
		switch (type) {
		case 101:
			index = 1;
			break;
		case 102:
			index = 2;
			break;
		case 103:
			index = 3;
			break;
		case 104:
			index = 4;
			break;
		case 105:
			index = 5;
			break;
		case 106:
			index = 6;
			break;
		}
		return index;
	}

	/**
	 * Picks one of the four iconResIds. Levels 102 and 103 give 1, 104 and 105 give 2, 106 gives
	 * 3, and everything else gives 0.
	 */
	private int colorIndexForType(int type) {
		int index = 0;
		switch (type) {
		case 102:
		case 103:
			index = 1;
			break;
		case 104:
		case 105:
			index = 2;
			break;
		case 106:
			index = 3;
			break;
		}
		return index;
	}

	/**
	 * Returns milliseconds: 10 s by default, 14 s for levels 103 to 105 and 20 s for 106.
	 */
	private int durationForType(int type) {
		int duration = 10;
		switch (type) {
		case 103:
		case 104:
		case 105:
			duration = 14;
			break;
		case 106:
			duration = 20;
			break;
		}
		return duration * 1000;
	}

	/**
	 * The view starts one view-width beyond the right edge and reaches centerX at 25% of the
	 * duration. It holds there until 75% and then leaves to -getWidth(). With 12800 ms that is in
	 * by 3200 ms and holding until 9600 ms.
	 */
	private ObjectAnimator createSlideAnimator(long duration) {
		Keyframe kf0 = Keyframe.ofFloat(.0f, screenWidth + getWidth());
		Keyframe kf1 = Keyframe.ofFloat(.25f, centerX);
		Keyframe kf2 = Keyframe.ofFloat(.5f, centerX);
		Keyframe kf3 = Keyframe.ofFloat(.75f, centerX);
		Keyframe kf4 = Keyframe.ofFloat(1f, -getWidth());

		PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofKeyframe(
				"translationX", kf0, kf1, kf2, kf3, kf4);

		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
				pvhLeft)
		.setDuration(duration);

		return animator;
	}

	@Override
	public void onPkChannelShow(PkChannelInfo music) {

	}

	@Override
	public void onPkChannelGiftShow(long type, long extInt, String five,
			String tiger) {
		// ofGift stores type as amount and extInt as extra. showBanner later passes them back to
		// showGift in that order, and five becomes nameOne while tiger becomes detail.
		pendingQueue.add(BannerItem.ofGift(type, extInt, five, tiger));
		uiHandler.sendEmptyMessage(MSG_NEXT);
	}

	/**
	 * Holds one queued banner. GIFT items use amount, extra, nameOne and detail. PRIVLEGE items
	 * use level, nameOne (the receiver), nameTwo (the sender) and detail.
	 */
	static class BannerItem {

		final static int GIFT = 0;
		final static int PRIVLEGE = 1;
		int type;
		long amount;
		long extra;
		String nameOne;
		String nameTwo;

		int level;
		String detail;

		private BannerItem(long mount, long ext, String name, String label) {
			this.amount = mount;
			this.extra = ext;
			this.nameOne = name;
			this.detail = label;
		}

		/**
		 * The receiver goes into nameOne and the sender into nameTwo, which is the order
		 * showTextBanner reads them in.
		 */
		private BannerItem(int type, String sender, String recevier, String label) {
			this.nameOne = recevier;
			this.nameTwo = sender;
			this.detail = label;
			this.level = type;
		}

		public static BannerItem ofGift(long mount, long ext, String name,
				String label) {
			BannerItem item = new BannerItem(mount, ext, name, label);
			item.type = GIFT;
			return item;
		}

		public static BannerItem ofNoble(int noble, String sender,
				String recevier, String label) {
			BannerItem item = new BannerItem(noble, sender, recevier, label);
			item.type = PRIVLEGE;
			return item;
		}
	}

	@Override
	public void onOpenPkNobleBroadcast(int noble, String sender, String recevier) {
		// The name looked up for the noble level becomes detail, which showTextBanner highlights
		// as the third yellow span.
		String label = NobleInfo.getName(noble);
		pendingQueue.add(BannerItem.ofNoble(noble, sender, recevier, label));
		uiHandler.sendEmptyMessage(MSG_NEXT);
	}
}
