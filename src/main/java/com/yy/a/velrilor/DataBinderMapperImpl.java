/*
 * Turns a layout resource id plus an inflated view into the matching data binding object for six
 * item layouts. The static table layoutIds maps each layout resource to a small case number, and
 * getDataBinder switches on that number. Within a case it checks that the view's tag string is the
 * one expected for that layout before it builds the binding, and it throws on a missing or
 * mismatched tag. Layouts not in the table yield null, and collectDependencies supplies the base
 * adapters mapper as a further mapper for the data binding framework.
 */
package com.yy.a.velrilor;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.yy.a.velrilor.binding.GiftPriceBindingImpl;
import com.yy.a.velrilor.binding.ItemHistoryCallBindingImpl;
import com.yy.a.velrilor.binding.ItemMimiGiftCellBindingImpl;
import com.yy.a.velrilor.binding.ItemPkGiftPackageBindingImpl;
import com.yy.a.velrilor.binding.WebGameItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to the case number 1–6 used by the switch in getDataBinder; ids not
   * present read back as 0.
   */
  private static final SparseIntArray layoutIds;

  static {
    layoutIds = new SparseIntArray(6);
    layoutIds.put(R.layout.item_history_call, 1);
    layoutIds.put(R.layout.item_live_gift_cell, 2);
    layoutIds.put(R.layout.item_mimi_gift_cell, 3);
    layoutIds.put(R.layout.item_multi_pk_gift_cell, 4);
    layoutIds.put(R.layout.item_pk_gift_package, 5);
    layoutIds.put(R.layout.item_web_game, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so any layout outside the table skips every
    // check below and falls through to return null.
    int localizedLayoutId = layoutIds.get((layoutId));
    if(localizedLayoutId > 0) {
          // The root view's tag carries a string naming the layout and variant, for example
          // "layout/item_web_game_0", and it must equal the string for the case chosen by
          // layoutId.
          final Object localize = view.getTag();
          if((localize) == null) {
                throw new RuntimeException("view must have a tag");
               } else {
                // Trace: layoutId R.layout.item_web_game gives case 6, and the tag
                // "layout/item_web_game_0" returns a WebGameItemBindingImpl. Any other non-null
                // tag throws IllegalArgumentException with the received tag in the message.
                switch(localizedLayoutId) {
                  case  1:{
                                       if("layout/item_history_call_0".equals(localize)) {
                                             return new ItemHistoryCallBindingImpl(bindingComponent, view);
                                            }
                                       
                                       throw new IllegalArgumentException("The tag for item_history_call is invalid. Received: " + localize);
                                      }
                  case  2:{
                                       
                                       throw new IllegalArgumentException("The tag for item_live_gift_cell is invalid. Received: " + localize);
                                      }
                  case  3:{
                                       if("layout/item_mimi_gift_cell_0".equals(localize)) {
                                             return new ItemMimiGiftCellBindingImpl(bindingComponent, view);
                                            }
                                       
                                       throw new IllegalArgumentException("The tag for item_mimi_gift_cell is invalid. Received: " + localize);
                                      }
                  // Layout item_multi_pk_gift_cell with a matching tag is bound by
                  // GiftPriceBindingImpl.
                  case  4:{
                                       if("layout/item_multi_pk_gift_cell_0".equals(localize)) {
                                             return new GiftPriceBindingImpl(bindingComponent, view);
                                            }
                                       
                                       throw new IllegalArgumentException("The tag for item_multi_pk_gift_cell is invalid. Received: " + localize);
                                      }
                  case  5:{
                                       if("layout/item_pk_gift_package_0".equals(localize)) {
                                             return new ItemPkGiftPackageBindingImpl(bindingComponent, view);
                                            }
                                       
                                       throw new IllegalArgumentException("The tag for item_pk_gift_package is invalid. Received: " + localize);
                                      }
                  case  6:{
                                       if("layout/item_web_game_0".equals(localize)) {
                                             return new WebGameItemBindingImpl(bindingComponent, view);
                                            }
                                       
                                       throw new IllegalArgumentException("The tag for item_web_game is invalid. Received: " + localize);
                                      }
                 } 
         } 
      } 
    
    // Reached only when layoutId is absent from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first view's tag is checked, and only when the array is non-empty and the layout is
    // one of the six known ones. In every case that does not throw, this overload returns null.
    if(views != null && views.length != 0 && layoutIds.get(layoutId) > 0) {
          if((views[0].getTag()) == null) {
                throw new RuntimeException("view must have a tag");
               } 
      } 
    
    return null;}

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, for the base adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutTags {
    /**
     * Maps each layout tag string to its layout resource id, using the same six tag strings that
     * getDataBinder compares against.
     */
    static final HashMap<String, Integer> tagToLayoutId;

    static {
      tagToLayoutId = new HashMap<String, Integer>(6);
      tagToLayoutId.put("layout/item_history_call_0", R.layout.item_history_call);
      tagToLayoutId.put("layout/item_live_gift_cell_0", R.layout.item_live_gift_cell);
      tagToLayoutId.put("layout/item_mimi_gift_cell_0", R.layout.item_mimi_gift_cell);
      tagToLayoutId.put("layout/item_multi_pk_gift_cell_0", R.layout.item_multi_pk_gift_cell);
      tagToLayoutId.put("layout/item_pk_gift_package_0", R.layout.item_pk_gift_package);
      tagToLayoutId.put("layout/item_web_game_0", R.layout.item_web_game);
    }
  }

  private static class VariableNames {
    /**
     * Maps binding variable ids to variable names, with id 0 reserved for "_all" and ids 1–7
     * naming variables such as gift, item and presenter.
     */
    static final SparseArray<String> idToVariableName;

    static {
      idToVariableName = new SparseArray<String>(9);
      idToVariableName.put(0, "_all");
      idToVariableName.put(1, "gift");
      idToVariableName.put(2, "item");
      idToVariableName.put(3, "gameItem");
      idToVariableName.put(4, "showCount");
      idToVariableName.put(5, "presenter");
      idToVariableName.put(6, "selection");
      idToVariableName.put(7, "giftType");
    }
  }
}
