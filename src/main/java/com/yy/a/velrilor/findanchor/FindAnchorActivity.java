/*
 * Screen that pages through anchors in a looping pager. For the current anchor the user can follow
 * or unfollow, skip to the next one, or pick it to open its channel. FindAnchorViewModel feeds it
 * through four observers: the anchor list, followed ids, follow results and a prop config for the
 * gift badge. setAnchors pads the list with copies so the pager can wrap, and the page listener
 * snaps back from those copies. Every page change rebinds the header through bindAnchor. Follow
 * state is kept in followedUids, keyed by anchor uid, and mirrored for the current page in
 * followed.
 */
package com.yy.a.velrilor.findanchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.findanchor.adapter.AnchorPagerAdapter;
import com.yy.a.velrilor.findanchor.adapter.ZoomOutPageTransformer;
import com.yy.a.velrilor.findanchor.viewmodel.FindAnchorViewModel;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindAnchorActivity extends BaseFragmentActivity<FindAnchorViewModel>
        implements AnchorPagerAdapter.AnchorClickListener {

    @BindView(R.id.iv_parent_bg) ImageView ivParentBg;
    @BindView(R.id.iv_anchor)
    ViewPager ivAnchor;
    @BindView(R.id.text_anchor_name)
    TextView textAnchorName;
    @BindView(R.id.text_follow_state)
    TextView textFollowState;
    @BindView(R.id.text_visitor_num)
    TextView textVisitorNum;
    @BindView(R.id.layout_head_view)
    RelativeLayout layoutHeadView;
    @BindView(R.id.text_find_anchor_hint)
    TextView textFindAnchorHint;
    @BindView(R.id.middle)
    View middle;
    @BindView(R.id.iv_find_anchor_cancel)
    TextView ivFindAnchorCancel;
    @BindView(R.id.iv_find_anchor_accept)
    TextView ivFindAnchorAccept;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_gift_img)
    ImageView ivGiftImg;
    @BindView(R.id.tv_gift_purpose)
    TextView tvGiftPurpose;
    @BindView(R.id.rl_find_anchor_accept)
    RelativeLayout rlFindAnchorAccept;
    @BindView(R.id.layout_contain)
    RelativeLayout layoutContain;
    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;

    /**
     * Follow state shown for the current page. canLockScreen sends it, so the request asks for the
     * opposite state.
     */
    private boolean followed = false;
    /**
     * Real pager indexes from 1 to anchorCount seen so far. Copy pages are recorded as the real
     * page they stand for, so the set's size reaches anchorCount once every anchor has been shown.
     */
    private Set<Integer> visitedPositions = new HashSet<>();
    /**
     * Maps anchor uid to true for each followed anchor. Entries are added from followed-id lists
     * and follow results and removed on unfollow, so a missing uid means not followed.
     */
    private Map<Long, Boolean> followedUids = new HashMap<>();
    private String visitorNumFormat;
    private AnchorPagerAdapter anchorAdapter;
    private List<Anchor> anchors;
    /**
     * Number of real anchors, not counting the two padding copies. The padded list's last index is
     * therefore anchorCount + 1.
     */
    private int anchorCount;
    /**
     * Real page to snap to once scrolling stops, or -1 when the selected page is already real.
     */
    private int targetPage = -1;
    private boolean alreadyHintShown;
    private BadgeView badgeView;
    /**
     * Read from the launching intent. When true, choosing an anchor returns its channel ids to the
     * caller instead of entering the channel.
     */
    private boolean toPkChannel = false;
    /**
     * URL of the background image last loaded, so moving between pages with the same URL skips the
     * reload.
     */
    private String lastAnchorUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: presenter must exist before observers are added, and views must be bound
        // before setupActionBar attaches the badge and pager adapter to them.
        presenter = ViewModelProviders.of(this).get(FindAnchorViewModel.class);
        setContentView(R.layout.activity_find_anchor);
        ButterKnife.bind(this);
        setupActionBar();
        observeViewModel();
        parseIntent(getIntent());
        presenter.cancelAnchorList();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            toPkChannel = intent.getBooleanExtra("to_pk_channel_key", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity picks up the new flag; the anchor list is not reloaded here.
        parseIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever isPkReady holds on resume, the state is stopped and the anchor list is
        // requested again for the current user. The pager then refills through the anchor
        // observer.
        if (presenter.isPkReady()) {
            presenter.stopPk();
            presenter.requestAnchorList(presenter.getUserUid());
        }
    }

    private void setupActionBar() {
        // Also loads the follower-count format and sets up the looping pager with its zoom
        // transformer and snap-back listener.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(rlFindAnchorAccept);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setBadgeMargin(0, 0, 0, 0);

        visitorNumFormat = getResources().getString(R.string.pk_find_anchor_num);

        anchorAdapter = new AnchorPagerAdapter(getHostActivity());
        anchorAdapter.setOnAnchorClickListener(this);
        ivAnchor.setAdapter(anchorAdapter);
        ivAnchor.setPageTransformer(true, new ZoomOutPageTransformer());
        ivAnchor.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first and last pages are padding copies; remember the real page to jump to
                if (position == 0) {
                    // With 3 anchors the padded indexes are 0 to 4. Selecting 0 sets targetPage to
                    // 3, and selecting 4 sets it to 1.
                    targetPage = anchorCount;
                } else if (position == anchorCount + 1) {
                    targetPage = 1;
                } else {
                    targetPage = -1;
                }
                int current = ivAnchor.getCurrentItem();
                visitedPositions.add(targetPage != -1 ? targetPage : position);
                // current equals the selected position here. The copy page holds the same anchor
                // object as its real page, so the header is already right before the snap.
                Anchor anchor = anchors.get(current);
                if (anchor != null) {
                    bindAnchor(anchor);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && targetPage != -1) {
                    // Once scrolling is idle, the jump is made without animation so it is not
                    // visible. Landing on the real page selects it again, which resets targetPage
                    // to -1.
                    ivAnchor.setCurrentItem(targetPage, false);
                }
            }
        });
    }

    @OnClick({R.id.iv_find_anchor_accept, R.id.iv_find_anchor_cancel, R.id.text_follow_state, R.id.rl_find_anchor_accept})
    public void onViewClicked(View view) {
        // Both accept views share one action, because showGiftBadge swaps the plain accept button
        // for the badge layout.
        switch (view.getId()) {
            case R.id.iv_find_anchor_accept:
            case R.id.rl_find_anchor_accept:
                getMaintainerService();
                break;
            case R.id.iv_find_anchor_cancel:
                dislikeAnchor();
                break;
            case R.id.text_follow_state:
                canLockScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Follow toggle. Without isPkReady it opens login instead. Otherwise it sends 1 when the
     * current anchor is shown as followed and 0 when not. The answer arrives later in
     * onFollowResult, where a followType of 0 marks followed and 1 marks unfollowed.
     */
    private void canLockScreen() {
        HiidoReporter.reportEvent("homepage_clickfollow");
        if (!presenter.isPkReady()) {
            ActivityNavigator.openLogin((Context) getHostActivity());
        } else {
            if (CollectionUtils.isEmpty(anchors)) {
                return;
            }
            int current = ivAnchor.getCurrentItem();
            Anchor anchor = anchors.get(current);
            long anchorUid = anchor.uid;
            presenter.requestPk(anchorUid, followed ? 1 : 0);
        }
    }

    /**
     * Acts on the anchor of the current page, copies included, using its tid and sid. With
     * toPkChannel set, it returns them as result code 1 under channel_id and channel_sid and
     * closes.
     */
    private void getMaintainerService() {
        if (CollectionUtils.isEmpty(anchors)) {
            return;
        }
        int current = ivAnchor.getCurrentItem();
        Anchor anchor = anchors.get(current);
        if (!toPkChannel) {
            ChannelNavigator.enterChannel(getHostActivity(), anchor.tid, anchor.sid, "enter_pk_channel_from_find_anchor");
            HiidoReporter.reportEvent("homepage_findanchor_enterroombutton");
        } else {
            Intent intent = new Intent();
            intent.putExtra("channel_id", anchor.tid);
            intent.putExtra("channel_sid", anchor.sid);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Moves one page forward with animation. From the last real page this lands on the trailing
     * copy, and the page listener then snaps back to index 1.
     */
    private void dislikeAnchor() {
        if (CollectionUtils.isEmpty(anchors)) {
            return;
        }
        int current = ivAnchor.getCurrentItem();
        HiidoReporter.reportEvent("homepage_dislike");
        ivAnchor.setCurrentItem(current + 1, true);
    }

    /**
     * Does nothing unless code is 0 and the count is positive. The views switch only inside the
     * bitmap callback, so the badge appears once an image is delivered.
     */
    private void showGiftBadge(int code, int propCount, String url) {
        if (code != 0 || propCount <= 0) {
            return;
        }
        ImageLoader2.loadBitmapWithCallback(getHostActivity(),url, new ImageLoader2.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                ivFindAnchorAccept.setVisibility(View.GONE);
                rlFindAnchorAccept.setVisibility(View.VISIBLE);
                badgeView.setBadgeCount(propCount);
                ivGiftImg.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Refreshes the header for the given anchor in this order: background image only when its URL
     * changes, then name, follower count and hint, then follow state from followedUids.
     */
    private void bindAnchor(Anchor anchor) {
        if (lastAnchorUrl == null || !lastAnchorUrl.equals(anchor.url)) {
            lastAnchorUrl = anchor.url;
            ImageLoader2.loadCircleImage(getHostActivity(), anchor.url, ivParentBg, 20);
        }
        if (CollectionUtils.isEmpty(anchor.name)) {
            textAnchorName.setText("");
        } else {
            textAnchorName.setText(anchor.name);
        }
        checkMaintainerNotice(anchor.concernCount);
        // The completion hint is shown on the first bind where visitedPositions covers every real
        // anchor. Each later bind shows the next-hint text until setAnchors clears the flag.
        if (alreadyHintShown) {
            textFindAnchorHint.setText(getResources().getString(R.string.pk_find_anchor_text_next_hint));
        } else if (visitedPositions.size() == anchorCount) {
            textFindAnchorHint.setText(getResources().getString(R.string.pk_find_anchor_text_already_hint));
            alreadyHintShown = true;
        }
        // Runs last because it may redraw the follower count with the followed offset.
        refreshFollowState();
    }

    /**
     * Formats the count into the follower text and colors the span from index 2 up to the first
     * marker character. The format must therefore put that character at index 2 or later, or
     * setSpan gets an end before its start.
     */
    private void checkMaintainerNotice(long number) {
        String temp = String.format(visitorNumFormat, number);
        SpannableString sp = new SpannableString(temp);
        int lastIndex = temp.indexOf("人");
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.channel_banner_text)), 2, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textVisitorNum.setText(sp);
    }

    /**
     * Without isPkReady the button keeps its look. Otherwise a uid absent from followedUids counts
     * as not followed.
     */
    private void refreshFollowState() {
        if (!presenter.isPkReady()) {
            return;
        }
        int current = ivAnchor.getCurrentItem();
        Anchor anchor = anchors.get(current);
        long anchorUid = anchor.uid;
        Boolean isFollow = followedUids.get(anchorUid);
        if (null != isFollow && isFollow) {
            setFollowState(true);
        }else {
            setFollowState(false);
        }
    }

    /**
     * Sets followed and restyles the button. When followed, the shown count is concernCount + 1,
     * so a concernCount of 10 shows 11; when not, it shows 10.
     */
    private void setFollowState(boolean getFollow) {
        followed = getFollow;
        int current = ivAnchor.getCurrentItem();
        Anchor anchor = anchors.get(current);
        if (getFollow) {
            textFollowState.setText(getResources().getString(R.string.pk_follow_already));
            textFollowState.setTextColor(getResources().getColor(R.color.text_gray));
            textFollowState.setBackgroundResource(R.drawable.bg_pk_find_anchor_followed);
            checkMaintainerNotice(anchor.concernCount + 1);
        } else {
            textFollowState.setText(getResources().getString(R.string.pk_follow_anchor));
            textFollowState.setTextColor(getResources().getColor(R.color.purple));
            textFollowState.setBackgroundResource(R.drawable.bg_pk_find_anchor_follow);
            checkMaintainerNotice(anchor.concernCount);
        }
    }

    private void observeViewModel() {
        // Each observer ignores null values. All four are tied to this activity's lifecycle, so no
        // updates arrive after it is destroyed.
        presenter.getPropsData().observe(this, new Observer<List<AnchorId>>() {
            @Override
            public void onChanged(@Nullable List<AnchorId> anchorIds) {
                if (anchorIds != null) {
                    // The list delivered here is treated as the ids of anchors the user follows.
                    updateFollowedMap(anchorIds);
                }
            }
        });
        presenter.getPkStateData().observe(this, new Observer<PkResultEvent2>() {
            @Override
            public void onChanged(@Nullable PkResultEvent2 pkResultEvent2) {
                if (pkResultEvent2 != null) {
                    onFollowResult(pkResultEvent2.anchorUid, pkResultEvent2.followType);
                }
            }
        });
        presenter.getAnchorsData().observe(this, new Observer<List<Anchor>>() {
            @Override
            public void onChanged(@Nullable List<Anchor> anchors) {
                if (anchors != null) {
                    setAnchors(anchors);
                }
            }
        });
        presenter.getPropCfgData().observe(this, new Observer<FindAnchorPropCfg>() {
            @Override
            public void onChanged(@Nullable FindAnchorPropCfg findAnchorPropCfg) {
                if (findAnchorPropCfg != null) {
                    showGiftBadge(findAnchorPropCfg.code, findAnchorPropCfg.propsCount, findAnchorPropCfg.innerImg);
                }
            }
        });
    }

    /**
     * Applies a result only when it is for the anchor on the current page. A result for another
     * anchor, or a mode other than 0 or 1, changes nothing, including followedUids.
     */
    private void onFollowResult(long anchorUid, long mode) {
        if (CollectionUtils.isEmpty(anchors)) {
            return;
        }
        int current = ivAnchor.getCurrentItem();
        Anchor anchor = anchors.get(current);
        long curAncUid = anchor.uid;
        if (curAncUid == anchorUid && mode == 0) {
            setFollowState(true);
            ToastUtil.showLongToast(getHostActivity(), getString(R.string.succeed_to_follow));
            followedUids.put(anchorUid, true);
        } else if (curAncUid == anchorUid && mode == 1) {
            setFollowState(false);
            ToastUtil.showLongToast(getHostActivity(), getString(R.string.succeed_to_unfollow));
            followedUids.remove(anchorUid);
        }
    }

    /**
     * Marks every listed uid as followed and passes the whole map to the adapter. Existing entries
     * are kept, so this only adds.
     */
    private void updateFollowedMap(List<AnchorId> anchorIds) {
        if (CollectionUtils.isEmpty(anchorIds)) {
            return;
        }
        for (AnchorId anchorId : anchorIds) {
            followedUids.put(anchorId.uid, true);
        }
        anchorAdapter.addStates(followedUids);
        // The header refreshes only once anchors exist, because refreshFollowState indexes into
        // them.
        if (!CollectionUtils.isEmpty(anchors)) {
            refreshFollowState();
        }
    }

    /**
     * An empty list is ignored and the current pages stay. Otherwise the padded copy is last, then
     * every anchor, then first; for anchors A, B, C it is C, A, B, C, A.
     */
    private void setAnchors(List<Anchor> anchors) {
        if (CollectionUtils.isEmpty(anchors)) {
            return;
        }
        anchorCount = anchors.size();
        // Pad both ends with copies so the pager can loop around
        Anchor firstAnchor = anchors.get(0);
        Anchor lastAnchor = anchors.get(anchorCount - 1);
        // A copy of the caller's list is padded, so it grows by two and the caller's list stays.
        List<Anchor> padded = new ArrayList<>(anchors);
        padded.add(firstAnchor);
        padded.add(0, lastAnchor);
        this.anchors = padded;
        // Only the hint flag is reset here; visitedPositions keeps its earlier entries.
        alreadyHintShown = false;
        // 设置数据源
        anchorAdapter.setAnchors(this.anchors);
        anchorAdapter.notifyDataSetChanged();
        if (this.anchors.size() > 1) {
            // Starts on index 1, the first real anchor, not its leading copy.
            ivAnchor.setCurrentItem(1);
        }
    }

    @Override
    public void onAnchorClick(long liveUid, long sId) {
        if (!toPkChannel) {
            ChannelNavigator.enterChannel(getHostActivity(), liveUid, sId, "enter_pk_channel_from_find_anchor");
            HiidoReporter.reportEvent("homepage_findanchor_enterroombutton");
        } else {
            Intent intent = new Intent();
            intent.putExtra("channel_id", liveUid);
            intent.putExtra("channel_sid", sId);
            setResult(1, intent);
            finish();
        }
    }
}
