package com.yy.a.velrilor.mobilelive.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.BasePopupWindow;

/**
 * The anchor's exit question: go on with the live, or finish it.
 */
public class AnchorExitPopup extends BasePopupWindow {

    public AnchorExitPopup(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        View view = inflateView(R.layout.popup_mobile_live_exit);
        ((TextView) view.findViewById(R.id.tv_live_finish)).setText(finishText());
        return view;
    }

    int finishText() {
        return R.string.mobile_live_finish;
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getContentView().findViewById(id).setOnClickListener(listener);
    }
}
