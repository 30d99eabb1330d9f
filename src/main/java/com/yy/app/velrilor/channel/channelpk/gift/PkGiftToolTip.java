/*
 * Shows at most one gift tooltip as a child of a given container. show inflates the tip layout,
 * fills it from a GiftInfo and adds it, and dismiss removes it. The tipView field is the only
 * state: while it is non-null, further show calls do nothing, so showing a tip with new content
 * needs dismiss first. The tip's own close button calls dismiss, so the tip can remove itself.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.image.ImageLoader2;

public class PkGiftToolTip {

    private ViewGroup container;
    private Context context;

    private View tipView;

    public PkGiftToolTip(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * When a tip is already showing, resId and info are ignored and the old content stays on
     * screen.
     */
    public void show(int resId, GiftInfo info) {
        if (tipView == null) {
            tipView = createTipView(resId, info);
            container.addView(tipView);
        }
    }

    public void dismiss() {
        if (tipView != null) {
            container.removeView(tipView);
            // Clearing the reference lets the next show build a fresh view and makes isShowing
            // return false.
            tipView = null;
        }
    }

    private View createTipView(int resId, GiftInfo info) {
        View view = inflateTip(resId, info);

        int width = context.getResources().getDimensionPixelSize(R.dimen.pk_tool_tip_width);
        // The width is fixed from a dimension resource and the height wraps the content. The tip
        // is pinned to the container's bottom-right corner and lifted by the chat_panel_height
        // dimension.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.rightMargin = (int) context.getResources().getDimension(R.dimen.pk_tool_tip_margin_right);
        lp.bottomMargin = (int)context.getResources().getDimension(R.dimen.chat_panel_height);
        view.setLayoutParams(lp);
        return view;
    }

    private View inflateTip(int resId, GiftInfo info) {
        // Inflating with a null parent drops the root's XML layout params, so createTipView must
        // set them afterwards.
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_tool_tip, null);
        view.setBackgroundResource(resId);

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_tip_img);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_tip_close);
        TextView textView = (TextView) view.findViewById(R.id.tv_tip_txt);

        ImageLoader2.loadPlainImage(context, info.getEffectUrl(), iconView);
        // The remaining count and the gift name fill, in that order, the arguments of the
        // pk_tool_tip_txt format string.
        textView.setText(context.getString(R.string.pk_tool_tip_txt, info.getRemainingCount(),
                info.getName()));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling dismiss from the tip's own click listener removes the whole tip view
                // from the container.
                dismiss();
            }
        });

        return view;
    }

    public boolean isShowing() {
        return tipView != null;
    }
}
