/*
 * A single zoomable image with a loading spinner and an optional save button. showImage loads a
 * URL through the shared ImageLoader singleton, hides the spinner when loading ends, and reveals
 * the save button only if canSave is set when the load completes. Clicking save inserts the shown
 * bitmap into MediaStore, renames the stored file to a timestamp name, asks the media scanner to
 * index it, and reports the new path or a failure to OnPhotoSavedListener.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.widget.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoView extends FrameLayout {

	public static final String KEY_IMAGES = "com.duowan.mobile.KEY_IMAGES";

	public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false).build();

	private ZoomImageView zoomImageView;
	/**
	 * Read when loading completes, so it must be set before then to reveal the save button.
	 */
	boolean canSave;
	ImageView ivSave;
	private ProgressBar pbLoading;
	private OnPhotoSavedListener onPhotoSavedListener;
	OnLoadingFailedListener onLoadingFailedListener; // callback when image load failed
	OnPhotoClickListener onPhotoClickListener;

	public PhotoView(Context context) {
		super(context);
		initView();
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_photo, this, true);
		zoomImageView = (ZoomImageView) rootView.findViewById(R.id.ziv_photo);
		ivSave = (ImageView) rootView.findViewById(R.id.iv_photo_save);
		pbLoading = (ProgressBar) rootView.findViewById(R.id.pb_photo_loading);
	}

	public void setOnPhotoLongClickListener(OnLongClickListener longClickListener) {
		zoomImageView.setOnLongClickListener(longClickListener);
	}

	public void showImage(final String url) {

		// Re-registered on every showImage call, forwarding taps to the current click listener.
		zoomImageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (onPhotoClickListener != null) {
					onPhotoClickListener.onPhotoClick();
				}
			}
		});


		ImageLoader imageLoader = ImageLoader.getInstance();
		// Same lazy default initialization of the shared loader as in the gallery view.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
		}

		// On failure the listener is notified before the spinner hides; on completion the save
		// button appears only when canSave is true.
		imageLoader.a(fixScheme(url), zoomImageView, DISPLAY_IMAGE_OPTIONS, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				if (onLoadingFailedListener != null) {
					onLoadingFailedListener.onLoadingFailed();
				}
				hideLoading();
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				hideLoading();
				if (canSave) {
					ivSave.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});

		// The handler captures this call's url, which save uses as the MediaStore title.
		ivSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				save(url);
			}
		});

	}

	public void save(String url) {
		String filePath = null;

		// Without a drawable nothing is saved and, if a listener is set, onSaveFail is reported.
		if (zoomImageView.getDrawable() != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) zoomImageView.getDrawable();
			try {
				filePath = saveBitmap(bitmapDrawable.getBitmap(), url);
			} catch (Exception e) {
				Logger.error(this, "save Bitmap failed: %s", e);
				filePath = null;
			}
		}

		if (onPhotoSavedListener != null) {

			// A null path reports onSaveFail, any other path onSaveSuccess with that path.
			if (filePath == null) {
				onPhotoSavedListener.onSaveFail();
			} else {
				onPhotoSavedListener.onSaveSuccess(filePath);
			}
		}
	}

	/**
	 * 保存图片为JPG
	 *
	 * @param bm
	 * @return 保存文件路径
	 */
	private String saveBitmap(Bitmap bm, String url) {
		// Stores the bitmap in MediaStore with the url as title; the returned content URI string
		// is resolved to a file path below.
		String ret = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bm, url, "yy_plugin");
		File file = new File(getFilePath(ret));
		// Quoted parts are literal, giving yy_ followed by the date as yyyyMMdd, an underscore,
		// the time as HHmmss and .jpg.
		SimpleDateFormat sdf = new SimpleDateFormat("'yy'_yyyyMMdd_HHmmss.'jpg'");

		String fileName = sdf.format(new Date());
		// The renamed file stays in the directory MediaStore chose.
		String newPath = file.getParent() + File.separator + fileName;
		File newFile = new File(newPath);
		boolean isSuccess = file.renameTo(newFile);

		if (isSuccess) {
			// Asks the media scanner to index the file under its new name.
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			localIntent.setData(Uri.fromFile(newFile));
			Logger.debug("Orange", "new file url = " + Uri.fromFile(newFile).toString());
			getContext().sendBroadcast(localIntent);
		}

		// Only a successful rename yields a path; otherwise null.
		return !isSuccess ? null : newPath;
	}

	private String getFilePath(String path) {
		// Queries the content URI and takes the DATA column only when exactly one row comes back;
		// any other count gives null.
		Cursor cursor = getContext().getContentResolver().query(Uri.parse(path), null, null, null, null);
		int cnt = cursor.getCount();
		String filepath = null;
		if (cnt == 1 && cursor.moveToFirst()) {
			int n = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			filepath = cursor.getString(n);
		}
		cursor.close();
		return filepath;
	}

	private static String fixScheme(String originUrl) {

		// Same scheme rule as the gallery view: scheme-less paths gain a file scheme, everything
		// else passes through.
		if (StringUtils.isNotEmpty(originUrl)) {
			if (ImageDownloader.Scheme.ofUri(originUrl) == ImageDownloader.Scheme.UNKNOWN) {
				return ImageDownloader.Scheme.FILE.wrap(originUrl);
			}
		}

		return originUrl;
	}

	public void setCanSave(boolean canSave) {
		this.canSave = canSave;
	}

	/**
	 * Used for both completion and failure, so the spinner hides however loading ends.
	 */
	final void hideLoading() {
		pbLoading.setVisibility(GONE);
	}

	public interface OnLoadingFailedListener {
		void onLoadingFailed();
	}

	public void setOnLoadingFailedListener(OnLoadingFailedListener onLoadingFailedListener) {
		this.onLoadingFailedListener = onLoadingFailedListener;
	}

	public interface OnPhotoClickListener {
		void onPhotoClick();
	}

	public void setOnPhotoSavedListener(OnPhotoSavedListener onPhotoSavedListener) {
		this.onPhotoSavedListener = onPhotoSavedListener;
	}

	public interface OnPhotoSavedListener {
		public void onSaveSuccess(String path);

		public void onSaveFail();
	}

	public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
		this.onPhotoClickListener = onPhotoClickListener;
	}
}
