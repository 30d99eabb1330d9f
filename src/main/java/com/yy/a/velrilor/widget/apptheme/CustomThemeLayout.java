/*
 * Styles the bottom tab bar, a CustomThemeRadioGroup, and the view pager above it. updateTheme
 * applies images and colors from a ThemeConfig when isSdkOk is true, otherwise a plain default.
 * The themed path loads images through BitmapCache, builds per-tab state drawables and text
 * colors, refreshes each tab's margins, and pulls the pager's bottom edge down by the group's
 * background margin. The default path resets that margin to 0 and fixes the group at 50 dp.
 * Neither path changes anything unless both views are found by their ids.
 */
package com.yy.a.velrilor.widget.apptheme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.a.appmodel.app.ThemeConfig;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.androidlib.widget.SwipeControllableViewPager;

public class CustomThemeLayout extends RelativeLayout {

    public CustomThemeLayout(Context context) {
        super(context);
    }

    public CustomThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomThemeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateTheme(ThemeConfig config, boolean isSdkOk) {
        if (isSdkOk) {
            applyTheme(config);
        } else {
            applyDefaultLayout();
        }
    }

    private void applyDefaultLayout() {
        int height = DisplayUtils.dipToPx(getContext(), 50);
        // tab radio group and main view pager
        CustomThemeRadioGroup group = (CustomThemeRadioGroup) findViewById(2131624169);
        SwipeControllableViewPager vp = (SwipeControllableViewPager) findViewById(2131624168);
        if (group != null && vp != null) {
            // Default look: a background color from resources, a 50 dp group, and no overlap with
            // the pager.
            group.setBackgroundColor(getResources().getColor(2131558674));

            RelativeLayout.LayoutParams groupParam = (LayoutParams) group.getLayoutParams();
            RelativeLayout.LayoutParams vpParam = (LayoutParams) vp.getLayoutParams();
            // Params are created only when a view has none; the height and margin below are forced
            // either way.
            if (groupParam == null) {
                groupParam = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            }
            if (vpParam == null) {
                vpParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            groupParam.height = height;
            vpParam.bottomMargin = 0;
            group.setLayoutParams(groupParam);
            vp.setLayoutParams(vpParam);
        }
    }

    private void applyTheme(ThemeConfig config) {
        int index = 0;
        CustomThemeRadioGroup group = (CustomThemeRadioGroup) findViewById(2131624169);
        SwipeControllableViewPager vp = (SwipeControllableViewPager) findViewById(2131624168);
        // A null config also leaves the layout untouched.
        if (config != null && group != null && vp != null) {
            // loadDrawable yields null when the background image has no bitmap in the cache.
            ThemeConfig.ThemeTabColors tabColor = config.getTabColors();
            // set background of radio group
            group.setThemeDrawable(true, loadDrawable(tabColor.getBackgroundImage()));

            int count = group.getChildCount();
            // i walks children while index walks config entries. index advances for each themed
            // button and each missing entry, but not for a non-button child that has an entry.
            // With children button, divider, button, the second button gets entry 1, not 2.
            for (int i = 0; i < count; i++) {
                ThemeConfig.ThemeTabImages tabImage = config.getTabImages(index);
                View view = group.getChildAt(i);
                if (tabImage == null) {
                    index++;
                    continue;
                }
                if (view != null && (view instanceof CustomThemeRadioButton)) {
                    CustomThemeRadioButton radio = (CustomThemeRadioButton) view;
                    radio.setTextColor(createTextColors(tabColor));
                    radio.setRadioButtonDrawable(createButtonDrawable(tabImage));
                    // Re-applies the checked or unchecked top margin now that the group may be
                    // showing the theme.
                    radio.refreshMargins();
                    index++;
                }
            }
            RelativeLayout.LayoutParams param = (LayoutParams) vp.getLayoutParams();
            if (param == null) {
                param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // view pager extends under the group's background margin
            param.bottomMargin = -group.getBackgroundMargin();
            vp.setLayoutParams(param);
        }
    }

    private Drawable createButtonDrawable(ThemeConfig.ThemeTabImages images) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable unChecked = loadDrawable(images.getUncheckedIcon());
        Drawable checked = loadDrawable(images.getCheckedIcon());
        // If either icon has no bitmap, no states are added and the returned drawable holds no
        // image.
        if (checked != null && unChecked != null) {
            // Pressed is listed both ways, so only the checked state picks the icon.
            drawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_pressed}, unChecked);
            drawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, unChecked);
            drawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_pressed}, checked);
            drawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, checked);
        }
        return drawable;
    }

    private ColorStateList createTextColors(ThemeConfig.ThemeTabColors tabColors) {
        // ColorStateList uses the first matching row, so a checked tab while pressed matches the
        // second row and gets the fixed color, not the checked color.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked, -android.R.attr.state_pressed},
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_checked, -android.R.attr.state_pressed}
        };
        // The configured checked color must be a string Color.parseColor accepts, such as
        // "#RRGGBB", or it throws IllegalArgumentException.
        int[] colors = new int[] {
                Color.parseColor("#606060"),
                Color.parseColor("#606060"),
                Color.parseColor(tabColors.getCheckedTextColor())
        };
        return new ColorStateList(states, colors);
    }

    private Drawable loadDrawable(String uri) {
        // A null bitmap gives a null drawable instead of an empty one.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(uri);
        if (bitmap != null) {
            return new BitmapDrawable(getResources(), bitmap);
        } else {
            return null;
        }
    }
}
