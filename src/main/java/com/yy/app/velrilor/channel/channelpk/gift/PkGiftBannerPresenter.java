/*
 * Shows PK gift broadcasts as banners in four styles: normal, gold, noble normal and noble gold.
 * The style is picked from the gift count against the gift's second level and from the sender's
 * noble level. Incoming broadcasts share the inherited queue, current, animating and handler with
 * the processor this class extends. A repeat of a queued broadcast with a higher combo is merged
 * into it, the host's own gifts jump to the front, and all others go to the back. The four banner
 * views are inflated once into the container on the first createView and reused, with at most one
 * shown at a time. The slide-in and scale-bump animators call advance() when they end. The
 * fade-out clears the combo views and hides the banner, then calls pollNext().
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

import java.util.List;

public class PkGiftBannerPresenter extends GiftBroadcastProcessor {
    private Activity activity;

    private ViewGroup container;

    /**
     * The four banner roots stay null until the first createView inflates them. After that,
     * hideAllBanners and the fade-out end handler dereference all four without null checks.
     */
    private View normalBanner;
    private View goldBanner;
    private View nobleNormalBanner;
    private View nobleGoldBanner;

    /**
     * These per-style child views are looked up once in the matching add*Banner method and reused
     * for every later broadcast.
     */
    private ImageView goldGiftIcon;
    private ImageView normalGiftIcon;
    private ImageView nobleGoldGiftIcon;
    private ImageView nobleNormalGiftIcon;

    private ImageView goldBackground;
    private ImageView normalBackground;
    private ImageView nobleGoldBackground;
    private ImageView nobleNormalBackground;

    private TextView goldSenderNick;
    private TextView normalSenderNick;
    private TextView nobleGoldSenderNick;
    private TextView nobleNormalSenderNick;

    private TextView goldReceiverNick;
    private TextView normalReceiverNick;
    private TextView nobleGoldReceiverNick;
    private TextView nobleNormalReceiverNick;

    private TextView goldCount;
    private TextView normalCount;
    private TextView nobleGoldCount;
    private TextView nobleNormalCount;

    private TextView goldComboCount;
    private TextView normalComboCount;
    private TextView nobleGoldComboCount;
    private TextView nobleNormalComboCount;

    private TextView goldComboAmark;
    private TextView normalComboAmark;
    private TextView nobleGoldComboAmark;
    private TextView nobleNormalComboAmark;

    private TextView goldSupport;
    private TextView normalSupport;
    private TextView nobleGoldSupport;
    private TextView nobleNormalSupport;

    /**
     * Only the two noble styles carry a head view, and createView fills it with the sender's
     * avatar or uid.
     */
    private NobleHeadView nobleGoldHeadView;
    private NobleHeadView nobleNormalHeadView;

    /**
     * Set by createView and still null before the first call. createCountView and setCentered test
     * it for null first.
     */
    private View currentBanner;
    /**
     * This is half the chosen banner's measured width plus half the screen width, and getStartX
     * returns it. A 400px banner on a 1080px screen gives 200 + 540 = 740.
     */
    private int centerX;

    /**
     * Background image data per level, whose levels 1 to 4 line up with bannerType. It is read
     * only while a banner is inflated and showPictures is true.
     */
    private List<PkGiftBannerData> banners;

    /**
     * This is 0 when the two-argument constructor is used. enqueue pushes a broadcast to the front
     * when its sender uid equals this value.
     */
    private long hostUid;
    private long senderUid;
    private boolean showPictures = false;


    public PkGiftBannerPresenter(Activity activity, ViewGroup container) {
        this(activity, 0L, container);
    }

    public PkGiftBannerPresenter(Activity activity, long hostUid, ViewGroup container) {
        this.activity = activity;
        this.hostUid = hostUid;
        this.container = container;
    }

    /**
     * The list is only read while a banner is inflated, so it must be set before the first
     * createView to affect the backgrounds.
     */
    public void setBanners(List<PkGiftBannerData> banners) {
        this.banners = banners;
    }

    /**
     * Looks for a queued entry equal to info by GiftBroInfo.equals. If info has more combo hits,
     * the queued entry takes info's expand data and nothing new is queued. With a queued combo of
     * 3, an incoming 5 merges. An incoming 2 finds no larger count, so the scan goes on and info
     * is queued as its own entry.
     */
    @Override
    public void enqueue(GiftBroInfo info) {
        for (int i = 0; i < queue.size(); i++) {
            GiftBroInfo next = null;
            // A failed get is logged and leaves next null, so that slot is skipped instead of
            // ending the scan.
            try {
                next = queue.get(i);
            } catch (Exception e) {
                Logger.error(this, e);
            }
            // 同一个/批次的消息，合并
            if (next != null && next.equals(info)) {
                long queueCount = next.getGiftExpand().getComboInfo().getComboHits();
                long tagCount = info.getGiftExpand().getComboInfo().getComboHits();
                if (tagCount > queueCount) {
                    next.setGiftExpand(info.getGiftExpand());
                    return;
                }
            }
        }

        // the host's own gifts go through the priority path
        if (info.getSenderUid() == hostUid) {
            queue.pushFront(info);
        } else {
            queue.add(info);
        }
    }

    /**
     * With nothing showing, info is queued and pollNext starts it. A repeat of the banner on
     * screen only updates the combo data, unless the fade-out is running; in this class animating
     * is set true only there. Any other broadcast goes through enqueue.
     */
    @Override
    public void display(GiftBroInfo info) {
        if (current == null) {
            queue.add(info);
            pollNext();
        } else if (current.equals(info) && !animating) {
            current.setGiftExpand(info.getGiftExpand());
            // Drops any pending message 101 and posts 102 for the inherited handler to act on with
            // the updated combo data.
            handler.removeMessages(101);
            Message msg = handler.obtainMessage();
            msg.what = 102;
            handler.sendMessage(msg);
        } else {
            enqueue(info);
        }
    }

    /**
     * The banners may still be null if createView never ran, hence each check. INVISIBLE keeps
     * their layout space, unlike the GONE used by hideAllBanners.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
        if (normalBanner != null) {
            normalBanner.setVisibility(View.INVISIBLE);
        }
        if (goldBanner != null) {
            goldBanner.setVisibility(View.INVISIBLE);
        }
        if (nobleGoldBanner != null) {
            nobleGoldBanner.setVisibility(View.INVISIBLE);
        }
        if (nobleNormalBanner != null) {
            nobleNormalBanner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createView(GiftBroInfo info) {
        // A level of NONE selects the plain styles, and any other level selects the noble styles.
        NobleLevel senderNobleLevel = NobleLevel.valueOf(info.getGiftExpand().getPkInfo().getSender().getNobleId());
        senderUid = info.getSenderUid();
        String senderAvatarUrl = info.getGiftExpand().getPkInfo().getSender().getSenderAvatarUrl();

        int normalHeight = activity.getResources().getDimensionPixelOffset(R.dimen.pk_gift_normal_banner_height);
        int goldHeight = activity.getResources().getDimensionPixelOffset(R.dimen.pk_gift_gold_banner_height);

        RelativeLayout.LayoutParams normalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, normalHeight);
        RelativeLayout.LayoutParams goldParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, goldHeight);
        // New params are built on every call, so a change made through setCentered applies to the
        // next banner. Off-center banners sit 222dp from the top and are centered horizontally.
        if (centered) {
            normalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            goldParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            int top = ScreenUtils.dpToPx(activity, 222.0F);
            normalParams.setMargins(0, top, 0, 0);
            normalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            goldParams.setMargins(0, top, 0, 0);
            goldParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        // Each banner is inflated once and then reused. The container draws later children on top,
        // so gold is added last and drawn above the others.
        if (nobleNormalBanner == null) {
            addNobleNormalBanner(normalParams);
        }
        if (normalBanner == null) {
            addNormalBanner(normalParams);
        }
        if (nobleGoldBanner == null) {
            addNobleGoldBanner(goldParams);
        }
        if (goldBanner == null) {
            addGoldBanner(goldParams);
        }

        int giftCount = info.getGiftCount();
        List<GiftInfo.GiftLevelItem> list = info.getGift().getLevels();

        // Sets all four banners to GONE so that only the one chosen below becomes visible.
        hideAllBanners();


        // levels[1] is the gold threshold. With counts [10, 99], 99 gifts give gold and any count
        // below 99 gives normal. With fewer than two levels, every count gives normal.
        if (list.size() > 1 && giftCount >= list.get(1).getCount()) {
            if (senderNobleLevel == NobleLevel.NONE) {
                bannerType = 2;
                currentBanner = goldBanner;
            } else {
                bannerType = 4;
                currentBanner = nobleGoldBanner;

                // With no avatar URL, the head view is resolved from the sender uid instead.
                if (CollectionUtils.isEmpty(senderAvatarUrl)) {
                    nobleGoldHeadView.setNobleByUid(senderUid, senderNobleLevel);
                } else {
                    nobleGoldHeadView.setNobleByLogo(senderAvatarUrl, senderNobleLevel);
                }

            }

            // playSlideIn reads this flag to pick the gold or normal params when the banner is
            // re-laid out.
            isGoldBanner = true;
            currentBanner.setLayoutParams(goldParams);
        } else {
            if (senderNobleLevel == NobleLevel.NONE) {
                bannerType = 1;
                currentBanner = normalBanner;
            } else {
                bannerType = 3;
                currentBanner = nobleNormalBanner;
                if (CollectionUtils.isEmpty(senderAvatarUrl)) {
                    nobleNormalHeadView.setNobleByUid(senderUid, senderNobleLevel);
                } else {
                    nobleNormalHeadView.setNobleByLogo(senderAvatarUrl, senderNobleLevel);
                }
            }

            isGoldBanner = false;
            currentBanner.setLayoutParams(normalParams);
        }
        currentBanner.setVisibility(View.VISIBLE);

        // The text is bound only after the style is known, because each bannerType writes to a
        // different set of views.
        bindBannerText(bannerType, info);

        // The case numbers match the bannerType values set above. Before the banner has been
        // measured, getMeasuredWidth returns 0, so centerX is then just half the screen width.
        switch (bannerType) {
            case 1:
                centerX = normalBanner.getMeasuredWidth() / 2 + ScreenUtils.getScreenWidth((Context) activity) / 2;
                break;
            case 2:
                centerX = goldBanner.getMeasuredWidth() / 2 + ScreenUtils.getScreenWidth((Context) activity) / 2;
                break;
            case 3:
                centerX = nobleNormalBanner.getMeasuredWidth() / 2 + ScreenUtils.getScreenWidth((Context) activity) / 2;
                break;
            case 4:
                centerX = nobleGoldBanner.getMeasuredWidth() / 2 + ScreenUtils.getScreenWidth((Context) activity) / 2;
                break;
        }
        currentBanner.setVisibility(View.VISIBLE);
        return currentBanner;
    }

    /**
     * All four banners must be non-null. createView calls this only after its lazy inflation.
     */
    private void hideAllBanners() {
        normalBanner.setVisibility(View.GONE);
        nobleNormalBanner.setVisibility(View.GONE);
        goldBanner.setVisibility(View.GONE);
        nobleGoldBanner.setVisibility(View.GONE);
    }

    /**
     * The banner is inflated without attaching so that the passed params can be applied in
     * addView. The first banners entry with level 2, which matches bannerType 2, supplies the
     * background.
     */
    private void addGoldBanner(RelativeLayout.LayoutParams params) {
        goldBanner = LayoutInflater.from(activity).inflate(R.layout.layout_pk_gift_gold_banner_new, container, false);
        goldGiftIcon = (ImageView) goldBanner.findViewById(R.id.iv_gold_banner_gift_icon);

        goldBackground = (ImageView) goldBanner.findViewById(R.id.iv_gold_banner_background);
        if (showPictures && banners!= null) {
            for (PkGiftBannerData item : banners) {
                if (item.getLevel() == 2) {
                    ImageLoader2.loadPlainImage(activity, item.getUrl(), goldBackground);
                    break;
                }
            }
        }

        goldSenderNick = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_sender_nick);
        goldReceiverNick = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_receiver_nick);
        goldSupport = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_support);
        goldCount = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_count);
        goldComboCount = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_combo_count);
        goldComboAmark = (TextView) goldBanner.findViewById(R.id.tv_gold_banner_combo_count_amrk);

        container.addView(goldBanner, params);
    }

    /**
     * Same as the gold banner, but it uses the banners entry with level 4 and also looks up the
     * noble head view.
     */
    private void addNobleGoldBanner(RelativeLayout.LayoutParams params) {
        nobleGoldBanner = LayoutInflater.from(activity).inflate(R.layout.layout_pk_gift_gold_banner_noble, container, false);
        nobleGoldGiftIcon = (ImageView) nobleGoldBanner.findViewById(R.id.iv_noble_gold_banner_gift_icon);

        nobleGoldBackground = (ImageView) nobleGoldBanner.findViewById(R.id.iv_noble_gold_banner_background);
        if (showPictures && banners!= null) {
            for (PkGiftBannerData item : banners) {
                if (item.getLevel() == 4) {
                    ImageLoader2.loadPlainImage(activity, item.getUrl(), nobleGoldBackground);
                    break;
                }
            }
        }

        nobleGoldSenderNick = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_sender_nick);
        nobleGoldReceiverNick = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_receiver_nick);
        nobleGoldSupport = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_support);
        nobleGoldCount = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_count);
        nobleGoldComboCount = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_combo_count);
        nobleGoldComboAmark = (TextView) nobleGoldBanner.findViewById(R.id.tv_noble_gold_banner_combo_count_amrk);

        nobleGoldHeadView = (NobleHeadView) nobleGoldBanner.findViewById(R.id.iv_noble_gold_banner_portrait);

        container.addView(nobleGoldBanner, params);
    }

    /**
     * The normal style uses the banners entry with level 1. Its fields are the ones used by
     * bannerType 1 in bindBannerText and createCountView.
     */
    private void addNormalBanner(RelativeLayout.LayoutParams params) {
        normalBanner = LayoutInflater.from(activity).inflate(R.layout.layout_pk_gift_banner_new, container, false);
        normalGiftIcon = (ImageView) normalBanner.findViewById(R.id.iv_normal_banner_gift_icon);

        normalBackground = (ImageView) normalBanner.findViewById(R.id.iv_normal_banner_background);
        if (showPictures && banners!= null) {
            for (PkGiftBannerData item : banners) {
                if (item.getLevel() == 1) {
                    ImageLoader2.loadPlainImage(activity, item.getUrl(), normalBackground);
                    break;
                }
            }
        }

        normalSenderNick = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_sender_nick);
        normalReceiverNick = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_receiver_nick);
        normalSupport = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_support);
        normalCount = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_count);
        normalComboCount = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_combo_count);
        normalComboAmark = (TextView) normalBanner.findViewById(R.id.tv_normal_banner_combo_count_amrk);

        container.addView(normalBanner, params);
    }

    /**
     * The noble normal style uses the banners entry with level 3 and has its own head view, which
     * createView fills when bannerType is 3.
     */
    private void addNobleNormalBanner(RelativeLayout.LayoutParams params) {
        nobleNormalBanner = LayoutInflater.from(activity).inflate(R.layout.layout_pk_gift_banner_noble, container, false);
        nobleNormalGiftIcon = (ImageView) nobleNormalBanner.findViewById(R.id.iv_noble_normal_banner_gift_icon);

        nobleNormalBackground = (ImageView) nobleNormalBanner.findViewById(R.id.iv_noble_normal_banner_background);
        if (showPictures && banners!= null) {
            for (PkGiftBannerData item : banners) {
                if (item.getLevel() == 3) {
                    ImageLoader2.loadPlainImage(activity, item.getUrl(), nobleNormalBackground);
                    break;
                }
            }
        }

        nobleNormalSenderNick = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_sender_nick);
        nobleNormalReceiverNick = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_receiver_nick);
        nobleNormalSupport = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_support);
        nobleNormalCount = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_count);
        nobleNormalComboCount = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_combo_count);
        nobleNormalComboAmark = (TextView) nobleNormalBanner.findViewById(R.id.tv_noble_normal_banner_combo_count_amrk);

        nobleNormalHeadView = (NobleHeadView) nobleNormalBanner.findViewById(R.id.iv_noble_normal_banner_portrait);

        container.addView(nobleNormalBanner, params);
    }

    /**
     * Fills the chosen style's text views. The action label switches from the default support text
     * to the attack text when the gift's hasDashInIcon returns true.
     */
    private void bindBannerText(int bannerType, GiftBroInfo info) {
        String action = "加护";
        if (info.getGift().hasDashInIcon()) {
            action = "攻击";
        }
        long comboHits = info.getGiftExpand().getComboInfo().getComboHits();
        // A combo shows only from the second hit: comboHits 1 leaves the combo views as they are,
        // and 3 shows "3". This method never hides them; the fade-out end resets them to GONE.
        boolean hasCombo = comboHits > 1;
        switch (bannerType) {
            case 1:
                normalSenderNick.setText(info.getSenderName());
                normalReceiverNick.setText(info.getTargetName());
                normalCount.setText(String.valueOf(info.getGiftCount()));
                normalSupport.setText(action);
                if (hasCombo) {
                    normalComboCount.setText(String.valueOf(comboHits));
                    normalComboCount.setVisibility(View.VISIBLE);
                    normalComboAmark.setVisibility(View.VISIBLE);
                }
                // The effect URL, not the icon URL, is loaded into the banner's gift image.
                ImageLoader2.loadGiftImage(activity, info.getGift().getEffectUrl(), normalGiftIcon);
                break;
            case 2:
                goldSenderNick.setText(info.getSenderName());
                goldReceiverNick.setText(info.getTargetName());
                goldCount.setText(String.valueOf(info.getGiftCount()));
                goldSupport.setText(action);
                if (hasCombo) {
                    goldComboCount.setText(String.valueOf(comboHits));
                    goldComboCount.setVisibility(View.VISIBLE);
                    goldComboAmark.setVisibility(View.VISIBLE);
                }
                ImageLoader2.loadGiftImage(activity, info.getGift().getEffectUrl(), goldGiftIcon);
                break;
            case 3:
                nobleNormalSenderNick.setText(info.getSenderName());
                nobleNormalReceiverNick.setText(info.getTargetName());
                nobleNormalCount.setText(String.valueOf(info.getGiftCount()));
                nobleNormalSupport.setText(action);
                if (hasCombo) {
                    nobleNormalComboCount.setText(String.valueOf(comboHits));
                    nobleNormalComboCount.setVisibility(View.VISIBLE);
                    nobleNormalComboAmark.setVisibility(View.VISIBLE);
                }
                ImageLoader2.loadGiftImage(activity, info.getGift().getEffectUrl(), nobleNormalGiftIcon);
                break;
            case 4:
                nobleGoldSenderNick.setText(info.getSenderName());
                nobleGoldReceiverNick.setText(info.getTargetName());
                nobleGoldCount.setText(String.valueOf(info.getGiftCount()));
                nobleGoldSupport.setText(action);
                if (hasCombo) {
                    nobleGoldComboCount.setText(String.valueOf(comboHits));
                    nobleGoldComboCount.setVisibility(View.VISIBLE);
                    nobleGoldComboAmark.setVisibility(View.VISIBLE);
                }
                ImageLoader2.loadGiftImage(activity, info.getGift().getEffectUrl(), nobleGoldGiftIcon);
                break;
        }
    }

    /**
     * The flag is also read by the next createView. Re-laying out the current banner applies the
     * change to the banner already on screen.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
        if (currentBanner != null) {
            playSlideIn(currentBanner);
        }
    }

    /**
     * Builds the same params as createView and applies the gold or normal set according to
     * isGoldBanner. It only changes layout and starts no animator.
     */
    private void playSlideIn(View bannerView) {
        int normalHeight = activity.getResources().getDimensionPixelOffset(R.dimen.pk_gift_normal_banner_height);
        int goldHeight = activity.getResources().getDimensionPixelOffset(R.dimen.pk_gift_gold_banner_height);

        RelativeLayout.LayoutParams normalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, normalHeight);
        RelativeLayout.LayoutParams goldParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, goldHeight);
        if (centered) {
            normalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            goldParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            int top = ScreenUtils.dpToPx(activity, 222.0F);
            normalParams.setMargins(0, top, 0, 0);
            normalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            goldParams.setMargins(0, top, 0, 0);
            goldParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        bannerView.setLayoutParams(isGoldBanner ? goldParams : normalParams);
    }

    /**
     * Returns the value computed by the last createView, and it is used as the slide-in start and
     * as the negated fade-out end.
     */
    @Override
    public int getStartX() {
        return centerX;
    }


    /**
     * Read by createView and playSlideIn and written only by setCentered.
     */
    private boolean centered = false;
    // 1 normal, 2 gold, 3 noble normal, 4 noble gold
    private int bannerType = 1;
    /**
     * The combo view returned by the last createCountView.
     */
    private View currentComboView;

    /**
     * Returns null until a banner exists. Otherwise it writes the current combo hits into the
     * combo view for the active bannerType, shows it with its mark, and returns it for the scale
     * bump.
     */
    @Override
    public View createCountView(GiftBroInfo info) {
        if (currentBanner == null) return null;

        long comboHits = info.getGiftExpand().getComboInfo().getComboHits();
        switch (bannerType) {
            case 1:
                currentComboView = normalComboCount;
                normalComboCount.setText(String.valueOf(comboHits));
                normalComboCount.setVisibility(View.VISIBLE);
                normalComboAmark.setVisibility(View.VISIBLE);
                break;
            case 2:
                currentComboView = goldComboCount;
                goldComboCount.setText(String.valueOf(comboHits));
                goldComboCount.setVisibility(View.VISIBLE);
                goldComboAmark.setVisibility(View.VISIBLE);
                break;
            case 3:
                currentComboView = nobleNormalComboCount;
                nobleNormalComboCount.setText(String.valueOf(comboHits));
                nobleNormalComboCount.setVisibility(View.VISIBLE);
                nobleNormalComboAmark.setVisibility(View.VISIBLE);
                break;
            case 4:
                currentComboView = nobleGoldComboCount;
                nobleGoldComboCount.setText(String.valueOf(comboHits));
                nobleGoldComboCount.setVisibility(View.VISIBLE);
                nobleGoldComboAmark.setVisibility(View.VISIBLE);
                break;
        }
        return currentComboView;

    }

    private boolean isGoldBanner = false;

    /**
     * Over 100 ms, the number shrinks from double size to normal while sliding in from its own
     * width to the left. A 40px view starts at translationX -40. advance() is called when it ends.
     */
    @Override
    public AnimatorSet createScaleBump(final View numberView) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        ObjectAnimator offsetX;

        scaleX = ObjectAnimator.ofFloat(numberView, "scaleX", 2, 1);
        scaleY = ObjectAnimator.ofFloat(numberView, "scaleY", 2, 1);
        offsetX = ObjectAnimator.ofFloat(numberView, "translationX", -numberView.getWidth(), 0);
        set.playTogether(scaleX, scaleY, offsetX);
        set.setDuration(100);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                advance();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return set;
    }

    /**
     * The parameter shadows the container field. Alpha is reset to 1 before the 100 ms slide from
     * getStartX() to the inherited getEndX(), and advance() runs when it ends.
     */
    @Override
    public ObjectAnimator createSlideIn(View container) {
        ObjectAnimator slideIn;
        container.setAlpha(1);
        slideIn = ObjectAnimator.ofFloat(container, "translationX", getStartX(), getEndX());
        slideIn.setDuration(100);

        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                advance();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return slideIn;
    }

    /**
     * Slides the view from getEndX() to -getStartX() over 300 ms, so with centerX 740 it ends at
     * -740. animating stays true for the whole run, which makes display queue repeats instead of
     * merging them.
     */
    @Override
    public ObjectAnimator createFadeOut(final View container) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(container, "translationX", getEndX(), -getStartX());
        fadeOut.setDuration(300);

        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The combo views of all four styles are reset, because bindBannerText and
                // createCountView only ever make them visible.
                animating = false;
                goldComboCount.setVisibility(View.GONE);
                nobleGoldComboCount.setVisibility(View.GONE);

                goldComboAmark.setVisibility(View.GONE);
                nobleGoldComboAmark.setVisibility(View.GONE);

                normalComboCount.setVisibility(View.GONE);
                nobleNormalComboCount.setVisibility(View.GONE);

                normalComboAmark.setVisibility(View.GONE);
                nobleNormalComboAmark.setVisibility(View.GONE);

                goldBanner.setTag(1);
                nobleGoldBanner.setTag(1);
                normalBanner.setTag(1);
                nobleNormalBanner.setTag(1);
                // Hides the view passed in, since the parameter shadows the field. pollNext then
                // takes the next queued broadcast.
                container.setVisibility(View.GONE);
                pollNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return fadeOut;
    }

}
