/*
 * A two-tab dialog: a play-introduction page and a punishment page, each an IntroTextFragment in a
 * ViewPager under a tab strip. Texts come in through setContent and setPunishmentText, are kept in
 * fields, and are pushed into the page fragments by the adapter's getItem. refreshPages calls
 * getItem, then redraws pages and tabs. A "new" badge on the first tab follows hasNewContent,
 * which is cleared when the second page is selected.
 */
package com.yy.a.velrilor.channel.channelpk.pktext;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.introtext.IntroTextFragment;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class PkTextDialog extends BaseDialog {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private IntroPagerAdapter pagerAdapter;
    /**
     * Replaced by setContent only when a non-empty title is given.
     */
    private String privilegeTitle = "特权与玩法"; // Tab-one title

    private IntroTextFragment introFragment;
    private IntroTextFragment punishFragment;
    private String introText;
    private String punishText;
    /**
     * Shows the badge on the first tab; selecting the second page clears it.
     */
    private Boolean hasNewContent = false;

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always resets the pager to the first page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public View createContentView(LayoutInflater factory, ViewGroup group, Bundle bud) {
        RelativeLayout dialogContent = (RelativeLayout) factory.inflate(R.layout.layout_pk_text_fragment, null);
        tabStrip = (PagerSlidingTabStrip) dialogContent.findViewById(R.id.dl_tab);
        viewPager = (ViewPager) dialogContent.findViewById(R.id.dl_viewpager);
        // Page fragments are managed by the child fragment manager; the tab strip is attached only
        // after the adapter is set.
        pagerAdapter = new IntroPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.drawable.pk_purple_tab_text_selector);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1 && hasNewContent) {
                    hasNewContent = false;
                    tabStrip.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dialogContent.findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogControl.INSTANCE.dismiss();
            }
        });
        // Colour 0 makes the window background fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialogContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter's context and all view references. While pagerAdapter is null,
        // refreshPages only stores texts; they are applied when a new adapter's getItem runs.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        pagerAdapter = null;
        viewPager = null;
        tabStrip = null;
        introFragment = null;
        punishFragment = null;
    }

    class IntroPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabViewProvider {
        private Context context;

        IntroPagerAdapter(Context c, FragmentManager fm) {
            super(fm);
            context = c;

        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                if (introFragment == null) {
                    introFragment = new IntroTextFragment();
                }
                if (!CollectionUtils.isEmpty(introText)) {
                    introFragment.setIntroduceText(introText);
                } else {
                    introFragment.setIntroduceText(ResourceUtil.getString3(R.string.pk_introduce_text));
                }
                return introFragment;
            } else {
                if (punishFragment == null) {
                    punishFragment = new IntroTextFragment();
                }
                punishFragment.setIntroduceText(punishText);
                return punishFragment;
            }
        }

        @Override
        public View createTabView(int index) {
            // The first tab uses the title from setContent; the second always carries the fixed
            // punishment title.
            java.lang.String s = index == 0 ? privilegeTitle : "惩罚菜单";
            View v = LayoutInflater.from(context).inflate(R.layout.layout_introduce_tab_view, null);
            TextView text = (TextView) v.findViewById(R.id.tv_tab_title);
            ImageView newContent = (ImageView) v.findViewById(R.id.iv_new_content);
            // Only the first tab can show the new-content badge.
            if (index == 0)
                newContent.setVisibility(hasNewContent ? View.VISIBLE : View.GONE);

            text.setText(s);
            return v;
        }

        @Override
        public TextView decorateTabView(View view, int i) {
            // Looks up the title view inside a tab built by createTabView.
            return (TextView) view.findViewById(R.id.tv_tab_title);
        }

        public void release() {
            context = null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated on every refresh
            return -2;
        }

        @Override
        public int getCount() {
            // Always two pages, matching the two branches of getItem and createTabView.
            return 2;
        }
    }

    /** Size and cancel behaviour, kept in the builder that onStart applies. */
    public void setWidth(int width) {
        builder().setWidth(width);
    }

    public void setHeight(int height) {
        builder().setHeight(height);
    }

    public void setCancelable2(boolean cancelable) {
        builder().setCancelable(cancelable);
    }

    private Builder builder() {
        // Creates the inherited builder on first use, so size and cancel settings can be made
        // before the dialog is shown.
        if (builder == null) {
            builder = new Builder();
        }
        return builder;
    }

    public boolean isShown() {
        return isShowing();
    }

    /** No play text has arrived yet (the first page shows the built-in introduction). */
    public boolean isContentEmpty() {
        return CollectionUtils.isEmpty(introText);
    }

    public void setPunishmentText(String text) {
        punishText = text;
        refreshPages();
    }

    /** The play tab: its title names the first page, its text fills it, isNew marks the tab. */
    public void setContent(String title, String text, boolean isNew) {
        // An empty title keeps the previous one. The text and badge flag are always replaced, and
        // an empty text brings back the built-in introduction.
        if (!CollectionUtils.isEmpty(title)) {
            privilegeTitle = title;
        }
        introText = text;
        hasNewContent = isNew;
        refreshPages();
    }

    /** While shown, the pages take the texts again (getItem hands them on) and the tabs are redrawn. */
    private void refreshPages() {
        // tabStrip is created together with the adapter in createContentView and cleared with it
        // in onDestroyView, so checking the adapter is enough.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(0);
            pagerAdapter.getItem(1);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }
}
