/*
 * A fragment that shows one string in an inflated layout. The string is stored by setText and
 * copied into the TextView when the view is created.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;

public class IntroduceTextFragment extends BaseFragment {
    private LinearLayout container;
    private TextView textView;
    private String text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (LinearLayout) inflater.inflate(R.layout.textview_introduce_fragment, container, false);
        textView = (TextView) this.container.findViewById(R.id.text_view_introduce);
        textView.setText(text);
        return this.container;
    }

    /**
     * Takes effect only if called before onCreateView, because the text is read only there.
     */
    public void setText(String text) {
        this.text = text;
    }
}
