/*
 * Shows a two-tab screen for adding a friend or a group, with a pager whose pages come from
 * TabsAdapter and a tab strip tied to that pager. onCreate copies the uid from the launching
 * intent into the static addUid. It then binds the views, sets the adapter and styles the strip.
 * TabsAdapter reads that static value when it builds the friend page, so the uid must be stored
 * before the pager requests its pages. onDestroy resets the value and unbinds the views.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;
import com.yy.velrilor.utils.DialogControl;

public class AddContactActivity extends BaseFragmentActivity {
    /**
     * Static so the static TabsAdapter can read it without an activity reference; holds the
     * "key_add_uid" extra, 0 when the extra is absent, and is reset to 0 in onDestroy.
     */
    static long addUid;

    Unbinder unbinder;

    @BindView(R.id.add_friend_group_tabs_function)
    PagerSlidingTabStrip tabsFunction;

    @BindView(R.id.add_friend_group_pager)
    ViewPager viewPager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With a null intent the previous static value is kept; with a non-null intent lacking the
        // extra it becomes 0.
        if (null != intent) {
            addUid = intent.getLongExtra("key_add_uid", 0);
        }

        setContentView(R.layout.im_activity_my_chat_addfriendgroup);

        unbinder = ButterKnife.bind(this);
        // A limit of 3 exceeds the two pages, so both fragments stay alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));

        tabsFunction.setViewPager(viewPager);
        tabsFunction.setTextColorResource(R.drawable.tab_text_selector);
        tabsFunction.setTextSize(14);

        getSupportActionBar().setTitle(R.string.im_add);

    }



    /**
     * Static nested class, so it keeps no reference to the activity and gets the uid only through
     * the static field.
     */
    static class TabsAdapter extends FragmentPagerAdapter {

        /**
         * The order of the titles must match the fragment order in getItem(): index 0 is the friend
         * tab
         * and index 1 is the group tab.
         */
        private String[] titles = { "添加好友", "添加群组" };

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gets a friend fragment carrying the uid, and position 1 a group fragment;
            // any other position falls back to a friend fragment with no arguments.
            if (position == 0) {
                AddFriendFragment addFriendAndGroup = new AddFriendFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("key_add_uid", addUid);
                addFriendAndGroup.setArguments(bundle);
                return addFriendAndGroup;
            } else if (position == 1) {
                return new AddGroupFragment();
            }
            return new AddFriendFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 and 1, the length of titles; any other index throws.
            return titles[position];
        }
    }

    /**
     * Closes the search progress that either tab opens (one dialog for the app, DialogControl).
     */
    public void hideProgress() {
        DialogControl.INSTANCE.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the uid does not carry over past this screen; unbind then nulls the bound
        // fields and throws if called a second time.
        addUid = 0;
        unbinder.unbind();
    }
}
