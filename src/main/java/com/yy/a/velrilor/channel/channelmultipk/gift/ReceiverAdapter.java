/*
 * Renders the receiver list for the receiver popup: one TextView row per ReceiverItem showing its
 * name. The row at selectedPosition is drawn in the selected colour and every other row in white.
 * setReceivers replaces the items and the highlight together; setSelectedPosition moves only the
 * highlight and redraws.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.List;

public class ReceiverAdapter extends BaseListAdapter<ReceiverPopup.ReceiverItem> {

    private int selectedPosition = 0;

    private Context context = null;

    public ReceiverAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setReceivers(List<ReceiverPopup.ReceiverItem> receivers, int defaultSelection) {
        // The selection is stored before the items go to the base adapter, so any redraw triggered
        // by setItems already uses the new selection.
        selectedPosition = defaultSelection;
        super.setItems(receivers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_receiver, parent, false);
        }

        ReceiverPopup.ReceiverItem item = getItem(position);
        // A null item keeps the recycled row's previous text, but its colour is still updated
        // below.
        if (item != null) {
            ((TextView) convertView).setText(item.name);
        }
        // The highlight is chosen by position, so a defaultSelection outside the list range
        // highlights nothing.
        int color = ResourceUtil.getColor2(position == selectedPosition ? R.color.multi_pk_receiver_selected : R.color.white);
        ((TextView) convertView).setTextColor(color);
        return convertView;
    }
}
