/*
 * View binding for SearchContactFragment. The constructor sets lvSearchContact from the inflated
 * layout, and unbind nulls it. unbind also clears its own target reference, so a second unbind
 * throws IllegalStateException.
 */
package com.yy.a.velrilor.im.searchcontact;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class SearchContactFragment_ViewBinding implements Unbinder {
  private SearchContactFragment target;

  @UiThread
  public SearchContactFragment_ViewBinding(SearchContactFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks lv_search_contact or that view is not a
    // ListView.
    target.lvSearchContact = Utils.findRequiredViewAsType(source, R.id.lv_search_contact, "field 'lvSearchContact'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSearchContact = null;
  }
}
