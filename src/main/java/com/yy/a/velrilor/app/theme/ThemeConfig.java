/*
 * Holds a downloaded app theme: tab and bar entries copied from an AppTheme, each waiting for the
 * bitmaps of its URLs. A loader feeds images in through applyBitmap, and isComplete reports when
 * every entry has its images. The getters turn entries into Android drawables and colors, looking
 * tabs up by tabIndex and bars by tabName. A getter returns null when the entry it needs is
 * absent.
 */
package com.yy.a.velrilor.app.theme;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.yy.a.velrilor.basesdk.config.bean.AppTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfig {

    public List<FunctionTab> functionTabs = new ArrayList<>();
    public List<TopBar> topBars = new ArrayList<>();
    public AppTheme.LiveNotifyItem liveNotifyItem;

    /**
     * Entries keep the order of the config lists, which matters because every lookup returns the
     * first match.
     */
    public ThemeConfig(AppTheme config) {
        liveNotifyItem = config.liveNotifyItem;

        for (int i = 0; i < config.functionTab.size(); ++i) {
            functionTabs.add(new FunctionTab(config.functionTab.get(i)));
        }

        for (int i = 0; i < config.topAndBottomItem.size(); ++i) {
            topBars.add(new TopBar(config.topAndBottomItem.get(i)));
        }
    }

    public void applyBitmap(String url, Bitmap bitmap) {
        // Tabs are tried before bars, and the search stops at the first entry that accepts the
        // URL, so a URL shared by a tab and a bar fills only the tab.
        for (FunctionTab functionTab : functionTabs) {
            if (functionTab.applyBitmap(url, bitmap)) {
                return;
            }
        }

        for (TopBar bar : topBars) {
            if (bar.applyBitmap(url, bitmap)) {
                return;
            }
        }
    }

    /**
     * True only when every tab has both bitmaps and every bar has its one bitmap; with no entries
     * at all it is true.
     */
    public boolean isComplete() {
        for (int i = 0; i < functionTabs.size(); ++i) {
            if (!functionTabs.get(i).isLoaded()) {
                return false;
            }
        }

        for (int i = 0; i < topBars.size(); ++i) {
            if (!topBars.get(i).isLoaded()) {
                return false;
            }
        }

        return true;
    }

    public ColorStateList getBottomTextColors() {
        TopBar bar = findBarItem("bottombar");
        if (bar == null) {
            return null;
        }
        // States are matched in order and the first match wins: unchecked, or pressed, gives gray,
        // and checked while not pressed gives the bar's color.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked, -android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked, -android.R.attr.state_pressed}
        };
        // The bottom bar's downUrl field is parsed as a color string, and Color.parseColor throws
        // IllegalArgumentException if it is not a valid color.
        int[] colors = new int[]{
                Color.parseColor("#606060"),
                Color.parseColor("#606060"),
                Color.parseColor(bar.downUrl)
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public String getTopBarColor() {
        TopBar bar = findBarItem("topbar");
        if (bar == null) {
            return null;
        }
        // The same downUrl field is returned as the top bar's color string.
        return bar.downUrl;
    }

    public Drawable getTopBarBackground() {
        TopBar bar = findBarItem("topbar");
        if (bar == null) {
            return null;
        }

        // The bitmap stays null until applyBitmap has filled this bar.
        return new BitmapDrawable(null, bar.bitmap);
    }

    public Drawable getBottomBarBackground()
    {
        TopBar bar = findBarItem("bottombar");
        if (bar == null) {
            return null;
        }
        return new BitmapDrawable(null, bar.bitmap);
    }


    public Drawable getTabIcon(int tab) {
        // Any tab number above the number of tabs returns null before the lookup by tabIndex.
        if (tab > functionTabs.size()) {
            return null;
        }

        FunctionTab functionTab = findFunctionTab(tab);
        if (functionTab == null)
        {
            return null;
        }

        Bitmap normalBitmap = functionTab.normalBitmap;
        Bitmap downBitmap = functionTab.downBitmap;

        // Null is returned only when both bitmaps are missing; if just one is missing, the
        // drawable for that state wraps a null bitmap.
        if (normalBitmap == null && downBitmap == null)
        {
            return null;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(null, normalBitmap);
        BitmapDrawable downDrawable = new BitmapDrawable(null, downBitmap);

        // Checked selects the down image and unchecked the normal one, whatever the pressed state,
        // across all four combinations.
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_pressed}, downDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, downDrawable);

        return stateListDrawable;
    }

    private FunctionTab findFunctionTab(int tab) {
        for (FunctionTab functionTab : functionTabs) {
            if (functionTab.tabIndex == tab) {
                return functionTab;
            }
        }
        return null;
    }

    private TopBar findBarItem(String tab) {
        for (TopBar bar : topBars) {
            if (tab.equals(bar.tabName)) {
                return bar;
            }
        }
        return null;
    }



    /**
     * Tab entry that also stores the downloaded bitmaps for its normal and down URLs.
     */
    public static class FunctionTab extends AppTheme.FunctionTabItem {
        public Bitmap normalBitmap;
        public Bitmap downBitmap;

        public FunctionTab(AppTheme.FunctionTabItem item) {
            this.normalUrl = item.normalUrl;
            this.downUrl = item.downUrl;
            this.tabIndex = item.tabIndex;
        }

        /**
         * Returns true when the URL matched either field and the bitmap was stored; false leaves
         * the tab unchanged, so the caller tries the next entry.
         */
        public boolean applyBitmap(String url, Bitmap bitmap) {
            // If both URLs are equal, both bitmaps are filled.
            if (normalUrl.equals(url)) {
                normalBitmap = bitmap;
                if (url.equals(downUrl)) {
                    downBitmap = bitmap;
                }
            } else if (downUrl.equals(url)) {
                downBitmap = bitmap;
            } else {
                return false;
            }
            return true;
        }

        public boolean isLoaded() {
            return normalBitmap != null && downBitmap != null;
        }
    }

    /**
     * Bar entry that needs one bitmap, matched against its url field; ThemeConfig reads its
     * downUrl as a color.
     */
    public static class TopBar extends AppTheme.TopBarItem
    {
        Bitmap bitmap;

        public TopBar(AppTheme.TopBarItem item)
        {
            this.downUrl = item.downUrl;
            this.url = item.url;
            this.tabName = item.tabName;
        }

        /**
         * Stores the bitmap and returns true only when the URL equals this bar's url.
         */
        public boolean applyBitmap(String url, Bitmap bitmap)
        {
            if (this.url.equals(url))
            {
                this.bitmap = bitmap;
            }
            else
            {
                return false;
            }
            return true;
        }

        public boolean isLoaded()
        {
            return bitmap != null;
        }
    }
}
