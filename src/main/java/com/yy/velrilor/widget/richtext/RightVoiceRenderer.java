/*
 * Voice renderer whose download step runs only for messages whose sender id equals the current
 * uid. If a segment has a verified local file, renderPlayable puts a play span with the right-side
 * icons on the text. Otherwise renderDownloadable shows voice_play_black_3, attaches a download
 * span and starts downloadVoice at once. On a successful download, the main thread replaces the
 * download span with a play span and redraws.
 */
package com.yy.velrilor.widget.richtext;

import android.text.Spannable;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.network.DownloadCallback;
import com.yy.a.velrilor.frameworks.utils.network.NetworkManager;
import com.yy.velrilor.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class RightVoiceRenderer extends VoiceRichTextRenderer {

    @Override
    public void renderPlayable(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment) {
        // The span covers the whole text, not just the segment, so a tap anywhere on the message
        // reaches it.
        sequence.setSpan(new RightVoicePlaySpan(holder, segment), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void renderDownloadable(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment) {
        // Uses the same icon as the play span's idle state, so the segment looks the same whether
        // a download is running or done.
        SpanHelper.setImageSpan(sequence, segment, holder.getContext(), R.drawable.voice_play_black_3);
        RightVoiceDownloadSpan downloader = new RightVoiceDownloadSpan(holder, segment);

        // Attached before downloadVoice runs, so a span of this class is present when the success
        // callback calls removeSpans for it.
        sequence.setSpan(downloader, 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloader.downloadVoice();
    }

    @Override
    public void release() {
        super.release();
    }

    protected static class RightVoiceDownloadSpan extends VoiceMsgSpan {

        public RightVoiceDownloadSpan(MessageTextBinder target, MessageUtil.ImageSpanInfo range) {
            super(target, range);
        }

        @Override
        public void onClick(View widget) {
        }

        private void downloadVoice() {
            Object item = target.getItem();
            if(item instanceof ImMsgInfo) {
                ImMsgInfo msg = (ImMsgInfo) item;

                LoginApi account = ComMgrImpl.getInstance().getComponentById(2,
                        LoginApi.class);

                long uid = account.getUid();

                // Downloads only when the sender equals getUid() and the text is a URL;
                // otherwise the download span stays as it is.
                boolean matches = msg.getSendUid() == uid && MessageUtil.isUrl(range.text);

                if (matches) {
                    // For a URL, resolvePath returns the local voice-file path the download writes
                    // to.
                    String path = resolvePath(range.text);

                    // Creates the parent directory first so that createNewFile below can succeed.
                    FileUtils.createDir(FileUtils.getParentPath(path));

                    // An existing file skips creation and goes straight to the download. For a new
                    // path, an empty file is created first. If createNewFile returns false or
                    // throws, the attempt ends and the download span stays.
                    if (!FileUtils.exists(path)) {
                        File file = new File(path);

                        try {
                            boolean created = file.createNewFile();
                            if (!created) {
                                return;
                            }
                        } catch (IOException e) {
                            Logger.error(this, e);
                            return;
                        }
                    }

                    NetworkManager.getInstance().downloadFile(range.text, path, new DownloadCallback() {

                        @Override
                        public void onSuccess() {
                            // The span swap and invalidate are posted to the main executor rather
                            // than run on the callback's thread.
                            SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the binder's text at completion time, which may be a
                                    // different object from the sequence passed to
                                    // renderDownloadable.
                                    Spannable spannable = target.getText();
                                    MessageUtil.removeSpans(spannable, range, RightVoiceDownloadSpan.class);
                                    spannable.setSpan(new RightVoicePlaySpan(target, range), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    target.getTextView().invalidate();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Play span with the right-side icon pair; the base class sets the idle icon as soon as the
     * span is built.
     */
    private static class RightVoicePlaySpan extends VoicePlaySpan {

        RightVoicePlaySpan(MessageTextBinder target, MessageUtil.ImageSpanInfo range) {
            super(target, range);
        }

        @Override
        protected int playingIconRes() {
            return R.drawable.voice_playing_right;
        }

        @Override
        protected int idleIconRes() {
            return R.drawable.voice_play_black_3;
        }
    }
}
