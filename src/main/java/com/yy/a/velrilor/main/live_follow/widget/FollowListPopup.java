/*
 * Shows the same followed-anchor list as a popup over a dimmed activity window and enters a
 * channel when an entry is picked. initView builds the views and observes the view model scoped to
 * the owning activity. Each showAtLocation first calls reset so the list loads again, then dims
 * the window and shows the popup. A click on a type 2 entry enters its channel at once, while any
 * other entry sends an online check whose reply reaches onOnlineStatus, guarded by awaitingStatus.
 * When the window is dismissed, the dim flag is cleared, the alpha restored and the dismiss
 * listener called.
 */
package com.yy.a.velrilor.main.live_follow.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.widget.BasePopup;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.main.live_follow.viewmodel.FollowViewModel;
import com.yy.a.velrilor.main.live_follow.adapter.LiveFollowAdapter;

import java.util.List;

public class FollowListPopup extends BasePopup {
    private TextView countView;
    private RecyclerView recyclerView;
    private LiveFollowAdapter adapter;
    private TextView emptyView;
    private LinearLayout progressView;
    private int itemHeight;
    /**
     * True only between a click that sent an online check and the next status delivery, so status
     * values this popup did not ask for are not acted on.
     */
    private boolean awaitingStatus;

    /**
     * Obtained from the owning activity's ViewModelProvider, so it is the same FollowViewModel
     * instance that any other caller gets from that activity.
     */
    FollowViewModel viewModel;
    BaseFragmentActivity owner;

    public FollowListPopup(Activity activity) {
        super(activity);
        // The cast requires a BaseFragmentActivity, which also serves as the lifecycle owner and
        // the view-model scope.
        owner = (BaseFragmentActivity) activity;
        initView();
    }

    private void initView() {
        createView(R.layout.layout_live_follow);
        // Row height in pixels for 70dp, used by updateFollowCount to size the list.
        itemHeight = ScreenUtils.dpToPx(70);
        countView = (TextView) findViewById(R.id.tv_live_follow_count);
        adapter = new LiveFollowAdapter(getContext2());
        emptyView = (TextView) findViewById(R.id.tv_empty);
        progressView = (LinearLayout) findViewById(R.id.ll_progress);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view1, position) -> {
            onItemClick(view1, position);
        });

        setupHint();
        observeData();


    }

    private void onItemClick(View view, int position) {
        AnchorId anchorId = adapter.items.get(position);
        // Type 2 entries are entered directly, without an online status query
        if (anchorId.anchorType == 2) {
            // Type 2 entries carry their own topSid and subSid, so the channel is entered and the
            // popup dismissed without a status round trip.
            ChannelNavigator.enterChannel(getContext2(), anchorId.topSid, anchorId.subSid, "");
            dismiss2();
        } else {
            // Set before the query, so the reply delivered through onlineStatusData is recognized
            // as belonging to this click.
            awaitingStatus = true;
            viewModel.queryOnlineStatus(anchorId.uid + "");
        }
    }

    private void observeData() {
        viewModel = createViewModel();
        // Observers are tied to the activity lifecycle, not to whether the popup is showing, so
        // they keep receiving values while it is dismissed.
        viewModel.getFollowListData().observe(owner, list -> onFollowList(list));
        viewModel.getOnlineStatusData().observe(owner, list -> onOnlineStatus(list));
    }

    private void onFollowList(List<AnchorId> anchorIds) {
        adapter.setItems(anchorIds);
        updateFollowCount(anchorIds.size());
    }

    private void onOnlineStatus(List<AnchorStatusData> list) {
        // Ignores deliveries not preceded by a click, such as the latest stored value LiveData
        // hands to an observer that becomes active. Clearing the flag means one click leads to at
        // most one navigation.
        if (!awaitingStatus) {
            return;
        }
        awaitingStatus = false;
        // Only the first entry is used. A null or empty list, or a null first entry, shows the
        // offline toast and leaves the popup open.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            HiidoReporter.reportEvent("broadcastnotice_livelist_enterliveroom");
            AnchorStatusData anchorStatusData = list.get(0);
            ChannelNavigator.enterChannel(
                    getContext2(),
                    anchorStatusData.sid,
                    anchorStatusData.ssid,
                    "enter_pk_channel_from_pk_follow");
            dismiss2();
        } else {
            Toast.makeText(getContext2(), getContext2().getResources().getString(R.string.anchor_not_online), Toast.LENGTH_SHORT).show();
        }
    }

    private FollowViewModel createViewModel() {
        return ViewModelProviders.of(owner).get(FollowViewModel.class);
    }

    private void setupHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString2(R.string.go_to_live_room_to_follow));
        String quotation = getString2(R.string.follow_quotation);
        int start = builder.toString().indexOf(quotation);
        int end = start + quotation.length();
        builder.setSpan(new ForegroundColorSpan(getContext2().getResources().getColor(R.color.follow_purple)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emptyView.setText(builder);
    }

    private void updateFollowCount(int followCount) {
        progressView.setVisibility(View.GONE);
        countView.setText(getFormattedString(R.string.current_live_follow_count, followCount));
        if (followCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // With itemHeight at 140 px, three follows give 420 px, and from five follows on the
        // height stays at 630 px.
        if (followCount <= 4) {
            params.height = followCount * itemHeight;
        } else {
            // Show four and a half rows to hint that the list scrolls
            params.height = (int) (itemHeight * 4.5);
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        // A transparent background drawable replaces the one set up by initPopup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int padding) {
        // Clears and reloads the follow list each time the popup is shown. The observers refill
        // the adapter once the new list is published.
        viewModel.reset();
        if (popupWindow == null) {
            initPopup();
        }
        anchorView = parent;
        isShowing = true;
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Stops before dimming or showing when the context is an Activity that ActivityUtils does
        // not report as valid.
        if (activity2 instanceof Activity && !ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        // Half alpha plus FLAG_DIM_BEHIND darken the activity behind the popup, and restoreWindow
        // undoes both on dismiss.
        setWindowAlpha(0.5f, getContext2());
        ((Activity) getContext2()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.setOnDismissListener(() -> {
            restoreWindow();
        });
        // With NO_GRAVITY, the gravity and padding arguments are used as the popup's x and y
        // position.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, gravity, padding);
    }

    /**
     * Runs from the dismiss listener, so it applies to dismiss2 and to any other way the window
     * closes, and then notifies the popup's own listener.
     */
    private void restoreWindow() {
        ((Activity) getContext2()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setWindowAlpha(1f, getContext2());
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void dismiss2() {
        if (popupWindow == null) {
            return;
        }
        isShowing = false;
        // Alpha is restored here and again by restoreWindow once the window reports its dismissal.
        setWindowAlpha(1f, getContext2());
        popupWindow.dismiss();
    }


    public static void setWindowAlpha(float alpha, Context context) {
        // The context must be an Activity, or the cast throws.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
