/*
 * Clickable nickname span drawn in its own colour with no underline. When tapped in a
 * FragmentActivity, it opens CommonUserDialog for the stored user id and source.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.channel.common.CommonUserDialog;

/**文字消息昵称，点击弹出用户信息弹窗*/
public class UserNameSpan extends ClickableSpan {

    private long userId;
    private int color;
    private int source;

    public UserNameSpan(long userId, int color, int source) {
        this.userId = userId;
        this.color = color;
        this.source = source;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {
        Context context = view.getContext();
        // In any other kind of context, the click does nothing.
        if(context instanceof FragmentActivity) {
            CommonUserDialog dialog = CommonUserDialog.newInstance(context, userId, source);
            dialog.show(((FragmentActivity)context));
            return;
        }
    }
}
