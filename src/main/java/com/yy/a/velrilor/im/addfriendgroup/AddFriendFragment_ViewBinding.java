/*
 * Performs the view lookups for AddFriendFragment. The constructor finds both views by id in the
 * inflated layout and stores them in the fragment's fields, and unbind clears those fields again.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;

public class AddFriendFragment_ViewBinding implements Unbinder {
  private AddFriendFragment target;

  @UiThread
  public AddFriendFragment_ViewBinding(AddFriendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view found has a
    // different type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.add_friend_group_search, "field 'searchView'", PkStyleSearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_search_friend_group, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendFragment target = this.target;
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
  }
}
