package com.yy.a.velrilor.util;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.http.result.Status;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.file.CacheFileHelper;

class PhotoHttpUtil$1 extends MessageHandler {
    final PhotoHttpUtil photoHttpUtil;

    PhotoHttpUtil$1(PhotoHttpUtil photoHttpUtil) {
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
                int picId = ((Integer) photoHttpUtil.picIds.get(portraitInfo)).intValue();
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
            Logger.info(this, "amy upload picture successfully uid %d , picId %d", Integer.valueOf(uid), Integer.valueOf(picId));
            if (photoHttpUtil.resultListener != null) {
                photoHttpUtil.resultListener.onSuccess(uid, picId, path);
            }
            return;
        }
        Logger.error(this, "amy upload picture failed uid %d , picId %d, reason %s.", Integer.valueOf(uid), Integer.valueOf(picId), status);
        if (photoHttpUtil.resultListener != null) {
            photoHttpUtil.resultListener.onFailed(-4, uid, picId);
        }
    }
}
