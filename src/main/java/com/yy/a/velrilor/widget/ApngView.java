/*
 * ImageView that shows APNG files through ApngDrawable and can start playback as soon as a
 * drawable is set. Playback options come from XML attributes or setters and are applied only
 * inside setImageDrawable. setImagePath decodes a file into an ApngDrawable, and onMeasure sizes
 * the view from that drawable's image size when one is present.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.util.apng.ApngDrawable;

import java.io.File;

public class ApngView extends ImageView {

    private boolean showLastFrame = true;
    private boolean autoPlay = false;
    private boolean playAlways = false;
    private int playNum = 1;
    private String srcPath;
    public static final int DEFAULT_WIDTH = 100;
    public static final int DEFAULT_HEIGHT = 100;

    public ApngView(Context context) {
        super(context);
    }

    public ApngView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApngView);
        // Attributes are read by position: 0 play count, 1 autoPlay, 2 showLastFrame, 3 source
        // path, 4 playAlways.
        playNum = typedArray.getInteger(0, 1);
        showLastFrame = typedArray.getBoolean(2, true);
        autoPlay = typedArray.getBoolean(1, false);
        playAlways = typedArray.getBoolean(4, false);
        srcPath = typedArray.getString(3);
        // The path is applied only after all flags are read, so autoPlay and the play options
        // already hold when setImagePath reaches setImageDrawable.
        if (!TextUtils.isEmpty(srcPath)) {
            setImagePath(srcPath);
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int w, int h) {
        // A drawable other than an ApngDrawable is measured as in a plain ImageView. With none set,
        // it falls back to 100x100 dp.
        Drawable current = getDrawable();
        if (current != null && !(current instanceof ApngDrawable)) {
            super.onMeasure(w, h);
            return;
        }
        ApngDrawable drawable = (ApngDrawable) current;
        setMeasuredDimension(measureSize(drawable != null ? drawable.getImageWidth() : dpToPx(DEFAULT_WIDTH), w),
                measureSize(drawable != null ? drawable.getImageHeight() : dpToPx(DEFAULT_HEIGHT), h));
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the preferred size, and UNSPECIFIED keeps it. For
     * example, a 300 px image under AT_MOST 200 measures 200.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            defaultSize = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            defaultSize = Math.min(defaultSize, size);
        }
        return defaultSize;
    }

    public void setImagePath(String path) {

        // An empty path, a missing file or an undecodable bitmap leaves the current drawable
        // unchanged. srcPath is not updated here.
        if (!CollectionUtils.isEmpty((CharSequence) path)) {

            File file = new File(path);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    ApngDrawable ad = new ApngDrawable(bitmap, file, Uri.fromFile(file));
                    setImageDrawable(ad);
                }
            }

        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Play options are copied only at the moment the drawable is set. Changing autoPlay,
        // playNum or showLastFrame afterwards does not affect a drawable already shown.
        if (autoPlay && drawable instanceof ApngDrawable) {
            ApngDrawable apngDrawable = (ApngDrawable) drawable;
            apngDrawable.setShowLastFrame(showLastFrame);
            apngDrawable.setPlayNum(playNum);
            apngDrawable.start();
        }
    }


    public boolean isShowLastFrame() {
        return showLastFrame;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getPlayNum() {
        return playNum;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public boolean isPlayAlways() {
        return playAlways;
    }

    public void setShowLastFrame(boolean showLastFrame) {
        this.showLastFrame = showLastFrame;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setPlayAlways(boolean playAlways) {
        this.playAlways = playAlways;
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) ((dp * density) + 0.5f);
    }

}
