/*
 * Uploads a local picture for one uid and reports each result to an UploadResultListener.
 * uploadPicture checks the uid and the image, then starts an UploadImageTask. The form-submit
 * result comes back through the NotificationCenter observer registered in the constructor.
 * onFormSubmitResult matches the response against pendingPictures and picks a store path. It then
 * reports at once, or first copies the file with FileCopyTask.
 */
package com.yy.velrilor.util;

import com.yy.a.appmodel.sdk.http.RequestNotifier.FormSubmitListener;
import com.yy.a.appmodel.sdk.http.RequestTypes.FormResult;
import com.yy.a.appmodel.sdk.http.TaskResult.ResultCode;
import com.yy.a.appmodel.sdk.struct.im.PictureInfo;
import com.yy.a.appmodel.sdk.struct.im.UserPictureInfo;
import com.yy.appmodel.util.BitmapUtils;
import com.yy.appmodel.util.FileUtils2;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.HashMap;
import java.util.HashSet;

public class PictureUploader implements FormSubmitListener {
	/**
	 * The negative codes are passed to onFailed as the reason. getStorePathOf lets the listener
	 * choose where the uploaded file is kept.
	 */
	public interface UploadResultListener {
		public final static int ERR_NO_UID = -1;
		public final static int ERR_NO_IMAGE = -2;
		public final static int ERR_FAILED_NETWORK = -3;
		public final static int ERR_FAILED_OTHERS = -4;

		void onFailed(int reason, long uid, int picId);

		void onSuccess(long uid, int picId, String storePath);

		String getStorePathOf(long uid, int type);
	}

	UploadResultListener resultListener;

	long uid;

	/**
	 * A response is acted on only if its PictureInfo is in this set, and pictureIds maps it to the
	 * id that is reported back. Both depend on PictureInfo's equals and hashCode.
	 */
	HashSet<PictureInfo> pendingPictures = new HashSet<PictureInfo>();
	HashMap<PictureInfo, Integer> pictureIds = new HashMap<PictureInfo, Integer>();
	
	public PictureUploader(long uid) {
		this.uid = uid;
		// Registering here is what routes onFormSubmitResult calls to this object.
		NotificationCenter.INSTANCE.addObserver(this);
	}

	public void setResultListener(UploadResultListener listener) {
		this.resultListener = listener;
	}

	public boolean uploadPicture(PictureInfo picture, final int picType,
			UserPictureInfo.Size size) {
		// A null picture, or a path that fails BitmapUtils.isValidImage, counts as invalid.
		boolean isValid = picture != null
				&& BitmapUtils.isValidImage(picture.path);
		if (uid != 0 && isValid) {
			String path = picture.path;
			String filePath = PictureUrls.buildPictureFilePath(uid, picType,
					size);
			// The task receives the source path and a target file path built from the uid, type
			// and size.
			new UploadImageTask(this, path, filePath, picture, picType)
					.uploadPicture(new Void[0]);

			return true;
		} else {
			if (!isValid) {
				LogUtil.error(this, "kim %s is not a valid image.", picture != null ? picture.path : null);
			}
			if (resultListener != null) {
				// A zero uid takes precedence: with uid 0 the code is ERR_NO_UID even when the
				// picture is also invalid.
				int errCode = UploadResultListener.ERR_FAILED_OTHERS;
				if (uid == 0) {
					errCode = UploadResultListener.ERR_NO_UID;
				} else if (!isValid) {
					errCode = UploadResultListener.ERR_NO_IMAGE;
				}
				LogUtil.error(this, "kim failed to upload %s for %d", picture, errCode);
				resultListener.onFailed(errCode, uid, picType);
			}
			// Any failure has already been reported synchronously to the listener, if one is set,
			// before false is returned.
			return false;
		}
	}

	@Override
	public void onFormSubmitResult(FormResult result) {
		// Null results and responses that are not a PictureInfo are ignored.
		if (result != null && result.response instanceof PictureInfo) {
			PictureInfo portraitInfo = (PictureInfo) result.response;
			LogUtil.debug(this, "alex : uploaded picture, result = "+result+", portraitInfo = "+portraitInfo);
			if (pendingPictures.contains(portraitInfo)) {
				// Removing the entry first means a repeated response for the same picture is
				// ignored.
				pendingPictures.remove(portraitInfo);
				int picId = pictureIds.get(portraitInfo);
				long uid = this.uid;
				if (resultListener == null){
					LogUtil.error(this, "kim mResultListener is null.");
				}
				// The listener's store path is preferred. With no listener, or a null answer, the
				// uploaded file's own path is used.
				String storePath = resultListener == null ? portraitInfo.path
						: resultListener.getStorePathOf(uid, picId);
				if (storePath == null) {
					storePath = portraitInfo.path;
				}
				final ResultCode retCode = result.resultCode;
				// When the store path already is the uploaded file, no copy is needed and the
				// result is reported at once.
				if (FileUtils2.isSameFile(storePath, portraitInfo.path)) {
					notifyUploadResult(retCode, picId, uid, storePath);
				} else {
					new FileCopyTask(this, portraitInfo, storePath, result,
							picId, uid).copyFile(new Void[0]);
				}
			}
		}
	}

	/**
	 * Without a listener, the result is only logged. picType carries the
	 * picId.
	 */
	final void notifyUploadResult(ResultCode retCode, int picType, long uid,
			String path) {
		if (resultListener == null) {
			LogUtil.error(this, "kim upload result for uid %d , picId %d has no listener, code %s.", uid,
					picType, retCode);
			return;
		}
		// Every result code other than Success is reported as ERR_FAILED_OTHERS.
		if (retCode == ResultCode.Success) {
			LogUtil.debug(this, "kim upload picture successfully uid %d , picId %d", uid, picType);
			resultListener.onSuccess(uid, picType, path);
		} else {
			LogUtil.error(this, "kim upload picture failed uid %d , picId %d, reason %s.", uid,
					picType, retCode);
			resultListener.onFailed(UploadResultListener.ERR_FAILED_OTHERS,
					uid, picType);
		}
	}
}
