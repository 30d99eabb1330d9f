package com.yy.a.velrilor.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.a.velrilor.app.theme.ThemeConfig;
import com.yy.a.velrilor.basesdk.config.bean.AppTheme;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.R;

/**
 * The live tab's bar: the sign-in award icon, the channel search box and the followed-anchors
 * bell. Clicks on the three go to the action icon listener; the bell can show a short tip below
 * it (how many followed anchors are live, or which one just went live).
 */
public class LiveActionBar extends TabsActionBar {

    private static final long TIP_DURATION = 3000L;
    private static final String[] NO_TABS = new String[0];

    private View bellView;
    private PopupWindow tipPopup;
    private TextView tipView;
    private int tipTextColor = Color.WHITE;
    private int tipKeyColor = Color.parseColor("#FFD200");
    private int tipBgColor = Color.parseColor("#CC000000");
    private final Runnable hideTipTask = this::hideTip;

    public LiveActionBar(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        actionBarView = inflater.inflate(R.layout.layout_action_bar_live, null);
        bellView = actionBarView.findViewById(R.id.ll_action_bar_icon_bell);
        OnClickListener iconClick = v -> {
            if (actionIconListener != null) {
                actionIconListener.onActionIconClick(v);
            }
        };
        actionBarView.findViewById(R.id.iv_action_bar_icon_sign).setOnClickListener(iconClick);
        actionBarView.findViewById(R.id.ll_search_channel).setOnClickListener(iconClick);
        bellView.setOnClickListener(v -> {
            hideTip();
            iconClick.onClick(v);
        });
        return actionBarView;
    }

    @Override
    public String[] getTabs() {
        return NO_TABS;
    }

    /**
     * Takes the tip's colours from the theme's live notify item; colours it leaves out keep their
     * defaults.
     */
    public void setLiveFollowTipTheme(ThemeConfig theme) {
        AppTheme.LiveNotifyItem item = theme == null ? null : theme.liveNotifyItem;
        if (item == null) {
            return;
        }
        tipTextColor = parseColor(item.normalTextColor, tipTextColor);
        tipKeyColor = parseColor(item.keyTextColor, tipKeyColor);
        tipBgColor = parseColor(item.bgColor, tipBgColor);
    }

    private static int parseColor(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Shows a tip under the bell for a few seconds. With isCount, key is the number of followed
     * anchors now live; otherwise it is the nick of the anchor who just went live.
     */
    public void showTip(String key, boolean isCount) {
        if (key == null || bellView == null || bellView.getWindowToken() == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (isCount) {
            text.append("有");
            appendKey(text, key);
            text.append("位关注的主播正在直播");
        } else {
            text.append("你关注的");
            appendKey(text, key);
            text.append("开播了");
        }
        if (tipPopup == null) {
            tipView = new TextView(getContext());
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = ScreenUtils.dpToPx(getContext(), 8);
            tipView.setPadding(padding, padding / 2, padding, padding / 2);
            tipView.setOnClickListener(v -> bellView.performClick());
            tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tipView.setTextColor(tipTextColor);
        tipView.setBackgroundColor(tipBgColor);
        tipView.setText(text);
        removeCallbacks(hideTipTask);
        if (!tipPopup.isShowing()) {
            tipPopup.showAsDropDown(bellView, 0, 0, Gravity.END);
        }
        postDelayed(hideTipTask, TIP_DURATION);
    }

    private void appendKey(SpannableStringBuilder text, String key) {
        int start = text.length();
        text.append(key);
        text.setSpan(new ForegroundColorSpan(tipKeyColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void hideTip() {
        removeCallbacks(hideTipTask);
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hideTip();
        super.onDetachedFromWindow();
    }
}
