/*
 * Plays SVGA animations one at a time on a single SVGAImageView and queues requests by priority.
 * Each load method waits 50 ms on a background scheduler, reuses a parsed entity cached under the
 * URL or resource name or parses a new one, and hands the entity to enqueueWithParams, which files
 * a task into one of three queues. playNext runs on the view's thread, takes the head of the
 * highest non-empty queue and starts it. The view's finish callback clears the playing flag and
 * posts the next playNext 600 ms later, and a Callback hears each start, frame and end, together
 * with the caller's tag.
 */
package com.yy.a.velrilor.svga.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.Pair;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.svga.model.SvgaTask;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class SvgaLoader implements SVGACallback {
    public static final String TAG = "a";
    /**
     * Holds priority 2 tasks; playNext drains it before it looks at mediumQueue or lowQueue.
     */
    private LinkedBlockingDeque<SvgaTask> highQueue;
    private LinkedBlockingDeque<SvgaTask> mediumQueue;
    private LinkedBlockingDeque<SvgaTask> lowQueue;
    private SVGAParser parser;
    private SVGAImageView view;
    /**
     * Parsed entities keyed by the exact string passed to a load method; it is concurrent because
     * scheduler tasks and parse completions both read and write it.
     */
    private Map<String, SVGAVideoEntity> cache = new ConcurrentHashMap<>();
    /**
     * Set when playNext starts a drawable and cleared in onFinished; playNext returns at once
     * while it is true.
     */
    private AtomicBoolean playing = new AtomicBoolean(false);
    private Callback callback;
    /**
     * The task that playNext took last; onStep and onFinished read its tag.
     */
    private SvgaTask current;
    /**
     * Only passed on to Callback.onFinished.
     */
    private int loops;
    private Context context;


    /**
     * Registers itself as the view's SVGACallback so that onStep and onFinished arrive here; if
     * the view is given another callback, finished items no longer trigger the next playNext.
     */
    public SvgaLoader(SVGAImageView view, Context context, int loops) {
        this.view = view;
        parser = new SVGAParser(context);
        this.loops = loops;
        this.context = context;
        this.view.setCallback(this);
        highQueue = new LinkedBlockingDeque<>();
        mediumQueue = new LinkedBlockingDeque<>();
        lowQueue = new LinkedBlockingDeque<>();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Drops queued tasks and cached entities but leaves current and playing alone, so an animation
     * on screen plays to its end, and loads already scheduled can still enqueue afterwards.
     */
    public void clear() {
        highQueue.clear();
        mediumQueue.clear();
        lowQueue.clear();
        cache.clear();
    }

    /**
     * 通过url加载
     */
    public void loadUrl(String url, Object tag, int priority) {
        // Even a cache hit waits the 50 ms delay. A malformed URL is only logged, and parse errors
        // are ignored, so for those requests no task is queued and no callback fires.
        SchedulerProvider.getInstance().getScheduledExecutorService().schedule(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity found = cache.get(url);
                if (found == null) {
                    try {
                        parser.parse(new URL(url), new SVGAParser.ParseCompletion() {

                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                cache.put(url, videoItem);
                                // Tasks from URLs carry no dynamic entity.
                                enqueue(videoItem, tag, priority);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } catch (MalformedURLException e) {
                        Logger.error(this, e);
                    }
                } else {
                    enqueue(found, tag, priority);
                }
            }
        }, 50, TimeUnit.MILLISECONDS);

    }

    /**
     * 从raw资源加载，不替换图片和文字
     */
    public void loadSimple(String name, Object tag, int priority) {
        loadWithImages(name, tag, priority, null);
    }

    /**
     * 从raw资源加载，只替换图片
     */
    public void loadWithImages(String name, Object tag, int priority, HashMap<String, Bitmap> replaceText) {
        // The map is passed on as the image replacements, with null for the texts.
        loadWithImagesAndText(name, tag, priority, replaceText, null);
    }

    /**
     * 从raw资源加载，替换图片和文字
     */
    public void loadWithImagesAndText(String name, Object tag, int priority, HashMap<String, Bitmap> replaceImages, HashMap<String, Pair<String, TextPaint>> replaceText) {
        // The name is resolved as a raw resource in the app's own package. If no such resource
        // exists, getIdentifier returns 0, openRawResource throws, the error is logged and the
        // request is dropped.
        SchedulerProvider.getInstance().getScheduledExecutorService().schedule(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity found = cache.get(name);
                if (found == null) {
                    InputStream stream = null;
                    try {
                        stream = context.getResources().openRawResource(getRawResourceId(name));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    if (stream != null) {
                        parser.parse(stream, name, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                if (context != null) {
                                    // The bare entity is cached, so a later load of the same name
                                    // with other replacements reuses it and rebuilds only the
                                    // dynamic entity.
                                    cache.put(name, videoItem);
                                    enqueueWithParams(videoItem, buildItem(replaceImages, replaceText), tag, priority);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        }, true);
                    }
                } else {
                    // A dynamic entity is built even when both maps are null; it then carries no
                    // replacements.
                    enqueueWithParams(found, buildItem(replaceImages, replaceText), tag, priority);
                }
            }
        }, 50, TimeUnit.MILLISECONDS);

    }


    /**
     * Follows the same flow as loadUrl but hands the string to the parser's string overload; any
     * exception from that call is logged and the request is dropped.
     */
    public void loadFromUrlString(String name, Object tag, int priority) {
        SchedulerProvider.getInstance().getScheduledExecutorService().schedule(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity found = cache.get(name);
                if (found == null) {
                    try {
                        parser.parse(name, new SVGAParser.ParseCompletion() {

                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                cache.put(name, videoItem);
                                enqueue(videoItem, tag, priority);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } catch (Exception e) {
                        Logger.error(this, e);
                    }
                } else {
                    enqueue(found, tag, priority);
                }
            }
        }, 50, TimeUnit.MILLISECONDS);

    }

    /**
     * Copies each image replacement under its key, and each text replacement as its text and paint
     * under its key; null maps are skipped.
     */
    private com.opensource.svgaplayer.SVGADynamicEntity buildItem(HashMap<String, Bitmap> replaceImages, HashMap<String, Pair<String, TextPaint>> replaceText) {
        com.opensource.svgaplayer.SVGADynamicEntity dynamicEntity = new com.opensource.svgaplayer.SVGADynamicEntity();
        if (replaceImages != null) {
            for (Map.Entry<String, Bitmap> entry : replaceImages.entrySet()) {
                dynamicEntity.setDynamicImage(entry.getValue(), entry.getKey());
            }
        }
        if (replaceText != null) {
            for (Map.Entry<String, Pair<String, TextPaint>> entry : replaceText.entrySet()) {
                dynamicEntity.setDynamicText(entry.getValue().first, entry.getValue().second, entry.getKey());
            }
        }
        return dynamicEntity;
    }

    /**
     * Returns 0 when the package has no raw resource of that name.
     */
    private int getRawResourceId(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    private void enqueue(SVGAVideoEntity videoItem, Object tag, int priority) {
        enqueueWithParams(videoItem, null, tag, priority);
    }

    /**
     * Synchronized like the polling block in playNext, so offering a task and picking the next one
     * never interleave. Priority 2 goes to high and 1 to medium; every other value, negative or
     * larger, goes to low. Tasks are offered at the tail and polled from the head, so each queue
     * plays first in, first out.
     */
    private synchronized void enqueueWithParams(SVGAVideoEntity videoItem, com.opensource.svgaplayer.SVGADynamicEntity dynamicEntity, Object tag, int priority) {
        SvgaTask svgaTask = new SvgaTask(videoItem, dynamicEntity, tag);
        if (priority == 2) {
            highQueue.offer(svgaTask);
        } else if (priority == 1) {
            mediumQueue.offer(svgaTask);
        } else {
            lowQueue.offer(svgaTask);
        }
        // current is null before the first play and after playNext found all queues empty, so this
        // post only starts an idle loader. While an item is playing, the delayed playNext from
        // onFinished() picks the task up.
        if (current == null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            });
        }
    }

    /**
     * Touches the view, so it must run on the view's thread; both callers post it there. If all
     * three queues are empty, current becomes null, and that lets the next enqueue start playback
     * again.
     */
    private void playNext() {
        if (playing.get()) {
            return;
        }
        synchronized (this) {
            current = highQueue.pollFirst();
            if (current == null) {
                current = mediumQueue.pollFirst();
            }
            if (current == null) {
                current = lowQueue.pollFirst();
            }
        }
        if (current != null && current.getEntity() != null) {
            playing.set(true);
            com.opensource.svgaplayer.SVGADrawable drawable;
            // getAudio holds a dynamic entity only for tasks from loadWithImagesAndText; passing
            // it makes the drawable apply those image and text replacements.
            if (current.getAudio() != null) {
                drawable = new com.opensource.svgaplayer.SVGADrawable(current.getEntity(), current.getAudio());
            } else {
                drawable = new com.opensource.svgaplayer.SVGADrawable(current.getEntity());
            }
            view.setImageDrawable(drawable);
            view.startAnimation();
            // onStart fires only after the animation has been started.
            if (callback != null) {
                callback.onStart(current.getTag());
            }
        }
    }

    @Override
    public void onFinished() {
        if (current != null) {
            playing.set(false);
            if (callback != null) {
                callback.onFinished(current.getTag(), loops);
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            }, 600);
        }
    }

    @Override
    public void onStep(int i, double v) {
        // Passes the frame index and progress fraction on with the current task's tag.
        if (callback != null && current != null) {
            callback.onProgress(i, v, current.tag);
        }

    }

    @Override
    public void onPause() {

    }

    /**
     * Receives onStart from playNext, onProgress from each step and onFinished from the view's
     * finish callback, each time with the tag the caller gave at load time.
     */
    public interface Callback {

        void onStart(Object tag);

        void onProgress(int frame, double percentage, Object tag);

        void onFinished(Object tag, int loops);
    }
}
