/*
 * A screen for browsing anchors in a looping ViewPager carousel, following or unfollowing the
 * anchor on screen, and entering that anchor's PK channel. onCreate requests the anchor list.
 * onAnchorListResult pads the list with one extra anchor at each end, and the page listener jumps
 * off those padding pages without animation, so the real anchors sit at positions 1..anchorCount.
 * Follow state lives in followedUids, which is filled from the recommend-and-follow query on each
 * resume and from follow results. updateFollowButton renders that state and sets the `followed`
 * flag that the follow click and the stats calls read. A prop-count result swaps the enter button
 * for a badged image once its icon loads.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.live.Anchor;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.a.appmodel.stat.StatsReporter;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.widget.BadgeView;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindAnchorActivity extends BaseFragmentActivity implements View.OnClickListener,
        LiveCallback.GetPropCountListener, PkCallback.PKFindAnchor, PkCallback.PKRecommendAndFollowUser {
    private ImageView avatarView;
    private ViewPager viewPager;
    private TextView nameText;
    private TextView fansCountText;
    private TextView followButton;
    private TextView statusText;
    private TextView dislikeButton;
    private TextView enterButton;
    private View badgeTarget;

    private ImageView countImage;
    private BadgeView badgeView;

    private List<Anchor> anchors;
    private String fansCountFormat;
    private AnchorPagerAdapter pagerAdapter;

    /**
     * The number of real anchors, not counting the two padding pages.
     */
    private int anchorCount;
    private Handler handler;
    /**
     * 当前展示的主播是否已关注
     */
    private boolean followed = false;
    /**
     * 是否已经显示过所有的主播
     */
    private boolean hasShownAll;
    /**
     * Holds positions of real pages that have been selected. Only positions 1..anchorCount are
     * added, so a size equal to anchorCount means every anchor has been shown.
     */
    private Set<Integer> visitedPositions = new HashSet<>();
    /**
     * Stores only true values: an unfollow removes the key, so a missing key means not followed.
     */
    private Map<Long, Boolean> followedUids = new HashMap<>();
    @InjectBean
    UserSession userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_anchor);
        initViews();
        // Posts the adapter update in onAnchorListResult onto the main thread.
        handler = new Handler(getMainLooper());

        // The answer comes back through onAnchorListResult or onAnchorListFail.
        AppModel.INSTANCE.getLiveModel().queryAnchorList();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.image_avatar);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        nameText = (TextView) findViewById(R.id.text_name);
        fansCountText = (TextView) findViewById(R.id.text_fans_count);
        statusText = (TextView) findViewById(R.id.text_status);
        dislikeButton = (TextView) findViewById(R.id.button_dislike);
        dislikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(anchors)) {
                    int currentItem = viewPager.getCurrentItem();
                    long anchorUid = anchors.get(currentItem).uid;
                    AppModel.INSTANCE.getStatModel().reportEvent("homepage_dislike");
                    // From the last real page this animates onto the padding copy of the first
                    // anchor, and onPageSelected then jumps to page 1.
                    viewPager.setCurrentItem(currentItem + 1, true);
                }
            }
        });
        enterButton = (TextView) findViewById(R.id.button_enter_pk_room);
        enterButton.setOnClickListener(this);
        badgeTarget = findViewById(R.id.image_enter_pk_room);
        badgeTarget.setOnClickListener(this);

        countImage = (ImageView) findViewById(R.id.count);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(badgeTarget);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 0, 0, 0);

        fansCountFormat = getResources().getString(R.string.format_fans_count);

        followButton = (TextView) findViewById(R.id.text_follow_button);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.INSTANCE.getStatModel().reportEvent("homepage_clickfollow");
                // A logged-out user is sent to the login screen instead of following.
                if (!userModel.isLogin()) {
                    ActivityNavigator.toLogin((Context) getPageActivity());
                } else {
                    if (!CollectionUtils.isEmpty(anchors)) {
                        int currentItem = viewPager.getCurrentItem();
                        long anchorUid = anchors.get(currentItem).uid;
                        // 0 关注, 1 取消关注
                        AppModel.INSTANCE.getPkModel().followAnchor(anchorUid, followed ? 1 : 0);
                    }
                }
            }
        });
        pagerAdapter = new AnchorPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Both queries are repeated on every resume, so follow state and prop count refresh after
        // returning from login.
        if (userModel.isLogin()) {
            AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUser();
            AppModel.INSTANCE.getLiveModel().queryPropCount(userModel.getUid(), false);
        }
    }

    /**
     * Indexes anchors by the current page, so anchors must be non-empty. When logged out it does
     * nothing, and the button keeps its last state.
     */
    private void updateFollowState() {
        if (userModel.isLogin()) {
            int currentItem = viewPager.getCurrentItem();
            long anchorUid = anchors.get(currentItem).uid;
            Boolean followed = followedUids.get(anchorUid);
            if (followed != null && followed) {
                updateFollowButton(true);
            } else {
                updateFollowButton(false);
            }
        }
    }

    @Override
    public void onAnchorListResult(final List<Anchor> models) {
        // For a null or empty list nothing changes, and any earlier anchors stay in place.
        if (!CollectionUtils.isEmpty(models)) {
            anchorCount = models.size();
            // 首尾各补一个主播，实现 viewpager 的无限循环
            Anchor firstAnchor = models.get(0);
            Anchor lastAnchor = models.get(anchorCount - 1);
            models.add(firstAnchor);
            models.add(0, lastAnchor);
            anchors = models;
            hasShownAll = false;
            viewPager.setPageTransformer(true, new ScalePageTransformer());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 (a copy of the last anchor) jumps to page anchorCount, and page
                    // anchorCount+1 jumps to page 1. The jump fires onPageSelected again with the
                    // real position, and that call shows the anchor.
                    if (position == 0) {
                        viewPager.setCurrentItem(anchorCount, false);
                    } else if (position == anchorCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else {
                        int currentItem = viewPager.getCurrentItem();
                        visitedPositions.add(position);
                        Anchor anchor = anchors.get(currentItem);
                        if (anchor != null) {
                            showAnchor(anchor);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // After padding the list has at least 3 entries, so page 1 is always selected, and
            // onPageSelected shows the first real anchor.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setAnchors(anchors);
                    pagerAdapter.notifyDataSetChanged();
                    if (anchors.size() > 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
            });
        }
    }

    @Override
    public void onAnchorListFail() {
        Log.e("dream", "onAnchorList fail");
        // Each failure immediately sends the request again.
        AppModel.INSTANCE.getLiveModel().queryAnchorList();
    }

    private void showAnchor(Anchor anchor) {
        ImageLoader.displayAvatar(avatarView, anchor.url);
        if (CollectionUtils.isEmpty(anchor.anchor_name)) {
            nameText.setText("");
        } else {
            nameText.setText(anchor.anchor_name);
        }
        showFansCount(anchor.concernCount);

        // The visit that completes the set shows the completion text and sets hasShownAll. Every
        // later visit shows the other text, and before completion the status is left unchanged.
        if (hasShownAll) {
            statusText.setText(getResources().getString(R.string.found_by_total_text));
        } else if (visitedPositions.size() == anchorCount) {
            statusText.setText(getResources().getString(R.string.found_completely_text));
            hasShownAll = true;
        }

        updateFollowState();
    }

    /**
     * The span colors the text from index 2 up to where the fans-count label starts. The label
     * must appear in the formatted text at or after index 2, or setSpan gets an invalid range.
     */
    private void showFansCount(long count) {
        String countText = String.format(fansCountFormat, count);
        SpannableString spannableString = new SpannableString(countText);
        int i = countText.indexOf(getResources().getString(R.string.fans_count_text));
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.color_yellow));
        spannableString.setSpan(colorSpan, 2, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansCountText.setText(spannableString);
    }

    @Override
    public void onFollowAnchor(long res, long uid, long type) {
        Log.e("dream", "follow res:" + res + ", uid:" + uid + ", type:" + type);
        if (!CollectionUtils.isEmpty(anchors)) {
            int currentItem = viewPager.getCurrentItem();
            long anchorUid = anchors.get(currentItem).uid;
            // type mirrors the value sent: 0 is follow, 1 is unfollow.
            if (anchorUid == uid && type == 0L) {
                updateFollowButton(true);
                ToastUtil.show(getPageActivity(), getString(R.string.str_pk_like_anchor_success));
                followedUids.put(uid, true);
            } else if (anchorUid == uid && type == 1L) {
                updateFollowButton(false);
                ToastUtil.show(getPageActivity(), getString(R.string.str_pk_unlike_anchor_success));
                followedUids.remove(uid);
            }
        }
    }

    @Override
    public void onCheckAnchor(long res, long uid, long type) {
    }

    @Override
    public void onPKRecommendAndFollowUser(List<PkUserItem> recommendList, List<PkUserItem> followList) {
        if (!CollectionUtils.isEmpty(followList)) {
            // Entries are only added here, never removed.
            for (PkUserItem anchor : followList) {
                followedUids.put(anchor.uid, true);
            }
        }
        // When anchors have not arrived yet, the state is applied later when showAnchor runs.
        if (!CollectionUtils.isEmpty(anchors)) {
            updateFollowState();
        }
    }

    /**
     * Updates the flag read by the follow click and the stats calls. The Anchor is never modified,
     * so with concernCount 120 the display shows 121 while followed and 120 again after an
     * unfollow.
     */
    private void updateFollowButton(boolean followed) {
        this.followed = followed;
        Anchor anchor = anchors.get(viewPager.getCurrentItem());
        if (followed) {
            followButton.setText(getResources().getString(R.string.pk_channel_followed));
            followButton.setTextColor(getResources().getColor(R.color.color_white));
            followButton.setBackgroundResource(R.drawable.shape_follow_button_followed);
            showFansCount(anchor.concernCount + 1);
        } else {
            followButton.setText(getResources().getString(R.string.pk_channel_follow));
            followButton.setTextColor(getResources().getColor(R.color.color_blue));
            followButton.setBackgroundResource(R.drawable.shape_follow_button_follow);
            showFansCount(anchor.concernCount);
        }
    }

    /**
     * Builds one ImageView per page on demand and removes it in destroyItem. After setAnchors it
     * indexes the activity's padded list, so padding pages show the duplicated anchors.
     */
    class AnchorPagerAdapter extends PagerAdapter {
        List<Anchor> anchors = new ArrayList<>();

        public void setAnchors(List<Anchor> anchors) {
            this.anchors = anchors;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(container.getContext());
            container.addView(imageView);
            final Anchor anchor = anchors.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `followed` is the activity's flag at click time, which describes the anchor
                    // currently shown.
                    StatsReporter.reportEnterByPicture(anchor.uid, anchor.concernCount, followed);
                    ChannelNavigator.enterChannel(getPageActivity(), anchor.tid, anchor.sid, "enter_pk_channel_from_find_anchor");
                    AppModel.INSTANCE.getStatModel().reportEvent("homepage_findanchor_clickpictureenterroom");
                }
            });
            ImageLoader.displayImage(imageView, anchor.url);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return anchors == null ? 0 : anchors.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public void onClick(View v) {
        // The enter button and the badged image share the same action on the current anchor.
        switch (v.getId()) {
            case R.id.button_enter_pk_room:
            case R.id.image_enter_pk_room:
                if (!CollectionUtils.isEmpty(anchors)) {
                    Anchor anchor = anchors.get(viewPager.getCurrentItem());
                    StatsReporter.reportEnterByButton(anchor.uid, anchor.concernCount, followed);
                    ChannelNavigator.enterChannel(getPageActivity(), anchor.tid, anchor.sid, "enter_pk_channel_from_find_anchor");
                    AppModel.INSTANCE.getStatModel().reportEvent("homepage_findanchor_enterroombutton");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales and fades pages by their offset from the center. At position 0.1, scale is max(0.85,
     * 0.9) = 0.9 and alpha is 0.5 + 0.05/0.15*0.5 ≈ 0.67. At |position| of 0.15 or more, scale
     * stays 0.85 and alpha stays 0.5.
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {

        //图片最小缩放倍数
        private final static float minScale = 0.85f;

        //图片最小透明度
        private final static float alphaRange = 0.5f;

        @SuppressLint("NewApi")
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages at or beyond -1, and pages beyond 1 (no branch matches), keep whatever
            // transform they last received.
            if (position <= -1) {
                //... 上一个完全划出屏幕外，什么都不操作
            } else if (position <= 1) {
                float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                if (position < 0) {
                    // Side pages are shifted toward the center by horzMargin minus half of
                    // vertMargin.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                view.setAlpha(alphaRange + (scaleFactor - minScale) /
                        (1 - minScale) * (1 - alphaRange));
            }
        }
    }

    @Override
    public void onCountCallback(int type, final int count, String url, String name) {
        // The badge replaces the enter button only once the icon image has loaded. A failed or
        // cancelled load leaves the enter button showing.
        if (type == 0 && count > 0) {
            ImageLoader.loadImage(url, countImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String url, View view) {

                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason reason) {

                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    enterButton.setVisibility(View.GONE);
                    badgeTarget.setVisibility(View.VISIBLE);
                    badgeView.setBadgeCount(count);
                }

                @Override
                public void onLoadingCancelled(String url, View view) {

                }
            });
        }
    }
}
