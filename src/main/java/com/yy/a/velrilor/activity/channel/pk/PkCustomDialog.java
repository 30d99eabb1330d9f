/*
 * Builds the content of a PK tips dialog from its fragment arguments. The title and message
 * strings stored under TEXT_TITLE_KEY and TEXT_CONTENT_KEY are shown when present, and a close
 * button dismisses the dialog.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.widget.dialog.CustomDialog;

public class PkCustomDialog extends CustomDialog {
    public static final String TEXT_TITLE_KEY = "text_title";
    public static final String TEXT_CONTENT_KEY = "text_content";
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vContent = inflater.inflate(R.layout.dialog_pk_common_tips,null);
        ViewStub vs = (ViewStub) vContent.findViewById(R.id.vs_btn_close);
        // The stub is inflated before the views are looked up, so the button views it holds exist
        // by then.
        vs.inflate();
        TextView tvTitle = (TextView) vContent.findViewById(R.id.tv_dialog_pk_common_tip_title);
        // getArguments() is read without a check, so the dialog needs arguments set before it is
        // shown.
        String title = getArguments().getString(TEXT_TITLE_KEY);
        // A missing key leaves the layout's own text in place.
        if (title!=null) {
            tvTitle.setText(title);
        }

        TextView tvContent = (TextView) vContent.findViewById(R.id.tv_dialog_pk_common_tip_message);
        String content = getArguments().getString(TEXT_CONTENT_KEY);
        if (content!=null) {
            tvContent.setText(content);
        }

        View vClose = vContent.findViewById(R.id.iv_dialog_pk_common_confirm);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return vContent;
    }
}
