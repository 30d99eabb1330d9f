/*
 * Image renderer that gives the current user's own image messages their own click target.
 * renderSegment checks the sender id and msgType. Own messages of type 32 or 34 get a
 * ResendImageSpan, and their type is set to 32 when the text names an image file. Type 33 gets a
 * preview click. Every ImMsgInfo item then goes through renderBitmap. release also calls prepare
 * on each ResendImageSpan in the bound text and removes it.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.mine.photo.util.ImageUtils;

/**
 * 自己发的图片消息，处理成失败可点击重发的样式
 */
public class SelfImageRenderer extends ImageRichTextRenderer {

    /**
     * Looked up once per renderer; its getUid() value is compared with the sender id of
     * each message in renderSegment.
     */
    private LoginApi accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

    @Override
    public void release() {
        // renderAll calls this first, after apply has already set host to the binder being
        // rendered. So the resend spans cleared here belong to the text about to be rendered
        // again.
        super.release();
        if (host != null) {
            Spannable spannable = host.getText();
            if (spannable != null) {
                ResendImageSpan[] spans = spannable.getSpans(0, spannable.length(), ResendImageSpan.class);
                if (spans != null) {
                    for (ResendImageSpan span : spans) {
                        span.prepare();
                        spannable.removeSpan(span);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isImageLink(@NonNull String url) {
        //若是可识别的链接，认为它有效
        if(MessageUtil.isUrl(url)) {
            return true;
        }

        String decoded = SpanHelper.decodeIfValid(url);
        return ImageUtils.isImageFile(decoded);
    }

    @Override
    protected void renderSegment(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment) {
        Object obj = holder.getItem();
        if(obj instanceof ImMsgInfo) {
            ImMsgInfo item = (ImMsgInfo) obj;
            long uid = accountService.getUid();

            // Own messages of type 32 or 34 get the resend span. A type-33 message from any sender
            // gets a preview click. Other types get no click span but still have their bitmap
            // loaded.
            boolean matched = item.getSendUid() == uid && (item.msgType == 32 || item.msgType == 34);
            if (matched) {
                if(ImageUtils.isImageFile(segment.text)) {
                    item.msgType = 32; // 识别出是图片可显示，修正消息类型
                    holder.getTextView().invalidate();
                }

                SpanHelper.setClickSpan(sequence, segment, new ResendImageSpan(holder, item, segment));
            } else if (item.msgType == 33) {
                SpanHelper.setClickSpan(sequence, segment, new ImagePreviewSpan(holder, segment));
            }

            // Runs for every ImMsgInfo item, whichever click span was chosen.
            renderBitmap(holder, sequence, segment);
        }
    }

    /**
     * Click target on the user's own image messages. A click only shows a toast, chosen by the
     * message type and by getOnlineState().
     */
    protected static class ResendImageSpan extends SpanHelper.RangeClickSpan {

        private ImMsgInfo msg;
        private LoginApi accountService;

        public ResendImageSpan(MessageTextBinder target, ImMsgInfo msg, MessageUtil.ImageSpanInfo info) {
            super(target, info);
            this.msg = msg;
            accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            long uid = accountService.getUid();

            // The checks are made again at click time against the current uid and msgType. If any
            // fails, the tap does nothing.
            boolean matched = msg != null && msg.getSendUid() == uid
                && (msg.msgType == 32 || msg.msgType == 34)
                && ImageUtils.isImageFile(range.text);
            if(matched) {
                // Only an online state of 0 counts as connected; any other value shows the retry
                // toast.
                boolean connected = accountService.getOnlineState() == 0;

                if(connected) {
                    // Type 32 redraws and shows the start-resend toast; type 34 shows the other
                    // resend toast.
                    if(msg.msgType == 32) {
                        target.getTextView().invalidate();
                        Toast.makeText(context, context.getString(R.string.str_start_resent_image_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.str_resent_image_msg), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.str_connect_retry_gentle), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * release calls this just before removing each span; it has no body.
         */
        public void prepare() {
        }
    }
}
