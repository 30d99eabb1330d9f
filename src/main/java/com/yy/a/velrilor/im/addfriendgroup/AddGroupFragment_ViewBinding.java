/*
 * Implements the ButterKnife binding for AddGroupFragment: the constructor looks up the search
 * view and list view in the source view by id and assigns them to the fragment, failing through
 * Utils.findRequiredViewAsType if either is missing or of another type, and unbind sets both to
 * null again.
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

public class AddGroupFragment_ViewBinding implements Unbinder {
  private AddGroupFragment target;

  @UiThread
  public AddGroupFragment_ViewBinding(AddGroupFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.add_friend_group_search, "field 'searchView'", PkStyleSearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_search_friend_group, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
  }
}
