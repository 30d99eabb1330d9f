/*
 * Shows how many hearts the user has in a dialog with a close button. The count is stored by
 * setHeartCount and read once in createContentView. The count is formatted into a string resource,
 * and the last four characters of that string are colored.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.widget.dialog.CustomDialog;

public class HeartDetailDialog extends CustomDialog {

    private View rootView;
    private int heartCount;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.job_dialog_adopt_heart_detail, null);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showHeartCount(heartCount);
        return rootView;
    }

    private void showHeartCount(int heartCount) {
        String countText = getString(R.string.value_have_heart_count, heartCount);
        SpannableString ss = new SpannableString(countText);
        // The span always covers the last four characters, wherever the number sits in the text. A
        // formatted string shorter than four characters gives a negative start, which setSpan
        // rejects.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffd65a)),
                ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.tv_heart_count)).setText(ss);
    }

    /**
     * 设置显示的爱心数量
     */
    public void setHeartCount(int heartCount) {
        // This only stores the count. It appears the next time the content view is created.
        this.heartCount = heartCount;
    }
}
