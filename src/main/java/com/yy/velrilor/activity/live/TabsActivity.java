/*
 * Shows every tab that is not a recommended tab, grouped with its sub tabs, in an expandable list
 * whose groups are all expanded and cannot be collapsed. The first data comes from the contact
 * manager's cached tabs. Each onTabs callback refilters, replaces the adapter's list and expands
 * the groups again.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Ad;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有栏目页,用于显示全部的tab
 */
public class TabsActivity extends BaseFragmentActivity implements LiveCallback.Tabs {

    private TabExpandableAdapter adapter;

    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tabs);
        getSupportActionBar().setLogo(R.drawable.ic_app_default);
        // getTabs must return a non-null list, since filterRecommended iterates it without a
        // check.
        adapter = new TabExpandableAdapter(filterRecommended(AppManager.INSTANCE.getContactManager().getTabs()));
        listView = (ExpandableListView) findViewById(R.id.tabs_list_view);
        // Consuming group clicks keeps the groups expanded below open.
        listView.setOnGroupClickListener(new TabGroupClickBlocker(this));
        listView.setAdapter(adapter);
        // 展开所有的group
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Expansion is applied per group index and is not stored by the adapter, so it is
            // repeated after each data change.
            listView.expandGroup(i);
        }
    }

    @Override
    public void onTabs(List<Tab> tabs, List<Ad> ads) {
        // The ads delivered with the tabs are not used on this page.
        List<Tab> tabList = filterRecommended(tabs);
        adapter.setTabs(tabList);
        // 展开所有的group
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Groups added by the new list start collapsed until expanded here.
            listView.expandGroup(i);
        }
    }

    private List<Tab> filterRecommended(List<Tab> tabs) {
        // A new list is returned and the input is left unchanged; an empty input gives an empty
        // list.
        List<Tab> tabsFiltered = new ArrayList<Tab>();
        for(Tab tab : tabs) {
            if (!tab.isRecommend()) {
                tabsFiltered.add(tab);
            }
        }
        return tabsFiltered;
    }
}
