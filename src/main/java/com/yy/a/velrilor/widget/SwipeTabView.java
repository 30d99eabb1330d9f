/*
 * Shows a row of up to eight text tabs with an indicator view whose width and left margin follow
 * the selected tab. setTabTitles must come first: it sets tabCount, fills the three layout tabs,
 * creates tabs four to eight in code and attaches click listeners, and the styling loops run over
 * tabCount, so they do nothing before it. A click or selectTab moves selectedIndex, bolds that tab
 * and resizes the indicator, while updateIndicatorOffset and onScrollStateChanged move its left
 * margin from a scroll position and offset. In fixed-width mode the indicator is centred under a
 * tab by adding (tabWidth - fixedWidth) / 2.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * Description : Tab选项的view
 */
public class SwipeTabView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView indicator;

    /**
     * True until the first layout in which tab1 has a nonzero width; onLayout sizes the indicator
     * once and then clears it.
     */
    private boolean layoutPending = true;

    /**
     * Indicator width in px; in non-fixed mode onLayout overwrites it with tab1's width.
     */
    private int fixIndicatorWidth = 0;
    private boolean fixIndicatorWidthEnabled = false;

    /**
     * These flags record whether the colours were set, so refreshTitleColors can reapply them
     * after every selection.
     */
    boolean titleColorSet = false;
    boolean titleSelectColorSet = false;

    private int titleColor;
    private int titleSelectColor;

    /**
     * Index into tabIds, read by onClick, selectTab and the indicator methods.
     */
    private int selectedIndex = 0;//当前被选中的Tab Index
    private int pendingTabIndex = 0;
    public OnTabSelectListener tabChangeListener;

    private String[] titles; //必须要初始化

    private LinearLayout tabsContainer;
    /**
     * Position i maps to tabIds[i]: the first three ids are views in the layout, the rest are
     * given to TextViews made in addExtraTabs, and the array length caps tabs at eight.
     */
    private int[] tabIds = new int[]{R.id.tv_action_tab1, R.id.tv_action_tab2, R.id.tv_action_tab3,
            R.id.tv_action_tab4, R.id.tv_action_tab5, R.id.tv_action_tab6, R.id.tv_action_tab7, R.id.tv_action_tab8};

    /**
     * Zero until setTabTitles runs with a nonempty array; every per-tab loop stops at it.
     */
    private int tabCount;

    public SwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_swipe_tab_view, null);
        addView(rootView);
        tabsContainer = (LinearLayout) rootView.findViewById(R.id.ll_tabs_contain);
        indicator = (TextView) rootView.findViewById(R.id.tab_indicator);
        tab1 = (TextView) rootView.findViewById(R.id.tv_action_tab1);
        tab2 = (TextView) rootView.findViewById(R.id.tv_action_tab2);
        tab3 = (TextView) rootView.findViewById(R.id.tv_action_tab3);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutPending) {
            int tab1Width = tab1.getWidth();
            // In non-fixed mode the indicator takes tab1's width, so it starts sized to the first
            // tab.
            fixIndicatorWidth = fixIndicatorWidthEnabled ? fixIndicatorWidth : tab1Width;
            if (tab1Width > 0) {//进行Indicator布局
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                params.width = fixIndicatorWidth;
                if (fixIndicatorWidthEnabled) {
                    // Centres the fixed indicator under tab1, e.g. tab1 at 120 px and a fixed
                    // width of 40 px give a left margin of 40.
                    params.leftMargin = (tab1Width - fixIndicatorWidth) / 2;
                }
                indicator.setLayoutParams(params);
                // Cleared only after a layout in which tab1 had width, so a zero-width pass is
                // retried on the next layout.
                layoutPending = false;
            }
        }
    }

    public void setTabIndicatorColor(int indicatorColor) {
        indicator.setBackgroundColor(indicatorColor);
    }

    public void setTabIndicatorDrawable(int drawable) {
        indicator.setBackgroundResource(drawable);
    }

    public void setDefaultIndicatorDrawable() {
        indicator.setBackgroundResource(R.drawable.bg_indicator_shape);
    }

    /**
     * 设置Indicator固定宽度，不随Tab Title宽度变化而变化
     */
    public void setFixIndicatorWidth(int width) {
        // Only the flag and width are stored here; onLayout applies them on the first layout, and
        // clicks, selectTab and the offset methods read them later.
        fixIndicatorWidthEnabled = true;
        fixIndicatorWidth = width;
    }

    public void setTabTitleColor(int color) {
        titleColorSet = true;
        titleColor = color;
        // Covers every tab, including the selected one; refreshTitleColors recolours the selected
        // tab afterwards.
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) rootView.findViewById(tabIds[i]);
            tab.setTextColor(color);
        }

    }

    public void setTabTitleSelectColor(int color) {
        titleSelectColor = color;
        titleSelectColorSet = true;
        // Colours only the first tab, which matches the initial selectedIndex of 0; later
        // selections go through refreshTitleColors.
        if (tabCount > 0) {
            TextView firstTab = (TextView) rootView.findViewById(tabIds[0]);
            firstTab.setTextColor(titleSelectColor);
        }
    }

    public void setTabTitleSize(int titleSize) {
        TextView tab;
        for (int i = 0; i < tabCount; i++) {
            tab = (TextView) rootView.findViewById(tabIds[i]);
            // TextView.setTextSize takes this value as sp.
            tab.setTextSize(titleSize);
        }
    }

    public void setTabBgColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setTabBgDrawable(int drawableId) {
        View tab;
        for (int i = 0; i < tabCount; i++) {
            tab = rootView.findViewById(tabIds[i]);
            tab.setBackgroundResource(drawableId);
        }
    }


    /**
     * 设置tab 样式，单色调
     */
    public void setTabsColorStyle(int color) {
        setTabIndicatorColor(color);
        setTabTitleColor(color);
    }

    public void setMargin(int startMargin) {
        View tab;
        // Starts at 1, so the first tab keeps its margin; the params are changed in place and take
        // effect on the next layout pass.
        for (int i = 1; i < tabCount; i++) {
            tab = rootView.findViewById(tabIds[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = startMargin;
        }
    }

    public void setTabTitles(String[] tabTiles) {
        this.titles = tabTiles;
        // A null or empty array only stores the field and leaves the current tabs and tabCount
        // unchanged.
        if (titles != null && titles.length > 0) {
            setupTabs();
        }
    }

    public void setupTabs() {
        tabCount = titles.length;
        // Checked before any view is touched.
        if (tabCount > 8) {
            throw new IllegalArgumentException("at most 8 tabs allowed to added");
        }
        View tab;
        if (tabCount == 1) { //仅仅只有一个Tab时， 隐藏后面的Tab
            tab2.setVisibility(GONE);
            tab1.setText(titles[0]);
        } else {
            tab1.setText(titles[0]);
            tab2.setText(titles[1]);
            if (tabCount >= 3) {
                //如果有3个及以上Tab要显示Tab3并增加Tab的数量
                tab3.setVisibility(VISIBLE);
                tab3.setText(titles[2]);
                // Also runs for exactly three titles, where it only removes extra tabs left from
                // an earlier setup.
                addExtraTabs();
            }
        }
        // Listeners are attached here rather than in addExtraTabs, so every position below
        // tabCount routes to onClick.
        for (int i = 0; i < tabCount; i++) {
            tab = rootView.findViewById(tabIds[i]);
            tab.setOnClickListener(this);
        }

    }

    /**
     * tab count 大于3时，添加额外的Tabs。
     * 最大支持8个Tabs.
     */
    public void addExtraTabs() {
        // Clears ids four to eight left by an earlier call, so calling setTabTitles again does not
        // add duplicate ids.
        for (int i = 3; i < tabIds.length; i++) {
            View oldTab = tabsContainer.findViewById(tabIds[i]);
            if (oldTab != null) {
                tabsContainer.removeView(oldTab);
            }
        }
        // New tabs use a 15 dp left margin and 17 sp text, the same values measureTabTextWidth
        // uses to estimate a width before layout.
        for (int i = 3; i < tabCount; i++) {
            TextView tab = new TextView(context);
            tab.setId(tabIds[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtils.dpToPx(15);
            tab.setTextColor(getResources().getColor(R.color.white));
            tab.setTextSize(17);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            tab.setText(titles[i]);
            tab.setClickable(true);
            tabsContainer.addView(tab, layoutParams);
        }

    }

    @Override
    public void onClick(final View view) {
        // The old tab is unbolded before selectedIndex changes, since afterwards it can no longer
        // be found.
        TextView lastTab = (TextView) rootView.findViewById(tabIds[selectedIndex]);
        lastTab.setTypeface(Typeface.DEFAULT);
        // An id outside the eight cases leaves selectedIndex as it was.
        switch (view.getId()) {
            case R.id.tv_action_tab1:
                selectedIndex = 0;
                break;
            case R.id.tv_action_tab2:
                selectedIndex = 1;
                break;
            case R.id.tv_action_tab3:
                selectedIndex = 2;
                break;
            case R.id.tv_action_tab4:
                selectedIndex = 3;
                break;
            case R.id.tv_action_tab5:
                selectedIndex = 4;
                break;
            case R.id.tv_action_tab6:
                selectedIndex = 5;
                break;
            case R.id.tv_action_tab7:
                selectedIndex = 6;
                break;
            case R.id.tv_action_tab8:
                selectedIndex = 7;
                break;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        if (layoutParams != null) {
            // Only the width changes here; the left margin is moved by setIndicatorIndex or
            // updateIndicatorOffset.
            int widthTitle = fixIndicatorWidthEnabled ? fixIndicatorWidth : rootView.findViewById(tabIds[selectedIndex]).getWidth();
            layoutParams.width = widthTitle;
            indicator.setLayoutParams(layoutParams);
        }
        lastTab = (TextView) rootView.findViewById(tabIds[selectedIndex]);
        lastTab.setTypeface(Typeface.DEFAULT_BOLD);

        // Resets every title to titleColor, then gives the newly selected tab titleSelectColor.
        refreshTitleColors();

        // Called after the visual update, with the zero-based position.
        if (tabChangeListener != null) {
            tabChangeListener.onTabSelected(selectedIndex);
        }
    }

    public void refreshTitleColors() {
        if (titleColorSet) {
            setTabTitleColor(titleColor);
        }
        if (titleSelectColorSet) {
            TextView selectedTab = (TextView) rootView.findViewById(tabIds[selectedIndex]);
            selectedTab.setTextColor(titleSelectColor);
        }
    }


    /**
     * 选中某个Tab
     */
    public void selectTab(int index) {
        // Unlike onClick, no listener is called; index must be below tabCount, since tabIds has
        // eight entries and only created tabs can be found.
        TextView lastTab = (TextView) rootView.findViewById(tabIds[selectedIndex]);
        lastTab.setTypeface(Typeface.DEFAULT);
        this.selectedIndex = index;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        if (layoutParams != null) {
            int tabTextWidth = rootView.findViewById(tabIds[selectedIndex]).getWidth();
            // A tab that has not been laid out yet reports 0, so the width is estimated from its
            // title instead.
            if (tabTextWidth == 0) {
                tabTextWidth = measureTabTextWidth(selectedIndex);
            }
            layoutParams.width = fixIndicatorWidthEnabled ? fixIndicatorWidth : tabTextWidth;
            indicator.setLayoutParams(layoutParams);
        }
        lastTab = (TextView) rootView.findViewById(tabIds[selectedIndex]);
        lastTab.setTypeface(Typeface.DEFAULT_BOLD);
    }


    public void layoutIndicatorMargins() {
        // Sets only the left margin: in fixed mode it is (tabWidth - fixedWidth) / 2, e.g. 120 and
        // 40 give 40; otherwise it is the tab width itself.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        if (layoutParams != null) {
            int widthTitle = rootView.findViewById(tabIds[selectedIndex]).getWidth();
            if (widthTitle == 0) {
                widthTitle = measureTabTextWidth(selectedIndex);
            }
            widthTitle = fixIndicatorWidthEnabled ? (widthTitle - fixIndicatorWidth) / 2 : widthTitle;
            layoutParams.setMargins(widthTitle, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            indicator.setLayoutParams(layoutParams);
        }
    }

    public void updateIndicatorOffset(int position, float positionOffset) {
        // Positions are read in the tabs container's coordinates; position + 1 must also be a
        // created tab.
        int from = (int) findViewById(tabIds[position]).getX();
        int to = (int) findViewById(tabIds[position + 1]).getX();
        // Linear blend between the two tabs, e.g. from 0, to 200 and offset 0.25 give a margin of
        // 50.
        int margin = from + (int) ((to - from) * positionOffset);
        if (fixIndicatorWidthEnabled) {
            int tabTitleWidth = rootView.findViewById(tabIds[position]).getWidth();
            if (tabTitleWidth == 0) {
                tabTitleWidth = measureTabTextWidth(position);
            }
            // The centring uses the width of the tab at position, not of the next one.
            margin = margin + (tabTitleWidth - fixIndicatorWidth) / 2;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        // Skips setLayoutParams when the margin is unchanged, so scroll frames that do not move
        // the indicator cause no relayout.
        if (layoutParams != null && layoutParams.leftMargin != margin) {
            layoutParams.leftMargin = margin;
            indicator.setLayoutParams(layoutParams);
        }
    }

    public void setIndicatorIndex(int index) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        if (layoutParams != null) {
            int tabTitleWidth = rootView.findViewById(tabIds[index]).getWidth();
            if (tabTitleWidth == 0) {
                tabTitleWidth = measureTabTextWidth(index);
            }
            // The tab's x becomes the indicator's margin, with the same centring offset added in
            // fixed mode.
            int curMargin = (int) findViewById(tabIds[index]).getX();
            if (fixIndicatorWidthEnabled) {
                curMargin = curMargin + (tabTitleWidth - fixIndicatorWidth) / 2;
            }
            if (layoutParams.leftMargin != curMargin) {
                layoutParams.leftMargin = curMargin;
                indicator.setLayoutParams(layoutParams);
            }
        }
    }

    private int measureTabTextWidth(int index) {
        // Returns 0 when no titles are set.
        if (titles == null || index > titles.length) {
            return 0;
        }
        Paint p = new Paint();
        p.setTextSize(ScreenUtils.spToPx(17));
        float width = p.measureText(titles[index]);
        // E.g. a measured 87.3 px becomes 88, and then the 15 dp margin is added in px.
        width = (float) Math.ceil(width); // ceil 向上取整
        return (int) width + ScreenUtils.dpToPx(15);
    }

    public void setOnTabChangeListener(OnTabSelectListener listener) {
        this.tabChangeListener = listener;
    }

    public void onScrollStateChanged(int state) {
        if (state == 0) { // 滑动停止（空闲状态）
            // Recomputes the margin from the tab width, then setIndicatorIndex moves it to the
            // selected tab's x.
            layoutIndicatorMargins();
            setIndicatorIndex(selectedIndex);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
