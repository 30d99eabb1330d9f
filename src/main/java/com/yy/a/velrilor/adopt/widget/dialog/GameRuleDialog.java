/*
 * Shows a rule text under a title built from a game name. The dialog's window is placed three
 * quarters of the screen height below the status bar, with no dimming behind it. setData must be
 * called before the view is created, because createContentView renders the stored strings at once;
 * a null rule would fail at split. A touch on the root view closes the dialog through the app's
 * dialog manager.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.widget.dialog.CustomDialog;

public class GameRuleDialog extends CustomDialog {

    private TextView ruleTextView;
    private TextView titleView;
    private String ruleText;
    private String title;

    /**
     * The window's attributes are changed here because the dialog's window exists by the time
     * onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }

    @Override
    public View createContentView(final LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.job_dialog_adopt_game_rule, container, false);
        ruleTextView = (TextView) rootView.findViewById(R.id.tv_tip);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        updateTexts();
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closing goes through the app-wide dialog manager instead of this dialog's own
                // dismiss.
                AppModel.INSTANCE.getDialogManager().dismiss();
                return true;
            }
        });
        return rootView;
    }

    private void updateTexts() {
        // A rule without a colon is shown whole. Otherwise only the text between the first and
        // second colon is shown: "Rules:Be quick" shows "Be quick", and "a:b:c" shows "b".
        String[] rules = ruleText.split(":");
        if (rules == null || rules.length < 2) {
            ruleTextView.setText(ruleText);
        } else {
            ruleTextView.setText(rules[1]);
        }

        StringBuilder titleBuilder = new StringBuilder();
        // A title "Foo" becomes "【Foo】游戏规则".
        titleBuilder.append("【").append(title).append("】").append("游戏规则");
        titleView.setText(titleBuilder.toString());
    }

    private void updateWindowLayout() {

        int statusHeight = 0;
        // The status bar height is read from the system dimen on KitKat and later, and is 0 on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Integer division comes first: a height of 1920 gives 480 times 3, which is 1440, so the
        // window's top sits at the status height plus 1440.
        int screenHeight = DisplayUtils.getScreenHeight(getActivity()) / 4 * 3;
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.y = statusHeight + screenHeight;
        params.gravity = Gravity.TOP;
        params.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(params);

    }

    public void setData(String rule, String title) {
        this.ruleText = rule;
        this.title = title;
    }

    /**
     * Unlike setData, this re-renders at once, so the text views must already exist.
     */
    public void updateData(String rule, String title) {
        this.ruleText = rule;
        this.title = title;
        updateTexts();
    }
}
