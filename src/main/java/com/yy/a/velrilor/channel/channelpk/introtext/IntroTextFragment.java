/*
 * Shows a stored string in the text view of an inflated layout; setIntroduceText must come before
 * onCreateView, because the text is read only there.
 */
package com.yy.a.velrilor.channel.channelpk.introtext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;

public class IntroTextFragment extends BaseFragment {

    private String text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_introducetext_fragment, container, false);
        TextView tvText = linearLayout.findViewById(R.id.introduce_text);
        tvText.setText(text);
        return linearLayout;
    }

    /**
     * Only stores the value; a view that already exists keeps its old text.
     */
    public void setIntroduceText(String text) {
        this.text = text;
    }
}
