/*
 * Cycles a list of strings through a TextSwitcher with vertical in and out animations, one every 3
 * seconds. A java.util.Timer task runs on the timer's thread and only sends message 1 to a Handler
 * built on the constructing thread, so showNextText and setText run on that thread. Detaching
 * cancels the timer and drops it; attaching builds a new one and resumes only if the task was
 * still scheduled.
 */
package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TextSwitcherView
 *
 */

public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    Timer timer;
    TimerTask timerTask;
    private boolean resumeOnAttach;
    private ArrayList<String> texts = new ArrayList<>();
    /**
     * Next list position to show; it wraps to 0 after the last one.
     */
    private int index = 0;

    private int defaultTextColor = 0xff000000;
    /**
     * Fallback size in px, since the attribute is read with getDimensionPixelSize.
     */
    private int defaultTextSize = 20;
    private int textColor;
    private int textSize;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showNextText();
            }
        }
    };
    private Context context;

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextSwitcherView, 0, 0);
        readStyleAttributes(typedArray);
        typedArray.recycle();
        // setFactory builds the switcher's views through makeView right away, so the colour and
        // size must already be read.
        setFactory(this);
        setInAnimation(getContext(), R.anim.vertical_in);
        setOutAnimation(getContext(), R.anim.vertical_out);
        timer = new Timer();
        timerTask = createTimerTask();
        // First tick after 1 ms, then every 3000 ms, so the first string shows almost at once.
        timer.schedule(timerTask, 1, 3000);

    }

    private void readStyleAttributes(TypedArray typedArray) {
        // Attributes are read by index: 0 is the colour and 1 the size.
        textColor = typedArray.getColor(0, defaultTextColor);
        textSize = typedArray.getDimensionPixelSize(1, defaultTextSize);
    }

    private TimerTask createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        return timerTask;
    }

    public void setStringList(ArrayList<String> texts) {
        // The list itself is kept, so later changes by the caller are seen; null makes
        // showNextText do nothing.
        this.texts = texts;
        index = 0;
    }

    public ArrayList<String> getStringList() {
        return texts;
    }

    public void showNextText() {
        if (texts != null && texts.size() > 0) {
            // E.g. with three strings and index 2, the third is shown and index 3 wraps to 0.
            setText(texts.get(index++));
            if (index > texts.size() - 1) {
                index = 0;
            }
        }
    }

    public void stopTimer() {
        // The timer stays alive; only restartTimer or a detach and reattach schedule a new task.
        timerTask.cancel();
        if (timer != null) {
            timer.purge();
        }
    }

    public void restartTimer() {
        timerTask.cancel();
        if (timer == null) {
            timer = new Timer();
        }
        timer.purge();
        // A cancelled TimerTask cannot be scheduled again, so a new one is made.
        timerTask = createTimerTask();
        timer.schedule(timerTask, 1, 3000);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        // Size is applied in px to match how it was read.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only true after a detach, so the first attach keeps the timer started in the
        // constructor.
        if (timer == null) {
            timer = new Timer();
            if (resumeOnAttach) {
                timerTask = createTimerTask();
                timer.schedule(timerTask, 1, 3000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer rejects new tasks, so a new one is created on reattach or
        // restartTimer; rotation resumes on reattach only if stopTimer had not stopped it.
        timer.cancel();
        resumeOnAttach = timerTask.cancel();
        timer = null;
    }
}
