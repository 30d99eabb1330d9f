/*
 * A labelled slider that shows and reports its raw SeekBar value as a 0–100 percentage, with 2000
 * raw units counted as 100. A styleable attribute picks the label and decides whether changes go
 * to onBrightnessChanged (value 0) or onThinChanged (any other value). Every progress change,
 * whether from touch or from code, runs through setProgress. That method updates the floating
 * value text, notifies the listener and moves the text over the thumb.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;

public class MultiPkBeautyFaceSeekBar extends RelativeLayout {

    @BindView(R.id.beauty_seekbar_progress)
    TextView beautySeekbarProgress;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_beauty_type)
    TextView tvBeautyType;

    private SeekBarValueListener listener;
    /**
     * Read once in the constructor from the first BeautyFaceSeekBar attribute; it defaults to 0
     * when the attribute is absent.
     */
    private int beautyType = 0;

    interface SeekBarValueListener {
        void onBrightnessChanged(int progress);

        void onThinChanged(int progress);
    }


    public MultiPkBeautyFaceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkBeautyFaceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BeautyFaceSeekBar);
        beautyType = array.getInteger(0, 0);
        array.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_beauty_face_seekbar, this, true);
        // Binding must follow inflation, because the views it looks up exist only once the layout
        // is attached to this view.
        ButterKnife.bind(this, this);
        setupSeekBar();
    }

    private void setupSeekBar() {
        tvBeautyType.setText(beautyType == 0 ? getContext().getString(R.string.multi_pk_beauty_face_bright) : getContext().getString(R.string.multi_pk_beauty_face_thin));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value text is visible only while the user drags the thumb.
                beautySeekbarProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                beautySeekbarProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 进度改变事件监听
     */
    public void setSeekbarProgressConfigChangeListener(SeekBarValueListener listener) {
        this.listener = listener;
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        try {
            // Converts raw progress to a percentage; for example, raw 1000 gives 1000 / 2000 * 100
            // = 50, truncated to an int.
            return (int) (seekBar.getProgress() / 2000D * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // A new value goes to the bar first; its change callback calls back here with it.
        if (seekBar.getProgress() != progress) {
            seekBar.setProgress(progress);
            return;
        }
        // Reached once the bar already holds this value; for example, raw 1500 becomes 75 for both
        // the text and the listener.
        double p = (double) progress / 2000 * 100;
        beautySeekbarProgress.setText(String.valueOf((int) p));
        if (listener != null) {
            if (beautyType == 0) {
                listener.onBrightnessChanged((int) p);
            } else {
                listener.onThinChanged((int) p);
            }
        }
        // Horizontal centre of the thumb drawable's bounds; it stays 0 below JELLY_BEAN, where
        // getThumb is not available.
        float radio = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            radio = seekBar.getThumb().getBounds().exactCenterX();
        }
        // Left margin that centres the value text over the thumb: the bar's x, plus half the thumb
        // offset, plus the thumb centre, minus half the text width.
        int screenPos = (int) (seekBar.getX() + seekBar.getThumbOffset() / 2 + radio - beautySeekbarProgress.getWidth() / 2);
        LayoutParams params = (LayoutParams) beautySeekbarProgress.getLayoutParams();
        params.setMargins(screenPos, 0, 0, 0);
        beautySeekbarProgress.setLayoutParams(params);
        // The bar already holds this value, so this call does not start another change callback.
        seekBar.setProgress(progress);
    }
}
