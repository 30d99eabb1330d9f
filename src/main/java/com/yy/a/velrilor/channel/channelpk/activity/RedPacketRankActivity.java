/*
 * Shows the red-packet ranking: four rule lines, each with part of its text coloured, and a
 * vertical list whose rows come from the ViewModel. onCreate binds the views, styles the rules,
 * attaches RedPacketRankAdapter, then gets a RedPacketRankViewModel scoped to this activity and
 * observes its rank data. Each value from the LiveData is handed straight to the adapter.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;

import java.util.List;

public class RedPacketRankActivity extends BaseFragmentActivity<RedPacketRankViewModel> {

  @BindView(R.id.rank_list)
  RecyclerView rankList;
  @BindView(R.id.tv_rank_rule_1)
  TextView tvRule1;
  @BindView(R.id.tv_rank_rule_2)
  TextView tvRule2;
  @BindView(R.id.tv_rank_rule_3)
  TextView tvRule3;
  @BindView(R.id.tv_rank_rule_4)
  TextView tvRule4;

  RedPacketRankAdapter adapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_red_packet_rank);
    ButterKnife.bind(this);

    SpannableString spannableString1 = new SpannableString(getString(R.string.red_packet_rank_rule_1));
    // The span covers fixed character offsets; here characters 2 to 6 turn purple. Each rule
    // string must be at least as long as its end offset (7, 8, 7 and 6), or setSpan throws.
    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#8956BF")), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvRule1.setText(spannableString1);

    SpannableString spannableString2 = new SpannableString(getString(R.string.red_packet_rank_rule_2));
    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#8956BF")), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvRule2.setText(spannableString2);

    SpannableString spannableString3 = new SpannableString(getString(R.string.red_packet_rank_rule_3));
    spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#8956BF")), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvRule3.setText(spannableString3);

    SpannableString spannableString4 = new SpannableString(getString(R.string.red_packet_rank_rule_4));
    spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#8956BF")), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvRule4.setText(spannableString4);

    rankList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    rankList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    adapter = new RedPacketRankAdapter();
    rankList.setAdapter(adapter);

    // ViewModelProviders keeps the same ViewModel across configuration changes, so a rotation does
    // not create a new source for the rank data.
    presenter = obtainViewModel();

    // Observing with this activity as owner delivers the latest list when the activity becomes
    // active and stops updates after it is destroyed; the list may be null and is passed on as is.
    presenter.getRankData().observe(this, new Observer<List<LuckyPacketRankInfo>>() {
      @Override
      public void onChanged(@Nullable List<LuckyPacketRankInfo> luckyPacketRankInfos) {
        showRankList(luckyPacketRankInfos);
      }
    });

    presenter.releaseCallback();
  }

  private void showRankList(List<LuckyPacketRankInfo> luckyPacketRankInfos) {
    adapter.setRankList(luckyPacketRankInfos);
  }

  private RedPacketRankViewModel obtainViewModel() {
    return ViewModelProviders.of(this).get(RedPacketRankViewModel.class);
  }
}
