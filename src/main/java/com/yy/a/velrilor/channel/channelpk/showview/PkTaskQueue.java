/*
 * Worker thread that loads one image at a time for queued PkTasks, using each task's key as the
 * URL. enqueue adds a task, wakes the thread and starts it on first use; the loop, holding lock,
 * begins a load only when loading is clear, then waits. The load runs on the main executor through
 * ImageLoader2 with this object as listener; on success every task with that key is removed and
 * reported to TaskListener, on failure they are dropped without a report, and either way the next
 * head is loaded. cancelAll empties the queue and ends the loop.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import android.content.Context;
import android.graphics.Bitmap;

import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkTaskQueue extends Thread implements ImageLoader2.BitmapLoadListener {

    /**
     * Guarded by lock; the head stays in place while its image loads and leaves only through the
     * load callbacks.
     */
    LinkedList<PkTask> queue = new LinkedList<PkTask>();
    private boolean stopped = false;
    private Object lock = new Object();
    /**
     * True while a load is in flight, so notifies during a load start no second one; cleared only
     * when the queue is found empty.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private Context context;
    private TaskListener listener;

    public PkTaskQueue(TaskListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void cancelAll() {
        synchronized (lock) {
            queue.clear();
            stopped = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        synchronized (lock) {
            // A wake-up with loading already true just waits again; the next load is driven by the
            // callbacks.
            while (!stopped) {
                if (loading.compareAndSet(false, true)) {
                    processNext();
                }
                try {
                    // wait releases lock so enqueue and the load callbacks can take it.
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.error(this, e);
                }
            }
        }
    }

    public void enqueue(PkTask task) {
        synchronized (lock) {
            queue.add(task);
            lock.notify();
            // Starts the thread on first enqueue; a second start would throw, and after cancelAll
            // the thread is terminated and not restarted.
            if (this.getState() == Thread.State.NEW) {
                start();
            }
        }
    }

    /**
     * Same as enqueue for PkActivityShowItem.
     */
    public void enqueueItem(PkActivityShowItem item) {
        synchronized (lock) {
            queue.add(item);
            lock.notify();
            if (this.getState() == Thread.State.NEW) {
                start();
            }
        }
    }

    public void processNext() {
        startNextLoad();
    }

    private void startNextLoad() {
        synchronized (lock) {
            if (queue.isEmpty()) {
                loading.set(false);
            } else {
                // The head is peeked, not removed; the callbacks remove by key, so queued tasks
                // sharing its URL leave with it.
                PkTask first = queue.getFirst();
                SchedulerProvider.getInstance().getMainExecutor().execute(new ImageLoadTask(first.getKey()));
            }
        }
    }

    private void removeByKey(String key) {
        synchronized (lock) {
            Iterator<PkTask> iterator = queue.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().matches(key)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each matching task is reported on its own and then as a list, both while lock is held;
     * onTasksRemoved is called even with an empty list.
     */
    private void takeByKey(String key) {
        synchronized (lock) {
            List<PkTask> removedTask = new ArrayList<PkTask>();
            Iterator<PkTask> iterator = queue.iterator();
            while (iterator.hasNext()) {
                PkTask next = iterator.next();
                if (next.matches(key)) {
                    if (listener != null) {
                        listener.onTaskRemoved(next);
                    }
                    removedTask.add(next);
                    iterator.remove();
                }
            }

            if (listener != null) {
                listener.onTasksRemoved(removedTask);
            }
        }
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // The loaded URL is taken as the key of the tasks to remove.
        takeByKey(url);
        startNextLoad();
    }

    @Override
    public void onLoadFailed(String url, String origin) {
        removeByKey(url);
        startNextLoad();
    }

    private class ImageLoadTask implements Runnable {

        private String key;

        ImageLoadTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            ImageLoader2.loadImageWithListener(context, key, PkTaskQueue.this);
        }
    }

    public interface TaskListener {
        void onTaskRemoved(PkTask task);

        void onTasksRemoved(List<PkTask> tasks);
    }
}
