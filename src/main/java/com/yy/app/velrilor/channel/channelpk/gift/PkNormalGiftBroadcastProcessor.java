/*
 * Drives one reusable banner for PK gift broadcasts, using the queue, current item, animating flag
 * and handler of GiftBroadcastProcessor. display and enqueue feed the queue, and createView binds
 * the next GiftBroInfo into the single inflated banner. The animators chain the banner's lifetime
 * through handler messages. The slide-in from off-screen left posts 102, and the scale bump posts
 * 101 after getDisplayDelay. The fade-out slides the banner back out, hides it and calls pollNext.
 * A repeat of a gift already on screen or queued, with a higher combo count, updates that entry
 * instead of adding a new banner. index shifts every top margin down by 50 dp per slot.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

public class PkNormalGiftBroadcastProcessor extends GiftBroadcastProcessor {

    private Activity activity;
    /**
     * Gifts whose sender uid equals this value jump to the front of the queue. The three-argument
     * constructor sets it to 0.
     */
    private long senderUid;
    private ViewGroup container;
    /**
     * Slot number. Each step adds 50 dp to every top margin, in both the wide and the narrow
     * layout.
     */
    private int index;

    private View bannerView;
    private RelativeLayout bannerArea;
    private NobleHeadView headView;
    private TextView senderNameView;
    private TextView receiverNameView;
    private TextView propMarkView;
    private ImageView giftIconView;

    private View comboArea;
    private GiftComboNumView giftNumView;
    private ImageView comboMarkView;
    private GiftComboNumView comboNumView;
    private GiftComboNumView singleComboNumView;

    /**
     * Selects which margin set is applied. It is read at inflation time and again in
     * setWideLayout.
     */
    private boolean wideLayout = true;

    public PkNormalGiftBroadcastProcessor(Activity activity, long senderUid, ViewGroup container, int
            index) {
        this.activity = activity;
        this.senderUid = senderUid;
        this.container = container;
        this.index = index;

    }

    public PkNormalGiftBroadcastProcessor(Activity activity,ViewGroup container, int
            index) {
        this(activity, 0, container, index);
    }

    @Override
    public int queueSize() {
        // The item on screen counts too. An idle processor reports 0, and one showing a banner
        // with an empty queue reports 1.
        return queue.size() + (current == null ? 0 : 1);
    }

    @Override
    public View createView(GiftBroInfo element) {
        Logger.debug("PkNormalGiftBroadcastProcessor", "index = " + index);
        // The banner is inflated only once and reused for every gift; later calls only rebind its
        // child views.
        if (bannerView == null) {
            inflateView();
        }

        showGift(element);
        // Undoes the GONE visibility left by cancelAll or by the end of a fade-out.
        bannerView.setVisibility(View.VISIBLE);
        return bannerView;
    }

    private void showGift(GiftBroInfo gift) {
        // anchorType 1, 2 and 0 select purple, blue and host styling. Any other value leaves
        // whatever styling the previous gift put on the reused views.
        int anchorType = gift.getAnchorType();
        if (anchorType == 1) {
            bannerArea.setBackgroundResource(R.drawable.pk_nor_banner_bg_purple);
            comboMarkView.setImageResource(R.drawable.combo_mark_purple);
            comboNumView.setNumsType(1);
            receiverNameView.setTextColor(ResourceUtil.getColor2(R.color
                    .nor_banner_receive_purple));
        } else if (anchorType == 2) {
            bannerArea.setBackgroundResource(R.drawable.pk_nor_banner_bg_blue);
            comboMarkView.setImageResource(R.drawable.combo_mark_blue);
            comboNumView.setNumsType(0);
            receiverNameView.setTextColor(ResourceUtil.getColor2(R.color.nor_banner_receive_blue));
        } else if (anchorType == 0) {
            bannerArea.setBackgroundResource(R.drawable.pk_nor_banner_bg_host);
            comboMarkView.setImageResource(R.drawable.combo_mark_host);
            comboNumView.setNumsType(3);
            receiverNameView.setTextColor(ResourceUtil.getColor2(R.color
                    .nor_banner_receive_host));
        }

        long senderUid = gift.getSenderUid();
        // Reads the noble level and avatar from the PK sender info. This chain requires
        // getGiftExpand, getPkInfo and getSender to all be non-null.
        NobleLevel nobel = NobleLevel.valueOf
                (gift.getGiftExpand().getPkInfo().getSender().getNobleId());
        String sender = gift.getGiftExpand().getPkInfo().getSender().getSenderAvatarUrl();
        // With no avatar URL the head view is built from the uid; otherwise it is built from the
        // URL.
        if (CollectionUtils.isEmpty(sender)){
            headView.setNobleByUid(senderUid,nobel);
        }else {
            headView.setNobleByLogo(sender,nobel);
        }

        senderNameView.setText(gift.getSenderName());
        receiverNameView.setText(gift.getTargetName());


        GiftInfo giftInfo = gift.getGift();
        // Without gift info, the prop label and icon keep the previous gift's content.
        if (giftInfo != null) {
            // A '+' anywhere in the icon URL labels the gift as an add prop; any other URL labels
            // it as an attack prop.
            if (giftInfo.getIconUrl().contains("+")) {
                propMarkView.setText(ResourceUtil.getString3(R.string.add_prop));
            } else {
                propMarkView.setText(ResourceUtil.getString3(R.string.attack_prop));
            }

            ImageLoader2.loadGiftImage(activity, giftInfo.getEffectUrl(), giftIconView);
        }

        comboArea.setVisibility(View.VISIBLE);
        giftNumView.setNumber(gift.getGiftCount());
        comboNumView.setNumber((int) gift.getGiftExpand().getComboInfo().comboHits);

        // A count of 1 hides the number but keeps its space, because INVISIBLE is used rather than
        // GONE. A count of 3 shows it.
        if (gift.getGiftCount() > 1) {
            giftNumView.setVisibility(View.VISIBLE);
        } else {
            giftNumView.setVisibility(View.INVISIBLE);
        }

    }

    private void inflateView() {
        // The container is passed as parent so the XML layout params are kept. attachToRoot is
        // false, so the banner is added explicitly at the end, after its margins are set.
        bannerView = LayoutInflater.from
                (activity)
                .inflate(R.layout.layout_normal_gift_banner, container, false);

        bannerArea = (RelativeLayout) bannerView.findViewById(R.id.area_1);
        headView = (NobleHeadView) bannerView.findViewById(R.id.iv_normal_banner_portrait);
        senderNameView = (TextView) bannerView.findViewById(R.id.tv_sender_nickname);
        receiverNameView = (TextView) bannerView.findViewById(R.id.tv_receive_nickname);
        propMarkView = (TextView) bannerView.findViewById(R.id.tv_gift_prop_mark);
        giftIconView = (ImageView) bannerView.findViewById(R.id.iv_gift_icon);

        comboArea = bannerView.findViewById(R.id.area_combo);
        giftNumView = (GiftComboNumView) bannerView.findViewById(R.id.gift_num);
        comboMarkView = (ImageView) bannerView.findViewById(R.id.gift_combo_mark);
        comboNumView = (GiftComboNumView) bannerView.findViewById(R.id.gift_combo_num);
        singleComboNumView = (GiftComboNumView) bannerView.findViewById(R.id
                .gift_combo_num_single);

        if (wideLayout) {
            applyWideLayout();
        } else {
            applyNarrowLayout();
        }

        container.addView(bannerView);
    }

    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
        // Before the first banner exists, only the flag is stored, and inflateView applies it
        // later.
        if (bannerView != null) {
            if (wideLayout) {
                applyWideLayout();
            } else {
                applyNarrowLayout();
            }
        }
    }

    private void applyWideLayout() {
        // Wide mode anchors at three quarters of the screen width. Example: a width of 1080 px
        // gives a topMargin of 810. For index 1, the banner area then sits at 810 plus dpToPx(120
        // + 50), that is dpToPx(170).
        int topMargin = (int) (ScreenUtils.getScreenWidth(activity) * 0.75f);

        int managerTopMargin = topMargin + ScreenUtils.dpToPx(activity,120 + index * 50);

        int giftIconTopMargin = topMargin + ScreenUtils.dpToPx(activity,117.5f + index * 50);

        int giftNumTopMargin = topMargin + ScreenUtils.dpToPx(activity,125f + index * 50);

        int comboNumTopMargin = topMargin + ScreenUtils.dpToPx(activity,128 + index * 50);

        // Each view keeps its existing LayoutParams object and only its margins are rewritten. The
        // casts require these views to sit in RelativeLayout parents in the banner layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerArea.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,10.0f), managerTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) giftIconView.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,170.0f),giftIconTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) giftNumView.getLayoutParams();
        lp.setMargins(0, giftNumTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) singleComboNumView.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,5.0f), comboNumTopMargin, 0, 0);
    }

    private void applyNarrowLayout() {
        // Narrow mode anchors at 60% of the screen height minus 100 dp. Example: a height of 1920
        // px, with dpToPx(100) returning 300, gives (1920 - 300) * 0.6 = 972. For index 0, the
        // banner area is placed at 972 plus dpToPx(2.5).
        int topMargin = (int) ((ScreenUtils.getScreenHeight(activity) - ScreenUtils.dpToPx
                (activity,100.0f)) * 0.6);

        int managerTopMargin = topMargin + ScreenUtils.dpToPx(activity,2.5f + index * 50);

        // The icon offset here has no extra constant, unlike the 117.5 dp used in wide mode.
        int giftIconTopMargin = topMargin + ScreenUtils.dpToPx(activity,index * 50);

        int giftNumTopMargin = topMargin + ScreenUtils.dpToPx(activity,7.5f + index * 50);

        int comboNumTopMargin = topMargin + ScreenUtils.dpToPx(activity,10.5f + index * 50);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerArea.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,10.0f), managerTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) giftIconView.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,170.0f),giftIconTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) giftNumView.getLayoutParams();
        lp.setMargins(0, giftNumTopMargin, 0, 0);

        lp = (RelativeLayout.LayoutParams) singleComboNumView.getLayoutParams();
        lp.setMargins(ScreenUtils.dpToPx(activity,5.0f), comboNumTopMargin, 0, 0);
    }

    @Override
    public View createCountView(GiftBroInfo element) {
        // Returns null until the first createView call has inflated the banner.
        if (giftNumView == null || comboNumView == null) {
            return null;
        }

        // Rebinds only the two numbers on the existing banner and returns the combo number view
        // rather than the banner.
        giftNumView.setNumber(element.getGiftCount());
        comboNumView.setNumber((int) element.getGiftExpand().getComboInfo().comboHits);

        return comboNumView;
    }

    @Override
    public void enqueue(GiftBroInfo item) {
        // Scans the waiting items for one that equals the new gift, with equality as
        // GiftBroInfo.equals defines it.
        for (int idx = 0; idx < queue.size(); idx ++) {
            GiftBroInfo obj = null;
            try {
                obj = queue.get(idx);
            } catch (Exception e) {
                // A failed read is logged, and that slot is skipped because obj stays null.
                Logger.error(this, e);
            }

            // 同一礼物连击数更大时只更新已排队的项
            if (obj != null &&
                    obj.equals(item)
                    && item.getGiftExpand().getComboInfo().getComboHits()
                        > obj.getGiftExpand().getComboInfo().getComboHits()) {
                // Only the expand data, which carries the combo info, is copied, and the new item
                // is dropped. An equal item with the same or a lower combo count falls through and
                // is queued as a separate entry. Example: queued 5 hits and new 8 hits updates the
                // entry to 8, but new 3 hits is queued separately.
                obj.setGiftExpand(item.getGiftExpand());
                return;
            }
        }

        // Gifts from the configured sender go to the front of the queue; all others go to the
        // back.
        if (item.getSenderUid() == senderUid) {
            queue.pushFront(item);
        } else {
            queue.add(item);
        }
    }

    @Override
    public void display(GiftBroInfo item) {
        // Nothing is on screen, so the item enters the queue and pollNext is called at once.
        if (current == null) {
            queue.add(item);
            pollNext();
        } else if (current.equals(item) && !animating) {
            current.setGiftExpand(item.getGiftExpand());
            handler.removeMessages(101);

            Message msg = handler.obtainMessage();
            msg.what = 102;
            handler.sendMessage(msg);
        } else {
            // During a fade-out, or for a different gift, the item goes through enqueue with its
            // merge and priority rules.
            enqueue(item);
        }
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        // After the superclass cancels, the banner is hidden, but only if it was ever inflated.
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getStartX() {
        // A negative full screen width puts the banner entirely past the left edge. The end value
        // 0 is its laid-out position.
        return -ScreenUtils.getScreenWidth(activity);
    }

    @Override
    public int getEndX() {
        return 0;
    }

    @Override
    public ObjectAnimator createSlideIn(View item) {
        item.setAlpha(1);
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, getStartX(),
                getEndX());
        // The slide-in lasts 100 ms; when it ends, message 102 is posted 50 ms later.
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Message msg = handler.obtainMessage();
                msg.what = 102;
                handler.sendMessageDelayed(msg, 50);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    @Override
    public ObjectAnimator createFadeOut(View item) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, getEndX(),
                getStartX());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animating stays true for the whole 300 ms slide-out, so display queues a repeat
                // gift instead of merging it into the leaving banner.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The banner is hidden before pollNext, so the next createView starts from a
                // hidden banner and makes it visible again.
                bannerView.setVisibility(View.GONE);
                pollNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    @Override
    public AnimatorSet createScaleBump(View item) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes shrink together from 1.5 to 1 over 200 ms. AnticipateInterpolator first moves
        // back past the start value before shrinking.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(item, View.SCALE_X, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(item, View.SCALE_Y, 1.5f, 1f);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AnticipateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the bump, message 101 is scheduled getDisplayDelay (2400 ms) later.
                // display removes this pending message when the same gift repeats.
                Message msg = handler.obtainMessage();
                msg.what = 101;
                handler.sendMessageDelayed(msg, getDisplayDelay());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animatorSet;
    }

    @Override
    public int getDisplayDelay() {
        return 2400;
    }
}
