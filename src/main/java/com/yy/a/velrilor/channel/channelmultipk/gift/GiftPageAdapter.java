/*
 * Adapts one page of GiftInfo items to grid cells. It highlights the cell whose gift equals the
 * page's selected gift and forwards each cell click, with that cell's position, to the list
 * listener. Each cell stores its position as the root view's tag in bind, and onClick reads it
 * back. Setting or clearing the selection rebinds every cell so the highlight moves.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.binding.ItemMultiPkGiftCellBinding;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.widget.list.BaseListAdapter;

import java.util.List;

public class GiftPageAdapter extends BaseListAdapter implements View.OnClickListener {
  private GiftInfo selectedGift = null;

  private int pageStyle;

  private int pageIndex;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast picks the GiftViewHolder overload of bindItem, which sets the highlight before the
    // base binding runs.
    bindItem((GiftViewHolder) holder, position);
  }

  @Override
  public void bindItem(BaseListAdapter.ViewHolder holder, int position) {
    // Without the cast this call would resolve to itself; the cast routes base-class binding
    // through the highlighting overload.
    bindItem((GiftViewHolder) holder, position);
  }

  @Override
  public BaseListAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createGiftHolder(parent, viewType);
  }

  GiftPageAdapter(List<GiftInfo> dataList, int style, int index) {
    super(dataList);
    this.pageStyle = style;
    this.pageIndex = index;
  }

  public GiftViewHolder createGiftHolder(ViewGroup parent, int viewType) {
    ItemMultiPkGiftCellBinding binding = ItemMultiPkGiftCellBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false);
    binding.getRoot().setOnClickListener(this);

    return new GiftViewHolder(binding);
  }

  public void bindItem(GiftViewHolder holder, int position) {
    GiftInfo giftInfo = getGiftAt(position);
    // Comparison uses GiftInfo.equals; a null gift at this position, or no selection at all,
    // leaves the cell unhighlighted.
    if (giftInfo != null && giftInfo.equals(selectedGift)) {
      holder.setItemSelected(true);
    } else {
      holder.setItemSelected(false);
    }

    super.bindItem(holder, position);
  }

  @Override
  public void onClick(View v) {
    if (listener != null) {
      // The tag must be the Integer position stored by GiftViewHolder.bind; the cast unboxes it.
      listener.onItemClick(this, (int) v.getTag());
    }
  }

  void clearSelection() {
    selectedGift = null;
    notifyDataSetChanged();
  }

  GiftInfo getGiftAt(int idx) {
    GiftInfo giftInfo = null;
    // Any exception from getItem, such as an index outside the list, is logged and the method
    // returns null.
    try {
      giftInfo = (GiftInfo) getItem(idx);
    } catch (Exception e) {
      Logger.error(this, e);
    }

    return giftInfo;
  }

  void setSelectedGift(GiftInfo selectedGift) {
    this.selectedGift = selectedGift;
    notifyDataSetChanged();
  }

  public GiftInfo getSelectedGift() {
    return selectedGift;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public class GiftViewHolder extends BaseListAdapter.ViewHolder {

    ItemMultiPkGiftCellBinding binding;

    GiftViewHolder(ItemMultiPkGiftCellBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void setItemSelected(boolean selected) {
      binding.setLeftScore(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(Object item) {
      binding.getRoot().setTag(position);
      binding.setPkGift((GiftInfo) item);
      // The page style given to the constructor goes to the binding's rightScore variable for
      // every cell.
      binding.setRightScore(pageStyle);
      binding.executePendingBindings();
    }
  }
}
