/*
 * Shows a panel listing received gifts, with empty-state tips while the list has no items. Every
 * constructor passes through to the three-argument one, which inflates the layout into this view,
 * binds its children and then sets up the list. setData hands a new list to the adapter, and a tap
 * on the dismiss area hides the whole panel.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.receivergift;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;
import com.yy.appmodel.util.DisplayUtils;

import java.util.List;

public class MyReceiverGiftList extends RelativeLayout {

    @BindView(R.id.list_container)
    View list_container;
    @BindView(R.id.rl_receiver_gift_list)
    RecyclerView rlReceiverGiftList;
    @BindView(R.id.img_no_gift_tips)
    View empty_tips;
    @BindView(R.id.tv_no_gift_tips)
    TextView tvTips;

    private int panelWidth;
    private ReceiverGiftAdapter giftAdapter;

    public MyReceiverGiftList(Context context) {
        this(context, null, 0);
    }

    public MyReceiverGiftList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyReceiverGiftList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true makes the inflated views children of this layout, which
        // ButterKnife.bind needs in order to find them by id.
        LayoutInflater.from(context).inflate(R.layout.layout_my_receiver_gift, this, true);
        ButterKnife.bind(this, this);
        // Runs after binding because it uses rlReceiverGiftList, tvTips and empty_tips.
        setupList();
    }


    @OnClick({R.id.v_dismiss_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_dismiss_area:
                // GONE hides the panel and frees its space. setData does not make it visible
                // again.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }


    private void setupList() {
        // 275dp converted to pixels; at a density of 2.0 that is about 550 px.
        panelWidth = DisplayUtils.dp2px(getContext(), 275f);
        rlReceiverGiftList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        giftAdapter = new ReceiverGiftAdapter(R.layout.item_my_receiver_gift);
        // The tips follow only onChanged, since the range-change callbacks keep their empty
        // defaults. Before the first onChanged, the tips keep the visibility set in the layout.
        giftAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Both tips show when the adapter has 0 items and are GONE when it has 1 or more.
                tvTips.setVisibility(giftAdapter.getItemCount() == 0 ? VISIBLE : GONE);
                empty_tips.setVisibility(giftAdapter.getItemCount() == 0 ? VISIBLE : GONE);
            }
        });
        rlReceiverGiftList.setAdapter(giftAdapter);
    }

    public void setData(List<AnchorReceiverGiftInfo> giftList){
        // An empty list leaves the adapter with 0 items, so the tips appear once onChanged fires.
        giftAdapter.setNewData(giftList);
    }
}
