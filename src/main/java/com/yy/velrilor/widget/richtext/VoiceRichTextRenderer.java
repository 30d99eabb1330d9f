/*
 * Base span filter for voice segments, holding the span types that LeftVoiceRenderer and
 * RightVoiceRenderer build on. apply finds voice segments through MessageUtil.findImageSounds and
 * maps each one to a local path with resolvePath. It calls renderPlayable only when that file
 * exists and passes MediaFileUtil.verifyFile; otherwise it calls renderDownloadable. VoicePlaySpan
 * plays the file through the SpeechController and switches the segment's icon between the
 * subclass' playing and idle resources. VoiceMsgSpan gives every voice span the view's default
 * text colour and no underline.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.duowan.mobile.media.MediaFileUtil;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.FileUtils;
import com.yy.a.velrilor.utils.message.VoiceFiles;

import java.util.List;

/**
 * Renders the voice segments of a message: a play span when a valid local file exists,
 * otherwise the subclass' download handling.
 */
public abstract class VoiceRichTextRenderer extends EmoticonSpanBuilder.SpanFilter {

    static class PlaceholderImageSpan extends ImageSpan {

        protected PlaceholderImageSpan() {
            super((Bitmap)null);
        }

    }

    protected static abstract class VoicePlaySpan extends VoiceMsgSpan {

        private String localPath;

        /**
         * Both components are looked up when the span is built; if either is null, playVoice
         * returns at once.
         */
        LoginApi accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        SpeechController voicePlayer = ComMgrImpl.getInstance().getComponentById(102, SpeechController.class);
        /**
         * Main-looper handler that posts the icon reset from the player callbacks.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());

        public VoicePlaySpan(MessageTextBinder target, MessageUtil.ImageSpanInfo range) {
            super(target, range);
            // Sets the idle icon over the segment as soon as the span is created; subclasses
            // supply the resource.
            applyIcon(idleIconRes());
        }

        @Override
        public void onClick(View widget) {
            playVoice();
        }

        public void playVoice() {
            if(accountService == null || voicePlayer == null) {
                return;
            }

            Object item = target.getItem();
            if(item instanceof ImMsgInfo) {
                ImMsgInfo msg = (ImMsgInfo) target.getItem();

                long uid = accountService.getUid();
                if(msg.getSendUid() != uid) {
                    int readType = msg.readType;
                }

                // The path is resolved on the first tap and reused on later taps.
                if(localPath == null) {
                    localPath = resolvePath(range.text);
                }

                // If no file exists at the path, the tap returns without stopping the player or
                // changing the icon.
                if(!FileUtils.exists(localPath)) {
                    return;
                }

                // Stops the player before starting, so a new tap always starts this file.
                voicePlayer.stop();
                voicePlayer.play(localPath, new SpeechMsgPlayer.SpeechMsgPlayerNotify() {

                    @Override
                    public void OnAudioPlayStatus(int nowPlayTime, int totalPlayTime, int volume) {
                        Logger.debug(this,
                                "OnAudioPlayStatus  nowPlayTime: " + nowPlayTime + "    filePlayTime:" + totalPlayTime + "    volume:" + volume);
                    }

                    @Override
                    public void OnAudioPlayError() {
                        Logger.error(this, "OnAudioPlayError");
                        resetIconLater();
                    }

                    @Override
                    public void OnStopPlayData(int nowPlayTime, int totalPlayTime) {
                        Logger.debug(this, "OnStopPlayData  nowPlayTime: " + nowPlayTime + "    filePlayTime:" + totalPlayTime);
                        resetIconLater();
                    }

                    @Override
                    public void OnReachMaxPlayTime(int nowPlayTime, int totalPlayTime) {
                        Logger.debug(this, "OnReachMaxPlayTime  nowPlayTime: " + nowPlayTime + "    filePlayTime:" + totalPlayTime);
                        resetIconLater();
                    }
                });

                // The playing icon is applied 100 ms after play is called, through the main
                // executor.
                SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyIcon(playingIconRes());
                    }
                }, 100L);
            }
        }

        private void applyIcon(int iconResId) {
            Spannable spannable = target.getText();
            Context context = target.getContext();

            SpanHelper.setImageSpan(spannable, range, context, iconResId);
        }

        private void resetIconLater() {
            // Each stop, error and max-time callback posts the idle icon after 100 ms on the main
            // looper, so the span change runs on the main thread whatever thread the callback
            // comes from.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyIcon(idleIconRes());
                }
            }, 100);
        }

        protected abstract int playingIconRes();
        protected abstract int idleIconRes();
    }

    /**
     * Base for the voice click spans; it holds the binder and the segment that playback, downloads
     * and icon changes act on.
     */
    protected static abstract class VoiceMsgSpan extends ClickableSpan {

        protected MessageTextBinder target;
        protected MessageUtil.ImageSpanInfo range;

        public VoiceMsgSpan(@NonNull MessageTextBinder target,
                                          @NonNull MessageUtil.ImageSpanInfo range) {
            this.target = target;
            this.range = range;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Uses the view's default text colour, not the link colour ClickableSpan would apply.
            ds.setColor(target.getTextView().getTextColors().getDefaultColor());
        }
    }

    @NonNull
    protected static String resolvePath(String value) {
        // A URL is mapped through VoiceFiles to a voice-file path built from the application
        // context. Any other value is returned unchanged and treated as a path already.
        SdkContext config = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        Context appContext = config.getApplicationContext();

        String path;
        if(MessageUtil.isUrl(value)) {
            path = VoiceFiles.getVoiceFilePath(appContext, value);
        } else {
            path = value;
        }

        return path;
    }

    protected abstract void renderDownloadable(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment);
    protected abstract void renderPlayable(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment);

    @Override
    public void apply(@NonNull MessageTextBinder holder, @NonNull Spannable spannable) {
        List<MessageUtil.ImageSpanInfo> ranges = MessageUtil.findImageSounds(spannable.toString());
        for(MessageUtil.ImageSpanInfo range : ranges) {

            String path = resolvePath(range.text);

            if(FileUtils.exists(path)) {
                // A file that exists but fails verifyFile is handled the same as a missing one, so
                // the subclass' download step runs again for it.
                if(MediaFileUtil.verifyFile(path)) {
                    renderPlayable(holder, spannable, range);
                } else {
                    renderDownloadable(holder, spannable, range);
                }
            } else {
                renderDownloadable(holder, spannable, range);
            }
        }

        // The custom movement method is set only when at least one voice segment was found, so
        // messages without voice segments keep their current movement method.
        if(!CollectionUtils.isEmpty(ranges)) {
            holder.getTextView().setMovementMethod(SpanClickMovement.getInstance());
        }
    }

}
