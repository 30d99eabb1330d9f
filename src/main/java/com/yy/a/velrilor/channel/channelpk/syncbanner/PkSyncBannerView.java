/*
 * A RelativeLayout banner that queues PK value announcements and level tip announcements and plays
 * them one at a time as a slide-in, pause and slide-out animation. enqueueValue and enqueueType
 * add a BannerItem to a queue and post MSG_NEXT to a handler on a private HandlerThread. That
 * handler takes one item only while nothing is animating, sets animating, and passes the item to a
 * main-looper handler as MSG_SHOW. The UI side renders a value banner through showBanner or a text
 * banner through showTextItem. When an animation ends or is cancelled, animating is cleared and
 * MSG_NEXT is posted 100 ms later, so the queue drains in FIFO order.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.basesdk.pk.bean.PkTextUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PkSyncBannerView extends RelativeLayout {
    final int MSG_SHOW = 273;
    final int MSG_NEXT = 274;
    /**
     * Fragments of the rising-value text. formats joins them around three %s slots, and buildText
     * reuses their lengths to place colour spans, so editing a fragment shifts every later span.
     */
    final String[] typeTexts = {"恭喜" , "在ID", "\n达到", "万PK值", " 万人"};
    /**
     * Fragments for the negative-value banner (background index 4). The first fragment is empty,
     * so that text starts directly with the first name.
     */
    final String[] downTexts = {"" , "在ID", "\n跌破", "万PK值", " 万人围观"};
    /**
     * Two-character words that appendLevel adds to the rising format, chosen by value ranges:
     * below 200, 200 to 299, 300 to 399, and 400 and up.
     */
    final String[] levelTexts = {"瞩目", "崇拜", "敬仰", "膜拜"};
    /**
     * formats[0] serves backgrounds 0 to 3 and formats[1] serves background 4. Both take the first
     * name, the second name and the value, in that order.
     */
    final String[] formats = {
            typeTexts[0]+"%s"+typeTexts[1]+"%s"+typeTexts[2]+"%s"+ typeTexts[3]+ typeTexts[4],
            downTexts[0]+"%s"+downTexts[1]+"%s"+downTexts[2]+"%s"+ downTexts[3]+ downTexts[4]};
    /**
     * Indexed by typeToLevel, whose results 0 to 3 match the four entries.
     */
    final int[] tipResIds = {
            R.string.open_noble_banner_tips_1,
            R.string.open_noble_banner_tips_2,
            R.string.open_noble_banner_tips_3,
            R.string.open_noble_banner_tips_4
    };
    /**
     * Indexed by getBgIndex: 0 to 3 for rising values and 4 for negative values.
     */
    final int[] bgResIds = {
            R.drawable.bg_banner_helicopter,
            R.drawable.bg_banner_fighter,
            R.drawable.bg_banner_rocket,
            R.drawable.bg_banner_satellite,
            R.drawable.bg_banner_ghost,
    };

    /**
     * Indexed by typeToIndex, whose results 0 to 6 match the seven entries.
     */
    final int[] noblePicResIds = {
            R.drawable.open_noble_banner_1,
            R.drawable.open_noble_banner_2,
            R.drawable.open_noble_banner_3,
            R.drawable.open_noble_banner_4,
            R.drawable.open_noble_banner_5,
            R.drawable.open_noble_banner_6,
            R.drawable.open_noble_banner_7,
    };
    TextView textView;
    ObjectAnimator animator;
    int screenWidth;
    int bannerWidth;
    int startX;
    /**
     * Set when the worker takes an item. Cleared when its animation ends or is cancelled, or when
     * showBanner rejects the item, which keeps one banner on screen at a time.
     */
    boolean animating = false;
    /**
     * FIFO of pending banners: the enqueue methods fill it, and the worker handler removes one
     * item per accepted MSG_NEXT.
     */
    BlockingQueue<BannerItem> queue;
    Handler workerHandler;
    Handler uiHandler;
    Context context;
    HandlerThread handlerThread;

    public PkSyncBannerView(Context context) {
        this(context, null);
    }

    public PkSyncBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        queue = new LinkedBlockingQueue<>();
        textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setShadowLayer(6, 2, 2, Color.BLACK);
        addView(textView);
        // Metrics are read before any animation, because createAnimator uses screenWidth and
        // startX.
        initMetrics();
        initHandlers();
    }

    /**
     * Starts a new HandlerThread, binds workerHandler to it and binds uiHandler to the main
     * looper. The worker handles only MSG_NEXT and the UI handler only MSG_SHOW.
     */
    private void initHandlers() {
        handlerThread = new HandlerThread("looper_get");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_NEXT:
                        // MSG_NEXT can arrive while a banner is playing or when the queue is
                        // empty; both are ignored, and the next end or cancel of an animation
                        // posts another MSG_NEXT.
                        if (!animating && !CollectionUtils.isEmpty(queue)) {
                            animating = true;
                            BannerItem item = queue.poll();
                            Message next = workerHandler.obtainMessage();
                            next.what = MSG_SHOW;
                            next.obj = item;
                            // Sending through uiHandler retargets the message, so rendering runs
                            // on the main thread even though the message came from workerHandler.
                            uiHandler.sendMessage(next);
                        }
                        break;
                }
            }
        };
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW:
                        BannerItem item = (BannerItem) msg.obj;
                        // Type 0 items come from enqueueValue and become value banners; type 1
                        // items come from enqueueType and become text banners.
                        if (item != null && item.type == 0) {
                            displayItem(item);
                        } else {
                            showTextItem(item);
                        }
                        break;
                }
            }
        };
    }

    private void initMetrics() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        bannerWidth = context.getResources().getDimensionPixelSize(R.dimen.pk_sync_banner_view_width);
        // Translation that centres the banner during the pause. For example, a 1080 px screen and
        // a 600 px banner give 540 - 300 = 240.
        startX = screenWidth/2 - bannerWidth/2;
    }

    /**
     * Re-creates both handlers and re-reads the metrics. If a banner was mid-animation, its
     * animator jumps to the final frame.
     */
    public void resume() {
        initHandlers();
        initMetrics();
        if (animating && animator != null) {
            long duraion = animator.getDuration();
            animator.setCurrentPlayTime(duraion);
        }
    }


    /**
     * Keeps at most eight characters: a ten-character name becomes its first eight plus "...",
     * while an eight-character name is returned unchanged.
     */
    private String ellipsize(String text) {
        return text.length() > 8 ? text.substring(0, 8)+"..." : text;
    }

    private void displayItem(BannerItem item) {
        updateLayout(item.type);
        showBanner(item.value1, item.value2, item.name1, item.extra);
    }

    /**
     * Renders an enqueueType item. The background comes from typeToIndex, the tip string from
     * typeToLevel and the duration from getDelay; for level 104 that is picture 4, tip 2 and 14000
     * ms.
     */
    private void showTextItem(BannerItem item) {
        int idx = typeToIndex(item.level);
        int lv = typeToLevel(item.level);
        setBackgroundResource(noblePicResIds[idx]);
        updateLayout(item.type);
        //限制名字显示的长度
        String prefix = ellipsize(item.name2);
        String anchor = ellipsize(item.name1);
        // The tip resource receives the shortened second name, the shortened first name and the
        // level name as its three format arguments.
        String text = ResourceUtil.getFormattedString(tipResIds[lv], prefix, anchor, item.extra);
        SpannableString s = new SpannableString(text);
        // Each yellow span goes at the first occurrence of its string in the formatted text, so a
        // name that also appears earlier in the tip is highlighted at that earlier spot.
        int start = text.indexOf(prefix);
        int end = start + prefix.length();
        s.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(anchor);
        end = start + anchor.length();
        s.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(item.extra);
        end = start + item.extra.length();
        s.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setTextColor(Color.WHITE);
        textView.setText(s);
        startAnimation(getDelay(item.level));
    }


    /**
     * Renders a value banner. calcValue turns the two numbers into a signed value and getBgIndex
     * picks a background. A value too small for any background ends the turn at once.
     */
    public void showBanner(long type, long ext_int, String name1, String name2) {
        long value = calcValue(type, ext_int);
        int idx = getBgIndex(value);
        if (idx != -1) {
            Logger.info(this, "type=%d, ext_int=%d, bgidx=%d, value%d", type, ext_int, idx, value);
            setBackgroundResource(bgResIds[idx]);
            textView.setText(buildText(idx, value, name1, name2));
            long duration = getDuration(value);
            startAnimation(duration);
        } else {
            // No animation starts on this path, so animating is cleared here and the next item is
            // requested at once rather than after 100 ms.
            animating = false;
            workerHandler.sendEmptyMessage(MSG_NEXT);
        }
    }

    /**
     * Type 0 centres the text in the banner. Any other type drops centring, keeps only horizontal
     * centring and moves the text down by 30 dp.
     */
    private void updateLayout(int type) {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        int topMargin = ScreenUtils.dpToPx(getContext(), 30);
        if (type == 0) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.topMargin = 0;
        } else {
            // Passing 0 removes the CENTER_IN_PARENT rule set by the constructor or by an earlier
            // type 0 item.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.topMargin = topMargin;
        }
        textView.setLayoutParams(params);
    }

    /**
     * Replaces the animator field and restarts the queue on both end and cancel, so a cancelled
     * banner does not stall later items.
     */
    private void startAnimation(long duration) {
        animator = createAnimator(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // The 100 ms delay leaves a short gap before the worker takes the next queued
                // banner.
                workerHandler.sendEmptyMessageDelayed(MSG_NEXT, 100);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
                workerHandler.sendEmptyMessageDelayed(MSG_NEXT, 100);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }


    /**
     * Quits the worker thread, drops queued items, cancels the running animation and removes
     * pending MSG_NEXT and MSG_SHOW messages. A later resume creates new handlers.
     */
    public void release() {
        handlerThread.quit();
        queue.clear();
        if(animator != null){
            animator.cancel();
        }
        workerHandler.removeMessages(MSG_NEXT);
        uiHandler.removeMessages(MSG_SHOW);
    }

    /**
     * End offset of a segment that starts at start and is as long as txt.
     */
    private int textLength(int start, String txt) {
        return start + txt.length();
    }


    /**
     * Colours the range from start up to end and returns end, so calls chain from one segment to
     * the next.
     */
    private int setColorSpan(SpannableString s, int start, int end, int color) {
        s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return end;
    }

    /**
     * Formats the value banner, then colours it piece by piece, moving a running offset through
     * the same fragments the format string was built from.
     */
    private SpannableString buildText(int idx, long value, String name1, String name2) {
        String tips = formats[1];
        int prefix = 0;
        int defaultColor = context.getResources().getColor(R.color.pk_sync_banner_default_txt);
        int valueColor = context.getResources().getColor(R.color.pk_sync_banner_low_value);
        int nameColor = context.getResources().getColor(R.color.pk_sync_banner_low_name);
        // Truncation happens before formatting, so name1.length() below matches the text actually
        // inserted.
        if (name1.length() > 10) {
            name1 = name1.substring(0, 10)+"...";
        }
        String text;
        SpannableString s = null;
        // Index 4 comes only from negative values, so every other index here has a value of at
        // least 50. Those items take the higher-value colours and a level word.
        if (idx != 4) {
            tips = appendLevel(formats[0], value);
            prefix = 0;
            valueColor = context.getResources().getColor(R.color.pk_sync_banner_hight_value);
            nameColor = context.getResources().getColor(R.color.pk_sync_banner_hight_name);
            text = String.format(tips, name1, name2, value);
            s = new SpannableString(text);
            // Colours the leading fragment. The negative-value format's leading fragment is empty,
            // which is why that branch has no such span.
            int end = textLength(prefix, typeTexts[0]);
            prefix = setColorSpan(s, prefix, end, defaultColor);
        } else {
            text = String.format(tips, name1, name2, value);
            s = new SpannableString(text);
        }
        int end = textLength(prefix, name1);
        prefix = setColorSpan(s, prefix, end, nameColor);
        end = textLength(prefix, idx!=4?typeTexts[1]:downTexts[1]);
        prefix = setColorSpan(s, prefix, end, defaultColor);
        end = textLength(prefix, name2);
        prefix = setColorSpan(s, prefix, end, nameColor);
        end = textLength(prefix, idx!=4?typeTexts[2]:downTexts[2]);
        prefix = setColorSpan(s, prefix, end, defaultColor);


        // The value and its unit fragment share the value colour. For value 200 this segment is
        // "200" plus the four-character unit, 7 characters.
        end = textLength(prefix, value+""+(idx!=4?typeTexts[3]:downTexts[3]));
        prefix = setColorSpan(s, prefix, end, valueColor);

        // downTexts[4] is five characters long. In the rising format that equals typeTexts[4]
        // (three) plus the two-character level word, so this last span covers the whole tail in
        // both formats.
        end = textLength(prefix, downTexts[4]);
        prefix = setColorSpan(s, prefix, end, defaultColor);
        return s;
    }

    /**
     * Values at or below zero get no level word; buildText only reaches this with values of at
     * least 50.
     */
    private String appendLevel(String tips, long value) {
        String out = tips;
        if (value > 0 && value < 200) {
            out = tips+levelTexts[0];
        } else if (value >= 200 && value < 300) {
            out = tips+levelTexts[1];
        } else if (value >= 300 && value < 400) {
            out = tips+levelTexts[2];
        } else if (value >= 400) {
            out = tips+levelTexts[3];
        }
        return out;
    }

    /**
     * Divides by 50, truncating, and maps the quotient: an absolute value below 50 gives -1,
     * quotients 0 to 3 give 0, 4 to 5 give 1, 6 to 7 give 2, 8 and up give 3, and negatives give
     * 4. For example, 200 becomes quotient 4 and index 1, and -100 becomes -2 and index 4.
     */
    private int getBgIndex(long value) {
        int step = 50;
        int index;
        if (Math.abs(value) < step) {
            index = -1;
        } else {
            value = (int) (value / step);
            if (value >= 0 && value <= 3) {
                index = 0;
            } else if (value >= 4 && value <= 5) {
                index = 1;
            } else if (value >= 6 && value <= 7) {
                index = 2;
            } else if (value < 8) {
                // negative values
                index = 4;
            } else {
                index = 3;
            }
        }
        return index;
    }

    /**
     * Maps the inputs to a signed value. A first argument above 3 gives 0. Otherwise ext_int 0
     * gives 50, 1 gives -50, 2 gives 100, 3 to 5000 give ext_int * 50, above 5000 gives -50 for
     * each unit over 5000 (5002 gives -100), and negative ext_int gives 0.
     */
    private long calcValue(long index, long ext_int) {
        long value = 0;
        if (index > 3) {
            // value stays 0
        } else if (ext_int == 0) {
            value = 50;
        } else if (ext_int == 1) {
            value = -50;
        } else if (ext_int == 2) {
            value = 100;
        } else if (ext_int >= 3) {
            value = ext_int * 50;
            if (ext_int > 5000) {
                value = -50 * (ext_int - 5000);
            }
        }
        return value;
    }

    private long getDuration(long value) {

        // Non-negative values other than 50 play for 17800 ms; 50 and negative values play for
        // 12800 ms.
        long dur = (value >= 0 && value != 50) ? 17800 : 12800;
        return dur;
    }

    /**
     * Maps levels 101 to 106 onto picture indices 1 to 6; any other level uses index 0.
     */
    private int typeToIndex(int type) {
        int idx = 0;
        switch (type) {
            case 101:
                idx = 1;
                break;
            case 102:
                idx = 2;
                break;
            case 103:
                idx = 3;
                break;
            case 104:
                idx = 4;
                break;
            case 105:
                idx = 5;
                break;
            case 106:
                idx = 6;
                break;
        }
        return idx;
    }

    /**
     * Maps 102 and 103 to 1, 104 and 105 to 2, 106 to 3, and anything else, including 101, to 0.
     */
    private int typeToLevel(int type) {
        int lv = 0;
        switch (type) {
            case 103:
            case 102:
                lv = 1;
                break;
            case 104:
            case 105:
                lv = 2;
                break;
            case 106:
                lv = 3;
                break;
        }
        return lv;
    }

    /**
     * Display time in milliseconds: 14000 for 103 to 105, 20000 for 106 and 10000 otherwise.
     */
    private int getDelay(int type) {
        int delay = 10;
        switch (type) {
            case 103:
            case 104:
            case 105:
                delay = 14;
                break;
            case 106:
                delay = 20;
                break;

        }
        return delay*1000;
    }

    /**
     * Animates translationX from a screen-plus-view width to the right, to startX by a quarter of
     * the duration, and holds there until three quarters. It then moves the same distance past the
     * left edge. getWidth() is read when the animator is built.
     */
    private ObjectAnimator createAnimator(long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofKeyframe("translationX",
                        Keyframe.ofFloat(0f, screenWidth+getWidth()),
                        Keyframe.ofFloat(0.25f, startX),
                        Keyframe.ofFloat(0.5f, startX),
                        Keyframe.ofFloat(0.75f, startX),
                        Keyframe.ofFloat(1f, -(getWidth()+screenWidth)))
        ).setDuration(duration);
        return animator;
    }

    /**
     * Queues a value banner and wakes the worker. content becomes calcValue's first argument,
     * owreId its ext_int, value2 the first name and class2 the second name.
     */
    public void enqueueValue(long content, long owreId, String value2, String class2) {
        queue.add(BannerItem.ofValue(content, owreId, value2, class2));
        workerHandler.sendEmptyMessage(MSG_NEXT);
    }

    /**
     * Queues a text banner whose extra is the level name from PkTextUtils; that name fills the
     * tip's third argument.
     */
    public void enqueueType(int level, String type, String nick) {
        String extra = PkTextUtils.getLevelName(level);
        queue.add(BannerItem.ofType(level, type, nick, extra));
        workerHandler.sendEmptyMessage(MSG_NEXT);
    }

    /**
     * One queued banner. Type 0 items use value1, value2, name1 and extra; type 1 items use level,
     * name1, name2 and extra.
     */
    static class BannerItem {
        long value1;
        long value2;
        int type;
        String extra;
        String name1, name2;
        int level;

        private BannerItem(long value1, long value2, String name1, String extra) {
            this.value1 = value1;
            this.value2 = value2;
            this.name1 = name1;
            this.extra = extra;
        }

        private BannerItem(int level, String type, String nick, String extra) {
            this.name1 = nick;
            this.name2 = type;
            this.extra = extra;
            this.level = level;
        }

        public static BannerItem ofValue(long value1, long value2, String name1, String extra) {
            BannerItem item = new BannerItem(value1, value2, name1, extra);
            item.type = 0;
            return item;
        }

        public static BannerItem ofType(int level, String type, String nick, String extra) {
            BannerItem item = new BannerItem(level, type, nick, extra);
            item.type = 1;
            return item;
        }
    }
}
