/*
 * A CustomDialog that shows a title, a message and one button, all taken from PayDialog.Builder.
 * Each text uses its resource id when that id is above 0, otherwise its plain string, and its view
 * is hidden when the result is null. A SpannableString message, when set, takes priority over both
 * message forms. The button only dismisses the dialog. The window background is made transparent
 * so only the layout's own background shows.
 */
package com.yy.a.velrilor.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.widget.dialog.BaseDialog;
import com.yy.a.widget.dialog.CustomDialog;

public class PayDialog extends CustomDialog {

    public @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay, container, false);
        TextView buttonView = (TextView)view.findViewById(R.id.tv_button);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_tiltle);
        // For example, titleRes 0 with title "Pay" shows "Pay"; any positive titleRes overrides
        // the string. With neither set, or with no PayDialog.Builder, the title is null and its
        // view is hidden.
        String title = getBuilder() != null && getBuilder().titleRes > 0 ? getString(getBuilder().titleRes) : getBuilder() != null ? getBuilder().title : null;
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        // A spannable message keeps its styling spans and overrides messageRes and message.
        if (getBuilder() != null && getBuilder().spannableMessage != null) {
            messageView.setText(getBuilder().spannableMessage);
        } else {
            String message = getBuilder() != null && getBuilder().messageRes > 0 ? getString(getBuilder().messageRes) : getBuilder() != null ? getBuilder().message: null;
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
        }

        String buttonText = getBuilder() != null && getBuilder().buttonTextRes > 0 ? getString(getBuilder().buttonTextRes) : getBuilder() != null ? getBuilder().buttonText : null;
        if (buttonText == null) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setText(buttonText);
            // The button has no callback of its own; tapping it only dismisses.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // ColorDrawable(0) is fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable2(false);
        return view;
    }

    public PayDialog.Builder getBuilder() {
        try {
            // Returns null, after printing the stack trace, when the stored builder is another
            // Builder type; the null checks in createContentView then hide every text view.
            return (Builder)builder;
        } catch (ClassCastException ex){
            ex.printStackTrace();
        }
        return null;
    }

    public static class Builder extends BaseDialog.Builder {
        protected String title;
        protected String message;
        protected String buttonText;

        /**
         * A resource id of 0 or below counts as unset, and the matching String field is used
         * instead.
         */
        protected int titleRes;
        protected int messageRes;
        protected int buttonTextRes;

        protected SpannableString spannableMessage;

        public Builder setSpannableMessage(SpannableString sp) {
            this.spannableMessage = sp;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setButtonTextRes(int buttonTextRes) {
            this.buttonTextRes = buttonTextRes;
            return this;
        }
    }

}
