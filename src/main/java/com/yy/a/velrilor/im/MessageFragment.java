/*
 * Shows a three-tab pager holding a message list, a buddy list and a group list, with a tab strip
 * bound to the pager. onCreateView inflates the layout and binds the view fields through
 * ButterKnife, and only then configures the pager and the strip. onDestroyView releases those
 * bindings. While a stored preference flag is unset, onViewCreated shows a long toast about
 * personal data collection and then sets the flag.
 */
package com.yy.a.velrilor.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.im.buddy.BuddyListFragment;
import com.yy.app.velrilor.im.group.GroupListFragment;
import com.yy.a.velrilor.im.messagelist.MessageListFragment;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.msg_tabs_function)
    PagerSlidingTabStrip tabsFunction;

    @BindView(R.id.message_pager)
    ViewPager viewPager;

    TabsPagerAdapter pagerAdapter;
    View rootView;
    Unbinder unbinder;


    /**
     * Uses the titles array for the page count and labels. getItem builds a new fragment for
     * position 0 or 1 and the group list for any other position, so titles and getItem must change
     * together.
     */
    static class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private String[] titles = {"消息", "好友", "群组"};

        TabsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0 ) {
                return new MessageListFragment();
            }else if(position == 1) {
                return new BuddyListFragment();
            }
            return GroupListFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding must come before the lines below, since viewPager and tabsFunction are null
        // until it runs.
        unbinder = ButterKnife.bind(this, rootView);

        // A limit of 3 covers both other pages of the three, so none is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabsFunction.setViewPager(viewPager);
        tabsFunction.setTextColorResource(R.drawable.tab_text_selector);
        tabsFunction.setTextSize(14);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPrefs appPrefs = AppPrefs.getInstance(getContext());
        // The flag is set right after the toast, so the toast appears only once for as long as the
        // stored preference keeps the flag.
        if (!appPrefs.getBoolean("key_has_show_im_privacy_notify", false)) {
            ToastUtil.showLongToast(getContext(), "im聊天涉及您个人信息（好友列表、群列表）收集，平台已采取安全措施保护您的信息，请您放心体验");
            appPrefs.setBoolean("key_has_show_im_privacy_notify", true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
