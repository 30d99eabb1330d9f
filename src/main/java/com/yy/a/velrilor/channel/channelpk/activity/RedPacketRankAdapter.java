/*
 * Shows lucky-packet rank entries in a RecyclerView, one row per entry with its release time and
 * description. setRankList replaces the backing list and redraws every row. The RecyclerView
 * callbacks delegate to the public createHolder and bindHolder, which inflate
 * item_lucky_packet_rank and fill the holder's annotated TextViews.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

public class RedPacketRankAdapter extends RecyclerView.Adapter<RedPacketRankAdapter.RankInfoHolder> {

    private List<LuckyPacketRankInfo> rankList;

    /**
     * Keeps the given list reference as is and redraws all rows, so later edits to that list
     * appear only after another notify.
     */
    public void setRankList(List<LuckyPacketRankInfo> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(rankList);
    }

    @Override
    public RedPacketRankAdapter.RankInfoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RedPacketRankAdapter.RankInfoHolder rankInfoHolder, int i) {
        bindHolder(rankInfoHolder, i);
    }

    public RedPacketRankAdapter.RankInfoHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the RecyclerView does not supply layout params for
        // the row root.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lucky_packet_rank, null);
        return new RankInfoHolder(root);
    }

    public void bindHolder(RedPacketRankAdapter.RankInfoHolder rankInfoHolder, int i) {
        // i is an adapter position below getItemCount, so it indexes the current rankList
        // directly.
        LuckyPacketRankInfo rankInfo = rankList.get(i);
        rankInfoHolder.tvTime.setText(rankInfo.releaseTime);
        rankInfoHolder.tvDesc.setText(rankInfo.desc);
    }

    public class RankInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public RankInfoHolder(View itemView) {
            super(itemView);
            // Binding fills tvTime and tvDesc, and it must happen here because bindHolder writes
            // to them.
            ButterKnife.bind(this, itemView);
        }
    }
}
