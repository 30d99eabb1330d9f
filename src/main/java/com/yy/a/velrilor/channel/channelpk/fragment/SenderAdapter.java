package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.channel.channelbase.ChannelViewModelFactory;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.velrilor.utils.ResourceUtil;

/**
 * The anchors of a PK a gift can be sent for. The row of the room's current sender is
 * highlighted.
 */
public class SenderAdapter extends BaseListAdapter<SenderBean> {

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
      // A row is highlighted when its uid matches the room view model's current sender. With no
      // current sender, no row is highlighted.
      SenderBean current = getViewModel(parent).getCurrentSender();
      if (current != null && current.uid == item.uid) {
        holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_selected));
      } else {
        holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.pk_gift_aomunt_unselected));
      }
    }

    return convertView;
  }

  /**
   * The PK view model the room's fragments share.
   */
  private static PkChannelViewModel getViewModel(View view) {
    return ViewModelProviders.of((FragmentActivity) view.getContext(), ChannelViewModelFactory.getInstance())
        .get(PkChannelViewModel.class);
  }

  class SenderHolder {
    View rootView;
    TextView nameText;
  }
}
