/*
 * A TextView that animates its progressing text with one to three trailing dots every 500 ms on
 * the main looper while it is attached and visible. Once the accumulated tick time reaches the
 * timeout, it shows the timeout text, calls the timeout callback and marks itself done, after
 * which it never restarts. Texts and timeout come from styleable attributes or from the setters.
 * Attach, detach and visibility changes start and stop the ticks, and a tick only runs while the
 * view counts as attached.
 */
package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

@SuppressLint("AppCompatCustomView")
public class SimpleTextProgressView extends TextView {

    private static int INTERVAL_MS = 500;
    /**
     * Each frame is padded with spaces to three characters.
     */
    private static String[] DOTS = new String[]{".  ", ".. ", "..."};
    private TimeoutCallback callback;
    private CharSequence progressingText;
    private CharSequence successText;
    private CharSequence timeoutText;
    /**
     * True from attach to detach; a tick that sees false does nothing and does not repost.
     */
    private boolean progressing = false;
    /**
     * Set on timeout; from then on startProgress returns at once.
     */
    private boolean done = false;
    private Handler handler;
    private Runnable progressRunnable;
    private int dotIndex = 0;
    /**
     * Never reset by startProgress, so hiding and showing keeps counting toward the timeout.
     */
    private int elapsed = 0;
    /**
     * In ms; at 500 ms per tick the default is 60 ticks.
     */
    private int timeout = 30000;

    public SimpleTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgress();
        readAttributes(context, attrs);
    }

    public SimpleTextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgress();
        readAttributes(context, attrs);
    }

    public TimeoutCallback getSimpleTextProgressCallBack() {
        return callback;
    }

    public void setSimpleTextProgressCallBack(TimeoutCallback callback) {
        this.callback = callback;
    }

    public void setProgressingText(CharSequence text) {
        this.progressingText = text;
    }

    public void setOnTimeOutText(CharSequence text) {
        this.timeoutText = text;
    }

    public void setOnSuccessText(CharSequence text) {
        this.successText = text;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!progressing) {
            progressing = true;
            // When hidden at attach, ticks wait for a later setVisibility(VISIBLE).
            if (getVisibility() == View.VISIBLE) {
                startProgress();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressing) {
            progressing = false;
            stopProgress();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        String log = "setVisibility " + visibility;

        Logger.debug(this, log);

        switch (visibility) {
            case View.VISIBLE:
                // Before attach this still posts a tick, but that tick sees progressing false and
                // stops.
                startProgress();
                break;
            case View.INVISIBLE:
            case View.GONE:
                stopProgress();
                break;
            default:
                stopProgress();
                break;
        }
    }

    private void initProgress() {
        // In edit mode the handler and runnable stay null; every method that uses them returns
        // early in edit mode.
        if (isInEditMode()) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        progressRunnable = new Runnable() {

            @Override
            public void run() {
                if (isInEditMode()) {
                    return;
                }
                if (progressing) {
                    elapsed += INTERVAL_MS;
                    // The modulo cycles 0, 1, 2, giving ".  ", ".. ", "..." in turn.
                    int i = dotIndex++ % DOTS.length;
                    // String.valueOf turns a null progressingText into the text "null".
                    setText(String.valueOf(progressingText) + DOTS[i]);
                    // The check follows the increment. With 30000 the 60th tick times out; with
                    // 1200 the third tick, at 1500, does.
                    if (elapsed < timeout) {
                        Logger.debug(this, "progressing");
                        handler.postDelayed(this, INTERVAL_MS);
                    } else {
                        Logger.debug(this, "timeout");
                        notifyTimeout();
                    }
                }

            }
        };
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextProgressView);
        // Only attributes present in the XML are visited; the case numbers are positions in the
        // declare-styleable, taken as 0 progressing text, 1 success text, 2 timeout, 3 timeout
        // text.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 1:

                    // A resource reference is read through Resources; otherwise getResourceId
                    // gives 0 and the literal string is used.
                    int resourceId = a.getResourceId(1, 0);
                    CharSequence text =
                            resourceId > 0 ? a.getResources().getText(resourceId) : a.getString(1);

                    setOnSuccessText(text);
                    break;
                case 2:

                    resourceId = a.getResourceId(2, 0);

                    // An integer resource or a literal; default 30000 ms.
                    timeout =
                            resourceId > 0 ? a.getResources().getInteger(resourceId) : a.getInt(2, 30 * 1000);
                    break;
                case 0:

                    resourceId = a.getResourceId(0, 0);

                    text = resourceId > 0 ? a.getResources().getText(resourceId) : a.getString(0);

                    setProgressingText(text);

                    break;
                case 3:

                    resourceId = a.getResourceId(3, 0);

                    text = resourceId > 0 ? a.getResources().getText(resourceId) : a.getString(3);

                    setOnTimeOutText(text);
                    break;
                default:
                    break;
            }
        }

        String log = "progressingText:" + progressingText + "sucessText:" + successText + ",timeoutText:" + timeoutText + ",timeout:" + timeout;

        Logger.debug(this, log);

        a.recycle();
    }

    private void startProgress() {
        String log = "";
        if (done) {
            return;
        }
        if (isInEditMode()) {
            return;
        }

        log = "startProgress";
        Logger.debug(this, log);
        // Removing first keeps repeated starts from running two tick chains at double rate.
        handler.removeCallbacks(progressRunnable);
        dotIndex = 0;
        // post, not postDelayed, so the first dots appear on the next loop turn and elapsed grows
        // by 500 at once.
        handler.post(progressRunnable);
    }

    private void stopProgress() {
        if (isInEditMode()) {
            return;
        }
        Logger.debug(this, "stopProgress");
        handler.removeCallbacks(progressRunnable);
    }

    private void notifyTimeout() {
        // A null timeout text leaves the last dotted text showing.
        setDoneText(timeoutText);
        if (callback != null) {
            callback.onTimeout(this);
        }
    }

    private void setDoneText(CharSequence successText) {
        // done is set before stopping so no later start can resume.
        done = true;
        stopProgress();
        if (successText != null) {
            setText(successText);
        }
    }

    public interface TimeoutCallback {
        void onTimeout(SimpleTextProgressView simpleTextProgressView);
    }
}
