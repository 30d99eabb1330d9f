/*
 * A labelled SeekBar for one face adjustment, either beauty or thin. A styled attribute read in
 * the constructor sets its mode, which picks the icon and the listener method that gets called.
 * The raw progress runs on a scale where 2000 equals 100 percent. Both drags and programmatic
 * calls go through setProgress. That method updates the percentage label, notifies the listener,
 * moves the label over the thumb and sets the bar's progress. The label is visible only while the
 * user drags.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.velrilor.R;

/*
 * 美颜seekbar参数调节
 */
public class BeautyFaceSeekBar extends RelativeLayout {

    /**
     * 0 means the beauty control; any other value means the thin control.
     */
    private int mode = 0;
    private BeautyFaceToolBox.SeekbarProgressListener progressListener;

    @BindView(R.id.beauty_seekbar_progress)
    TextView beautySeekbarProgress;
    @BindView(R.id.iv_beauty_type_icon)
    ImageView ivBeautyTypeIcon;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    public BeautyFaceSeekBar(Context context) {
        this(context, null);
    }
    public BeautyFaceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyFaceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.BeautyFaceSeekBar);
        // Reads attribute index 0 of the BeautyFaceSeekBar styleable, defaulting to 0; the
        // TypedArray is recycled right after.
        mode = a.getInteger(0,0);
        a.recycle();
        // The layout must be inflated and the views bound before initSeekBar, which uses the bound
        // views.
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_face_seekbar, this, true);
        ButterKnife.bind(this, this);
        initSeekBar();
    }

    //美颜、瘦脸参数控件设置
    private void initSeekBar() {
        ivBeautyTypeIcon.setImageResource(mode==0?R.drawable.icon_beauty_face_adjust:R.drawable.icon_beauty_face_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // A drag goes through setProgress. That method finally sets the same value back on
                // the bar, which ProgressBar ignores when the value has not changed.
                setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar){
                beautySeekbarProgress.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                beautySeekbarProgress.setVisibility(INVISIBLE);
            }
        });

    }

    public void setSeekbarProgressConfigChangeListener(BeautyFaceToolBox.SeekbarProgressListener l) {
        progressListener = l;
    }

    public int getProgress() {
        try {
            // Truncates raw progress to a whole percent: raw 1234 gives 1234 / 2000 × 100 = 61.7,
            // which becomes 61.
            return (int) (seekBar.getProgress()/2000.*100);
        } catch (NumberFormatException e) {
         return 0;
        }

    }

    public void setProgress(int progress){
        // Raw 1000 gives a proportion of 0.5 and a label of 50; raw 1999 gives 99.95, which
        // truncates to 99.
        double proportion = progress / 2000.0;
        beautySeekbarProgress.setText(String.valueOf((int) (proportion * 100)));
        // The listener receives the same truncated percent, 0 to 100, that the label shows.
        if (progressListener != null) {
            if (mode == 0) {
                progressListener.onBeautyProgress((int) (proportion *100));
            } else {
                progressListener.onThinProgress((int) (proportion * 100));
            }
        }
        float progressCenter = 0;
        // Thumb bounds are read only on API 16 and later; otherwise the centre stays 0 and the
        // label is placed from the bar's x alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            progressCenter = seekBar.getThumb().getBounds().exactCenterX();
        }else{
            progressCenter = 0;
        }
        // The label's left margin lines its centre up with the thumb. Both halvings are integer
        // divisions. For example, x 40, thumb offset 10, centre 100.5 and label width 30 give 40 +
        // 5 + 100.5 − 15 = 130.5, which becomes 130.
        int progressX = (int)(seekBar.getX() + seekBar.getThumbOffset() / 2
                + progressCenter - beautySeekbarProgress.getWidth() / 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) beautySeekbarProgress.getLayoutParams();
        params.setMargins(progressX, 0, 0, 0);
        beautySeekbarProgress.setLayoutParams(params);
        // Setting the bar last means calls from BeautyFaceToolBox move the thumb as well as the
        // label.
        seekBar.setProgress(progress);
    }
}
