package com.yy.a.velrilor.util;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.http.result.Status;
import com.duowan.mobile.im.model.PortraitInfo;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.file.CacheFileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Uploads a user's pictures to the portrait host (as the personal component uploads the portrait:
 * the uid, the cookie and the file as "screenshot"); each answer goes to its handler (UploadResultHandler),
 * which stores the picture where the listener wants it and tells the listener.
 */
public class PhotoHttpUtil {
    static final String UPLOAD_URL = "https://uphdlogos.example/hdlogo";

    /** Where an uploaded picture is kept, and how its upload ended. */
    public interface ResultListener {
        /** The path picture picId of uid is kept at; null keeps it where it was uploaded from. */
        String getStorePathOf(int uid, int picId);

        void onSuccess(int uid, int picId, String path);

        void onFailed(int code, int uid, int picId);
    }

    final Set<PortraitInfo> pendingUploads = new HashSet<>();
    final Map<PortraitInfo, Integer> picIds = new HashMap<>();
    final int uid;
    final ResultListener resultListener;
    private final UploadResultHandler handler = new UploadResultHandler(this);

    public PhotoHttpUtil(int uid, ResultListener resultListener) {
        this.uid = uid;
        this.resultListener = resultListener;
    }

    /** Uploads the picture at localPath as picture picId; the listener hears how it ended. */
    public void upload(int picId, String localPath, String cookie) {
        PortraitInfo portrait = new PortraitInfo(localPath);
        pendingUploads.add(portrait);
        picIds.put(portrait, picId);
        Map<String, String> fields = new HashMap<>();
        fields.put("uid", String.valueOf(uid));
        fields.put("cookie", cookie);
        HttpClient.submitForm(UPLOAD_URL, fields, "screenshot", new File(localPath), portrait, handler);
    }

    static class UploadResultHandler extends MessageHandler {
        final PhotoHttpUtil photoHttpUtil;

        UploadResultHandler(PhotoHttpUtil photoHttpUtil) {
            super();
            this.photoHttpUtil = photoHttpUtil;
        }

        /**
         * Only results whose tag is a PortraitInfo are handled; others are ignored.
         */
        @MessageBinding.OnMessage(message = 3)
        public void onUploadResult(HttpClient.FormSubmitResult result) {
            if (result != null && (result.tag instanceof com.duowan.mobile.im.model.PortraitInfo)) {
                com.duowan.mobile.im.model.PortraitInfo portraitInfo = (com.duowan.mobile.im.model.PortraitInfo) result.tag;
                Logger.info(this, "tom : uploaded picture, result = " + result + ", portraitInfo = " + portraitInfo);
                // Only still-pending uploads are handled. Removing the entry first means a repeated
                // result for it is ignored.
                if (photoHttpUtil.pendingUploads.contains(portraitInfo)) {
                    photoHttpUtil.pendingUploads.remove(portraitInfo);
                    // Every pending portrait must have a picIds entry, or unboxing fails.
                    int picId = photoHttpUtil.picIds.get(portraitInfo).intValue();
                    int uid = photoHttpUtil.uid;
                    if (photoHttpUtil.resultListener == null) {
                        Logger.error(this, "amy mResultListener is null.");
                    }
                    // Uses the listener's storage path, falling back to localPath when there is no
                    // listener or it returns null.
                    String path = photoHttpUtil.resultListener == null ? portraitInfo.localPath : photoHttpUtil.resultListener.getStorePathOf(uid, picId);
                    if (path == null) {
                        path = portraitInfo.localPath;
                    }
                    // If the target is the local file, the result is reported at once; otherwise
                    // StorePictureTask is started with it.
                    if (CacheFileHelper.isSameFile(path, portraitInfo.localPath)) {
                        reportResult(result.status, picId, uid, path);
                    } else {
                        new StorePictureTask(this, portraitInfo, path, result, picId, uid).start(new Void[0]);
                    }
                }
            }
        }

        /**
         * Success calls onSuccess with the path. Any other status calls onFailed with code -4.
         */
        final void reportResult(Status status, int picId, int uid, String path) {
            if (status == Status.Success) {
                Logger.info(this, "amy upload picture successfully uid %d , picId %d", uid, picId);
                if (photoHttpUtil.resultListener != null) {
                    photoHttpUtil.resultListener.onSuccess(uid, picId, path);
                }
                return;
            }
            Logger.error(this, "amy upload picture failed uid %d , picId %d, reason %s.", uid, picId, status);
            if (photoHttpUtil.resultListener != null) {
                photoHttpUtil.resultListener.onFailed(-4, uid, picId);
            }
        }
    }
}
