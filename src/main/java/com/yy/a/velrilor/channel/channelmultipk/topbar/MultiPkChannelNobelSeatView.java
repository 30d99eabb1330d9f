/*
 * Shows the current channel's nobles as a horizontal row with a count label. The row is filtered
 * by level and sized to its contents. The constructor inflates, binds and sets up the adapter with
 * a count of zero. setViewModel then observes PK state events, and each one goes into
 * updateNobelSeats. That method drops events for another channel, keeps the nobles of the listed
 * levels, passes them to the adapter, resizes the list and updates the count.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MultiPkChannelNobelSeatView extends LinearLayout {

    private MultiPkViewModel viewModel;
    @BindView(R.id.multi_channel_nobel_count)
    TextView multiChannelNobelCount;
    @BindView(R.id.rec_multi_channel_nobel)
    RecyclerView recMultiChannelNobel;

    private NobleMemberAdapter adapter;

    public MultiPkChannelNobelSeatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkChannelNobelSeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_nobel_seat_view, this, true);
        // Binding has to run before initView, which uses the bound list and label.
        ButterKnife.bind(this, this);

        initView();
    }

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
        // Each call adds one more observer tied to the activity lifecycle.
        observeNobelSeats();
    }

    private void observeNobelSeats() {
        AppCompatActivity activity = (AppCompatActivity)getContext();
        viewModel.getPkStateLiveData().observe(activity, new Observer<PkStateEvent>() {
            @Override
            public void onChanged(PkStateEvent pkStateEvent) {
                handleStateEvent(pkStateEvent);
            }

            public void handleStateEvent(PkStateEvent stateEvent) {
                updateNobelSeats(stateEvent.topSid, stateEvent.subSid, stateEvent.teams);
            }
        });
    }

    private void initView() {
        adapter = new NobleMemberAdapter(getContext());
        recMultiChannelNobel.setAdapter(adapter);
        recMultiChannelNobel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The 8 dp spacing here is the same gap that adjustListWidth adds between items when it
        // sizes the list.
        recMultiChannelNobel.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(getContext(), 8)));
        multiChannelNobelCount.setText(ResourceUtil.getFormattedString(R.string.multi_channel_nobel_count, 0));
    }

    /**
     * Ignores the event unless both the top and sub channel ids match the view model's. nobles
     * must not be null, because the loop walks it directly.
     */
    public void updateNobelSeats(long channelId, long channelSid, List<NobleItem> nobles) {
        if (viewModel.getChannelId() != channelId || viewModel.getChannelSid() != channelSid)
            return;

        // keep nobles of level 23..29 and 54
        List<NobleItem> peerNobels = new ArrayList<>();
        for (NobleItem item : nobles) {
            // For example, levels 23, 29 and 54 are kept, while 22, 30 and 53 are dropped.
            if ((item.level >= 23 && item.level <= 29) || (item.level == 54)) {
                peerNobels.add(item);
            }
        }
        adapter.setMembers(peerNobels);
        adjustListWidth(peerNobels.size());

        multiChannelNobelCount.setText(ResourceUtil.getFormattedString(R.string.multi_channel_nobel_count, peerNobels.size()));
    }

    private void adjustListWidth(int size) {
        ViewGroup.LayoutParams layoutParams = recMultiChannelNobel.getLayoutParams();
        int componentWidth = 0;
        // Zero items collapse the list to width 0. Up to three items get an exact width of 30 dp
        // each plus 8 dp gaps, so 3 items give 3*30 + 2*8 = 106 dp. Four or more are capped at 125
        // dp, and the rest are reached by scrolling the row.
        if (size == 0) {
            componentWidth = 0;
        } else if (size <= 3) {
            componentWidth = ScreenUtils.dpToPx(getContext(), 30) * size + (size - 1) * ScreenUtils.dpToPx(getContext(), 8);
        } else {
            componentWidth = ScreenUtils.dpToPx(getContext(), 125);
        }
        layoutParams.width = componentWidth;
        recMultiChannelNobel.setLayoutParams(layoutParams);
        // Asks this container for a new layout pass so the new list width takes effect.
        requestLayout();
    }
}
