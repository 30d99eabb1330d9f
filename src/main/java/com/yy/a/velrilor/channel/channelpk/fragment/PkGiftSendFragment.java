package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.Arrays;
import java.util.List;

public class PkGiftSendFragment extends ChannelTemplate<PkChannelViewModel> {

  SenderAdapter senderAdapter;

  GiftAmountAdapter amountAdapter;

  class GiftAmountAdapter extends BaseListAdapter<GiftAmountItem> {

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

    GiftAmountAdapter() {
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

  /**
   * One selectable preset. An amount of 0 stands for the entry that shows only its label.
   */
  class GiftAmountItem {
    int amount;
    int descriptionRes;

    GiftAmountItem(int amount, int descriptionRes) {
      this.amount = amount;
      this.descriptionRes = descriptionRes;
    }
  }

  public class SenderBean {
    long uid;
    String name;
    boolean isHost;

    public SenderBean(long uid, String name, boolean isHost) {
      this.uid = uid;
      this.name = name;
      this.isHost = isHost;
    }

    @Override
    public String toString() {
      return "SenderBean{" +
          "uid=" + uid +
          ", name='" + name + '\'' +
          ", isHost=" + isHost +
          '}';
    }
  }

  class SenderAdapter extends BaseListAdapter<SenderBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_sender, parent, false);
        SenderHolder holder = new SenderHolder();
        holder.rootView = convertView;

        holder.nameText = (TextView) convertView.findViewById(R.id.pk_gift_sender_name);
        convertView.setTag(holder);
      }

      SenderHolder holder = (SenderHolder) convertView.getTag();
      SenderBean item = getItem(position);
      if (holder != null && item != null) {
        // The host row shows a fixed string instead of its name.
        if (!item.isHost) {
          holder.nameText.setText(item.name);
        } else {
          holder.nameText.setText(R.string.pk_gift_host_name);
        }
        // A row is highlighted when its uid matches the view model's current sender. With no
        // current sender, no row is highlighted.
        if (viewModel.getCurrentSender() != null && viewModel.getCurrentSender().uid == item.uid) {
          holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_selected));

        } else {
          holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_unselected));
        }

      }

      return convertView;
    }

    class SenderHolder {
      View rootView;
      TextView nameText;
    }
  }


}
