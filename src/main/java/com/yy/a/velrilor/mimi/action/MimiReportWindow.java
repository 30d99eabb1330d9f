/*
 * Shows a small report popup. Tapping any of its four report items shows a short toast and closes
 * the popup, and the binding class wires those item clicks to onClick.
 */
package com.yy.a.velrilor.mimi.action;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.BasePopupWindow;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.velrilor.utils.ToastUtil;

public class MimiReportWindow extends BasePopupWindow {
    public MimiReportWindow(Activity activity) {
        super(activity);
    }

    @Override protected void createPopupWindow() {
        //popup内容view
        int width = DisplayUtils.dpToPx(getActivity(), 110f);
        int height = DisplayUtils.dpToPx(getActivity(), 122f);
        // The width and height above are 110 by 122 dp, converted to pixels for the activity's
        // display.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(getContentView());

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        // Being focusable and outside-touchable with a transparent background lets a tap outside
        // the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View createContentView() {
        View view = inflateView(R.layout.layout_mimi_report_window);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * No ids are listed here; the binding class attaches this method to all four report items.
     */
    @OnClick
    public void onClick(){
        ToastUtil.showShortToast(getActivity(),"举报成功");
        dismissPopup();
    }

}
