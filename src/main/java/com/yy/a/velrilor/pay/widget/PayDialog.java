/*
 * Builds the content view of a payment notice dialog from the texts held in its Builder: a title,
 * a message or a styled message, and a confirm button label. For each text, a positive resource id
 * wins over the plain string, and a null result hides that view. The confirm button only dismisses
 * the dialog. The window background is made transparent, and outside touches no longer cancel the
 * dialog. The Builder setters store one value each and return the builder for chaining.
 */
package com.yy.a.velrilor.pay.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.CancelableDialog;

public class PayDialog extends CancelableDialog {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_pay, container, false);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        String titleTxt = null;
        // A positive msgTitleId is resolved with getString, and msgTitle is then ignored. With no
        // Builder, titleTxt stays null and the title is hidden.
        if (getBuilder() != null && getBuilder().msgTitleId > 0) {
            titleTxt = getString(getBuilder().msgTitleId);
        } else if (getBuilder() != null) {
            titleTxt = getBuilder().msgTitle;
        }
        if (titleTxt == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleTxt);
        }
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        // A SpannableString message is shown as it is and skips both messageId and message, so
        // styled text wins over either plain form.
        if (getBuilder() != null && getBuilder().spanMessage != null) {
            message.setText(getBuilder().spanMessage);
        } else {
            String messageTxt = null;
            if (getBuilder() != null && getBuilder().messageId > 0) {
                messageTxt = getString(getBuilder().messageId);
            } else if (getBuilder() != null) {
                messageTxt = getBuilder().message;
            }
            if (messageTxt == null) {
                message.setVisibility(View.GONE);
            } else {
                message.setText(messageTxt);
            }
        }
        String confirmTxt = null;
        if (getBuilder() != null && getBuilder().positiveTextId > 0) {
            confirmTxt = getString(getBuilder().positiveTextId);
        } else if (getBuilder() != null) {
            confirmTxt = getBuilder().positiveText;
        }
        // Without any confirm text the button is gone and no dismiss listener is attached.
        if (confirmTxt == null) {
            confirm.setVisibility(View.GONE);
        } else {
            confirm.setText(confirmTxt);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialog.this.dismiss();
                }
            });
        }
        // Clears the window's default background so only the inflated layout's own background
        // shows, then turns off cancel-on-outside-touch.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchCancel(false);
        return view;
    }

    /**
     * Casts the inherited builder field to this Builder. A builder of another type is logged and
     * yields null, which createContentView treats as empty: title, message and confirm button are
     * all hidden.
     */
    public Builder getBuilder() {
        try {
            return (Builder) builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    /**
     * Ids default to 0, meaning unset. createContentView uses a positive id in place of the
     * matching string.
     */
    public static class Builder extends BaseDialog.Builder {
        protected String message;
        protected int messageId;
        protected int msgTitleId;
        protected String msgTitle;
        protected String positiveText;
        protected SpannableString spanMessage;
        protected int positiveTextId;

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(int textId) {
            this.positiveTextId = textId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setmsgTitle(int msgTitleId) {
            this.msgTitleId = msgTitleId;
            return this;
        }

        public Builder setmsgTitle(String title) {
            this.msgTitle = title;
            return this;
        }

        public Builder setSpanMessage(SpannableString span) {
            this.spanMessage = span;
            return this;
        }

    }
}
