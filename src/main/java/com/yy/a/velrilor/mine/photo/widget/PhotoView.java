/*
 * Shows one zoomable image loaded from a URL, with a spinner and an optional save button.
 * loadImage wires the tap listener, starts the asynchronous load and binds the save button. On
 * success the bitmap is shown, and the button appears only if setCanSave(true) was called
 * beforehand. Saving inserts the displayed bitmap into the system image store through MediaStore,
 * then reports the resulting URI string, or calls a plain callback when nothing was saved.
 */
package com.yy.a.velrilor.mine.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 单张图片展示的view
 *
 */

public class PhotoView extends FrameLayout {

    private ZoomImageView photoView;

    /**
     * Read when a load succeeds, so it must be set before the image finishes loading.
     */
    private boolean canSave;
    private OnPhotoSavedListener savedListener;

    private OnLoadingFailedListener loadingFailedListener;

    private OnPhotoClickListener photoClickListener;

    private ImageView saveButton;
    private ProgressBar progressBar;

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_photo, this, true);

        photoView = parent.findViewById(R.id.ziv_photo);
        saveButton = parent.findViewById(R.id.iv_photo_save);
        progressBar = parent.findViewById(R.id.pb_photo_loading);
    }

    /**
     * Long clicks go straight to the zoomable image, not to this container.
     */
    public void setOnPhotoLongClickListener(OnLongClickListener listener) {
        photoView.setOnLongClickListener(listener);
    }

    /**
     * 加载图片地址
     */
    public void loadImage(final String url) {
        // Set again on each loadImage call; it forwards to whichever click listener is set at tap
        // time.
        photoView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float mx, float my) {
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick();
                }
            }
        });

        ImageLoader2.loadImageWithListener(getContext(), url, new ImageLoader2.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // Success shows the bitmap, hides the spinner and reveals the save button only
                // when saving is allowed.
                photoView.setImageBitmap(bitmap);
                hideProgress();
                if (canSave) {
                    saveButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onLoadFailed(String url, String error) {
                // On failure the button stays hidden, and the listener is told before the spinner
                // hides.
                if (loadingFailedListener != null) {
                    loadingFailedListener.onLoadingFailed();
                }
                hideProgress();
            }
        });

        // A click saves the bitmap currently shown in the image view.
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(url);
            }
        });
    }


    /**
     * 保存图片本地
     */
    public void saveImage(String url) {
        // path stays null when there is no drawable or saving throws, which selects onSaved
        // instead of onSavedWithPath.
        String path = null;
        if (photoView.getDrawable() != null) {
            // Relies on the drawable being a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
            try {
                path = saveBitmap(bitmapDrawable.getBitmap());
            } catch (Exception e) {
                Logger.error(this, "save Bitmap failed: %s", e);
            }
        }

        // The listener hears every save attempt; for example, an image not yet loaded gives
        // onSaved with no path.
        if (savedListener != null) {
            if (path == null) {
                savedListener.onSaved();
            } else {
                savedListener.onSavedWithPath(path);
            }
        }
    }

    private String saveBitmap(Bitmap bitmap) {

        // Quoted parts stay literal text and the rest is filled from the current time, giving a
        // literal prefix, an underscore-joined date and time, and a jpg suffix.
        String imageName = "'acme'_yyyyMMdd_HHmmss.'jpg'";
        SimpleDateFormat sdf = new SimpleDateFormat(imageName);
        String name = sdf.format(new Date());

        // insertImage returns the new content URI as a string, or null when the insert fails; name
        // becomes the title and the fixed text the description.
        String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, name, "acme_plugin");
        // An empty result is treated the same as null, so the caller falls back to onSaved.
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return null;
        }
    }

    /**
     * 是否可以保存，可以的话显示保存按钮，默认false
     */
    public void setCanSave(boolean canSave) {
        // Takes effect only on the next successful load; an image that has already loaded keeps
        // its button visibility.
        this.canSave = canSave;
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void setOnLoadingFailedListener(OnLoadingFailedListener loadingFailedListener) {
        this.loadingFailedListener = loadingFailedListener;
    }

    public void setOnPhotoSavedListener(OnPhotoSavedListener savedListener) {
        this.savedListener = savedListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public interface OnPhotoClickListener {
        public void onPhotoClick();
    }

    public interface OnPhotoSavedListener {
        public void onSaved();
        public void onSavedWithPath(String path);
    }

    public interface OnLoadingFailedListener {
        public void onLoadingFailed();
    }
}
