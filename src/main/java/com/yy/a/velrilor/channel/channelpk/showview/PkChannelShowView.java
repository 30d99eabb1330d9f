/*
 * Drives the single floating banner that shows one PkTask at a time. The banner is inflated once,
 * added hidden to a RelativeLayout parent, and refilled by show according to the task's type.
 * playEnterAnimation then chains three stages through callbacks: a slide in from the right edge, a
 * flash sweep, and, after a hold, a slide out to the left with fading that ends in onShowFinished.
 * The duration field carries the hold time from show to the flash stage, so show must precede
 * playEnterAnimation.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.channelshow.ColorMap;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.PlaceholderParseUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.TextFormatter;
import com.yy.a.velrilor.widget.UserHeadView;

public class PkChannelShowView {

    private Context context;
    private View rootView;
    private TextView userName;
    private UserHeadView headIcon;
    private View flashView;
    private ImageView bgImage;
    private ImageView achievementIcon;
    private ViewGroup parent;
    private OnShowFinishedListener listener;

    /**
     * Measured width of the banner; it sets where the enter animation stops.
     */
    private int viewWidth;
    private int screenWidth;
    private boolean atBottom = false;
    /**
     * Tied to the creating thread's looper; the flash start and the delayed exit are posted
     * through it.
     */
    private Handler handler = new Handler();
    /**
     * Hold time in seconds from the last show call; zero or negative falls back to three seconds.
     */
    private int duration;

    public PkChannelShowView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    public void initView(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // the params built in attachTo apply instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_channel_show, null);
        headIcon = (UserHeadView) rootView.findViewById(R.id.img_head_icon);
        userName = (TextView) rootView.findViewById(R.id.tv_user_name);
        userName.setSelected(true);
        bgImage = (ImageView) rootView.findViewById(R.id.img_show_bg);
        flashView = rootView.findViewById(R.id.img_flash);
        achievementIcon = (ImageView) rootView.findViewById(R.id.img_achievement_icon);
        this.parent = parent;
        attachTo(parent);
    }

    public void attachTo(ViewGroup parent) {
        // Screen width is the off-screen start point of the enter animation and part of the exit's
        // start point.
        screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner sits 60dp above the bottom when placed at the bottom, and 160dp otherwise.
        if (atBottom) {
            params.bottomMargin = ScreenUtils.dpToPx(60);
        } else {
            params.bottomMargin = ScreenUtils.dpToPx(160);
        }
        // -1 is RelativeLayout.TRUE; these rules take effect only when the parent is a
        // RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rootView.setLayoutParams(params);
        // Starts hidden; the enter animation makes it visible when it begins moving.
        rootView.setVisibility(View.GONE);
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured here so the enter animation can slide in by exactly this width.
        viewWidth = rootView.getMeasuredWidth();
        parent.addView(rootView);
    }

    public PkChannelShowView show(PkTask item) {
        // Any task that is not a PkChannelShowItem is cast to PkActivityShowItem, so any other
        // PkTask type throws ClassCastException here.
        if (item instanceof PkChannelShowItem) {
            showChannel((PkChannelShowItem) item);
        } else {
            showActivity((PkActivityShowItem) item);
        }

        return this;
    }

    private void showChannel(PkChannelShowItem item) {
        String userNameStr = item.getUserName();
        String nameColor = item.getNameColor();
        String textColor = item.getTextColor();
        String name = item.getName();
        String url = item.getKey();
        // The text is the user name, one space, then the task name. For example, 'Ann' and
        // 'joined' give 'Ann joined', with coloured spans over 0–3 and 4–10.
        SpannableStringBuilder info = new SpannableStringBuilder(userNameStr + " " + name);
        // Both colours must be non-empty for either span to be set; Color.parseColor throws
        // IllegalArgumentException on an unparsable value.
        if (!CollectionUtils.isEmpty(nameColor) && !CollectionUtils.isEmpty(textColor)) {
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor(nameColor));
            ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor(textColor));

            info.setSpan(nameSpan, 0, userNameStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            info.setSpan(textSpan, userNameStr.length() + 1, userNameStr.length() + name.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // A missing URL falls back to the bundled channel_show background.
        if (!CollectionUtils.isEmpty(url)) {
            ImageLoader2.loadPlainImage(context, url, bgImage);
        } else {
            bgImage.setImageResource(R.drawable.channel_show);
        }
        userName.setTextColor(ResourceUtil.getColor2(R.color.white));
        userName.setText(info);
        headIcon.setUid(item.getUid());
        headIcon.setVisibility(View.VISIBLE);
        achievementIcon.setVisibility(View.GONE);
        duration = item.getDuration();

        // Restores the head-icon margins and name width that an earlier activity banner may have
        // changed.
        resetLayout(headIcon, userName);
    }

    private void showActivity(PkActivityShowItem showItem) {
        // Six values, matched by index with the six colours below, fill the placeholders of the
        // template that getActImage returns.
        String[] strings = new String[6];
        // The sender name and the type tag are each passed through TextFormatter.truncate with a
        // limit of 5 before display.
        strings[0] = TextFormatter.truncate(showItem.getName(), 5);
        strings[1] = TextFormatter.truncate(showItem.getTypeTag(), 5);
        strings[2] = showItem.getStaticId() + "";
        strings[3] = showItem.getActTitle();
        strings[4] = showItem.getActSubtitle();
        strings[5] = showItem.getActUrl();

        ColorMap colorMap = showItem.getColorMap();
        String[] colors = new String[6];
        colors[0] = colorMap.getColor1();
        colors[1] = colorMap.getColor2();
        colors[2] = colorMap.getColor3();
        colors[3] = colorMap.getColor4();
        colors[4] = colorMap.getColor5();
        colors[5] = colorMap.getColor6();

        String url = showItem.getKey();
        if (!CollectionUtils.isEmpty(url)) {
            ImageLoader2.loadPlainImage(context, url, bgImage);
        } else {
            bgImage.setImageResource(R.drawable.act_show_bg);
        }
        userName.setTextColor(ResourceUtil.getColor2(R.color.white));
        userName.setText(PlaceholderParseUtil.replacePlaceholders(showItem.getActImage(), strings, colors));

        headIcon.setUid(showItem.getUid());
        duration = showItem.getDuration();
        boolean enabled = showItem.isEnabled();
        // When enabled, the user head is shown. Otherwise the achievement icon is loaded from
        // getActLabel, and the head is made INVISIBLE so it still takes up layout space.
        if (enabled) {
            achievementIcon.setVisibility(View.GONE);
            headIcon.setVisibility(View.VISIBLE);
            updateLayout(headIcon, userName, enabled);
        } else {
            achievementIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadPlainImage(context, showItem.getActLabel(), achievementIcon);
            headIcon.setVisibility(View.INVISIBLE);
            updateLayout(headIcon, userName, enabled);
        }
    }

    private void updateLayout(UserHeadView headIcon, TextView userName, boolean enable) {
        ViewGroup.LayoutParams nameLp = userName.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headIcon.getLayoutParams();

        // Both branches keep a 38dp top margin. Enabled uses a 52dp left margin and a 135dp name
        // width; disabled moves the head to 42dp and widens the name to 145dp.
        int topMargin = ScreenUtils.dpToPx(38);
        if (enable) {
            int leftMargin = ScreenUtils.dpToPx(52);
            lp.setMargins(leftMargin, topMargin, 0, 0);
            nameLp.width = ScreenUtils.dpToPx(135);
        } else {
            int leftMargin = ScreenUtils.dpToPx(42);
            lp.setMargins(leftMargin, topMargin, 0, 0);
            nameLp.width = ScreenUtils.dpToPx(145);
        }

        headIcon.setBackgroundResource(0);
        headIcon.setLayoutParams(lp);
        userName.setLayoutParams(nameLp);
    }

    /**
     * Applies the same margins and name width as the enabled branch of updateLayout, but leaves
     * the head icon's background as it is.
     */
    private void resetLayout(UserHeadView headIcon, TextView userName) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headIcon.getLayoutParams();
        ViewGroup.LayoutParams nameLp = userName.getLayoutParams();

        int leftMargin = ScreenUtils.dpToPx(52);
        int topMargin = ScreenUtils.dpToPx(38);

        lp.setMargins(leftMargin, topMargin, 0, 0);
        nameLp.width = ScreenUtils.dpToPx(135);

        headIcon.setLayoutParams(lp);
        userName.setLayoutParams(nameLp);
    }

    public void moveTo(boolean atBottom, ViewGroup parent) {
        // attachTo hides the view, so the current visibility is captured and restored after
        // re-parenting. attachTo also recomputes the bottom margin from the new atBottom and
        // re-measures the width.
        int visibility = rootView.getVisibility();
        this.parent.removeView(rootView);
        this.parent = parent;
        this.atBottom = atBottom;
        attachTo(parent);
        rootView.setVisibility(visibility);
    }

    public void setListener(OnShowFinishedListener l) {
        this.listener = l;
    }

    public void playEnterAnimation() {
        // Resets alpha because the previous exit animation leaves the view at 0.3.
        rootView.setAlpha(1f);
        final int start = screenWidth;
        // For example, a 1080px screen and a 600px banner slide from 1080 to 480, leaving the
        // banner flush with the right edge.
        final int end = start - viewWidth;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, start, end).setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only once movement begins, so the banner never flashes up at its
                // old translation.
                rootView.setVisibility(View.VISIBLE);
                Logger.debug(this, "PkChannelShowView start play src=%d,dest=%d", start, end);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 进场完成后播放闪光动画
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playFlashAnimation();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    private void playFlashAnimation() {
        flashView.setVisibility(View.VISIBLE);
        // Moves the flash from its own position to three of its own widths to the right; with
        // repeat count 1, the 400ms sweep plays twice.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 3.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(400);
        anim.setRepeatCount(1);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flashView.setVisibility(View.GONE);
                // Hold before exit: a duration of 5 gives 5000ms, while 0 or less gives 3000ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playExitAnimation();
                    }
                }, duration > 0 ? duration * 1000 : 3000);
            }
        });

        flashView.startAnimation(anim);
    }


    private void playExitAnimation() {
        // Uses the current laid-out width, so the slide runs from the banner's resting x to fully
        // past the left edge.
        int transWidth = rootView.getWidth();

        ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, screenWidth - transWidth, -transWidth);
        // Fades only to 0.3; playEnterAnimation restores full alpha for the next banner.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1f, 0.3f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.debug(this, "PkChannelShowView start hide");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // PkChannelShowController registers itself here, so this call starts its next
                // pending task.
                if (listener != null) {
                    listener.onShowFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.play(moveAnimation).with(alphaAnimation);
        set.start();
    }

    public interface OnShowFinishedListener {
        void onShowFinished();
    }
}
