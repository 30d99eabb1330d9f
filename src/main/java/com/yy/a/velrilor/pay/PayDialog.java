/*
 * Builds a one-button dialog from text held in a PayDialog.Builder. The title, message and button
 * text are each resolved the same way: a resource id greater than zero wins over the plain string,
 * and a null result hides that view. The message also accepts a SpannableString, which outranks
 * both. The window background is made transparent and the dialog is not cancelable, so back or an
 * outside tap does not close it; the confirm button dismisses it.
 */
package com.yy.a.velrilor.pay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.BaseDialog2;

public class PayDialog extends BaseDialog2 {
    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_pay, container, false);
        TextView btnConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        String title = null;
        // Example: msgTitleId 0 with msgTitle "Pay" shows "Pay", while a positive msgTitleId shows
        // that string resource even if msgTitle is also set.
        if (getBuilder() != null && getBuilder().msgTitleId > 0) {
            title = getString(getBuilder().msgTitleId);
        } else if (getBuilder() != null) {
            title = getBuilder().msgTitle;
        }
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        if (getBuilder() != null && getBuilder().spanMessage != null) {
            tvMessage.setText(getBuilder().spanMessage);
        } else {
            String sMsg = null;
            if (getBuilder() != null && getBuilder().messageId > 0) {
                sMsg = getString(getBuilder().messageId);
            } else if (getBuilder() != null) {
                sMsg = getBuilder().message;
            }
            if (sMsg == null) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(sMsg);
            }
        }
        String sConfirmText = null;
        if (getBuilder() != null && getBuilder().positiveTextId > 0) {
            sConfirmText = getString(getBuilder().positiveTextId);
        } else if (getBuilder() != null) {
            sConfirmText = getBuilder().positiveText;
        }
        if (sConfirmText == null) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setText(sConfirmText);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With setCancelable(false) below, this click is the only dismissal path the
                    // dialog sets up itself.
                    dismissDialog();
                }
            });
        }

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialogInstance().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        return view;
    }


    /**
     * Holds the dialog's texts. The int ids default to 0, which means unset, and each setter
     * returns the builder for chaining.
     */
    public static class Builder extends BaseDialog.Builder {

        protected String positiveText;

        protected String msgTitle;
        protected String message;
        protected SpannableString spanMessage;
        protected int positiveTextId;
        protected int messageId;
        protected int msgTitleId;

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(int positiveTextId) {
            this.positiveTextId = positiveTextId;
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

        public Builder setmsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
            return this;
        }

        public Builder setSpanMessage(SpannableString spanMessage) {
            this.spanMessage = spanMessage;
            return this;
        }
    }

    /**
     * Casts the stored builder on every call. If dialogBuilder is null or of another Builder type,
     * null is returned (a failed cast is printed first), and the title, message and button are all
     * hidden.
     */
    public PayDialog.Builder getBuilder() {
        PayDialog.Builder builder = null;
        try {
            builder = (PayDialog.Builder) this.dialogBuilder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return builder;
    }
}
