package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The PK gift panel's amount presets.
 */
public class GiftAmountAdapter extends BaseListAdapter<GiftAmountItem> {

  /**
   * Default 9 selects the entry with amount 10 in the list below, counting from index 0.
   */
  int selectedIndex = 9;

  /**
   * Not range-checked. An index outside the list highlights nothing, and the change shows only
   * when rows are redrawn.
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
  }

  /**
   * The list order is the display order, and selectedIndex refers to these positions.
   * Arrays.asList gives a fixed-size list.
   */
  final List<GiftAmountItem> amounts =
      Arrays.asList(
          new GiftAmountItem(0, R.string.pk_new_gift_amount_other),
          new GiftAmountItem(9999, R.string.pk_new_gift_amount_9999),
          new GiftAmountItem(2000, R.string.pk_new_gift_amount_2000),
          new GiftAmountItem(1314, R.string.pk_new_gift_amount_1314),
          new GiftAmountItem(999, R.string.pk_new_gift_amount_999),
          new GiftAmountItem(520, R.string.pk_new_gift_amount_520),
          new GiftAmountItem(188, R.string.pk_new_gift_amount_188),
          new GiftAmountItem(66, R.string.pk_new_gift_amount_66),
          new GiftAmountItem(30, R.string.pk_new_gift_amount_30),
          new GiftAmountItem(10, R.string.pk_new_gift_amount_10),
          new GiftAmountItem(1, R.string.pk_new_gift_amount_1));

  public GiftAmountAdapter() {
    setItems(amounts);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_gift_amount, parent, false);
      GiftAmountHolder holder = new GiftAmountHolder();
      holder.rootView = convertView;

      holder.amountText = (TextView) convertView.findViewById(R.id.gift_amount);
      holder.descText = (TextView) convertView.findViewById(R.id.gift_desc);
      convertView.setTag(holder);
    }

    // Holders are created only for newly inflated rows and reused through the view tag.
    GiftAmountHolder holder = (GiftAmountHolder) convertView.getTag();
    GiftAmountItem item = getItem(position);
    if (holder != null && item != null) {
      // Amount 0 marks the "other" entry: its label takes the amount slot and the description is
      // hidden.
      if (item.amount > 0) {
        holder.amountText.setText(String.valueOf(item.amount));
        holder.descText.setText(item.descriptionRes);
        holder.descText.setVisibility(View.VISIBLE);
      } else {
        holder.amountText.setText(item.descriptionRes);
        holder.descText.setVisibility(View.GONE);
      }
      if (selectedIndex == position) {
        holder.descText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_selected));
      } else {
        holder.descText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_unselected));
      }
    }
    return convertView;
  }

  class GiftAmountHolder {
    View rootView;
    TextView amountText;
    TextView descText;
  }
}
