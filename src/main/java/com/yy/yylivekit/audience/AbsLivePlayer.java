/*
 * Base for a live player that receives numbered messages on its own high-priority looper thread
 * and hands each one, on the main thread, to the Receiver registered for that number. Subclasses
 * register receivers in setup(), which the constructor calls after fetching the media SDK. They
 * report readiness through isReady(), which is checked both when a message arrives and again when
 * it runs. Two message codes go through a static serial executor shared by all players, so their
 * receivers run one at a time in arrival order. Listener lists are locked on themselves while
 * edited or walked, and release() drops the receivers and stops the looper.
 */
package com.yy.yylivekit.audience;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.mobile.MessageHandler;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.dispatch.Receiver;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class AbsLivePlayer implements ILivePlayer {
    protected final List<StreamCallback> listeners = new ArrayList<>();
    protected final List<PlayerCallback> qosHandlers = new ArrayList<>();
    protected final List<ExtraCallback> eventHandlers = new ArrayList<>();
    protected final List<StreamListener> callbacks = new ArrayList<>();
    protected Map<Integer, Receiver> messageHandlers = new HashMap();
    /**
     * Static, so one queue orders the serial messages of every player instance, not just this one.
     */
    private static final Executor serialExecutor = new SerialExecutor();

    /**
     * The thread starts in its own constructor. This field must stay declared before handler,
     * whose initializer takes its looper and would otherwise see null.
     */
    private LooperThread messageThread = new LooperThread("ylk_msg_thread_" + hashCode(), Process.THREAD_PRIORITY_URGENT_AUDIO);

    protected abstract void setup();

    /**
     * handleMessage runs on messageThread, so dispatchMessage and the messageHandlers lookup run
     * there, not on the main thread.
     */
    protected MessageHandler handler = new MessageHandler(messageThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AbsLivePlayer.this.dispatchMessage(msg.what, msg.obj);
        }
    };

    protected MediaVideoSdk mediaSdk;

    public AbsLivePlayer() {
        // Assigned before setup() so subclass setup code can use mediaSdk. setup() runs before the
        // subclass's own field initializers and constructor body, so those fields still hold
        // defaults there.
        mediaSdk = MediaVideoManager.getInstance().getMediaVideoSdk();
        setup();
    }

    public int addListener(StreamCallback l) {
        // A null listener fails the assertion with an error instead of being stored, and the
        // return value is always 0. Duplicates are not checked, so adding a listener twice stores
        // two entries and each remove call drops one.
        junit.framework.Assert.assertNotNull(l);
        synchronized (listeners) {
            listeners.add(l);
        }
        return 0;
    }

    public int removeListener(StreamCallback l) {
        junit.framework.Assert.assertNotNull(l);
        synchronized (listeners) {
            listeners.remove(l);
        }
        return 0;
    }


    /**
     * Not synchronized; a later put for the same code replaces the earlier receiver, and the map
     * is read from messageThread.
     */
    protected void registerHandler(Integer what, Receiver handleMsg) {
        messageHandlers.put(what, handleMsg);
    }

    protected void release() {
        // Receivers are cleared first so anything still dispatched finds no handler; quitting the
        // looper then drops the messages still queued.
        messageHandlers.clear();
        messageThread.quit();
    }

    private void dispatchMessage(final int what, final Object obj) {
        final Receiver handleMsg = messageHandlers.get(what);
        // A message is dropped without notice when no receiver is registered, the player is not
        // ready, or obj is null.
        if (handleMsg != null && isReady() && obj != null) {
            if (what != 503 && what != 118) {
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the player may stop being ready between posting
                        // and running on the main thread.
                        if (handleMsg != null && isReady() && obj != null) {
                            handleMsg.accept(obj);
                        }
                    }
                });
            } else {
                // these two messages are delivered in order through the serial executor and timed
                final long startTime = System.currentTimeMillis();
                final long callTime = System.currentTimeMillis();
                YLKLog.info3("AbsLivePlayer", "processMessage what=" + what + ",obj:" + obj + "handleMsg:" + handleMsg);
                serialExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (handleMsg != null && isReady() && obj != null) {
                            // cost1 is the wait from posting to the start of the run; cost2 also
                            // includes the receiver's own time. For example, 30 ms queued and 5 ms
                            // in accept log cost1 30 and cost2 about 35.
                            long cost1 = System.currentTimeMillis() - startTime;
                            handleMsg.accept(obj);
                            YLKLog.info3("AbsLivePlayer", "cost1:" + cost1 + ",cost2=" + (System.currentTimeMillis() - callTime) + ",what=" + what + ",obj:" + obj + ",handleMsg:" + handleMsg);
                        }

                    }
                });
            }


        }
    }

    public abstract boolean isReady();

    protected void forEachEventHandler(CollectionUtils.ItemAction<ExtraCallback> action) {
        synchronized (eventHandlers) {
            CollectionUtils.forEachItem(eventHandlers, action);
        }
    }

    protected void forEachQosHandler(CollectionUtils.ItemAction<PlayerCallback> action) {
        // Unlike the other two walks, this one takes no lock, and it logs an exception instead of
        // passing it on.
        try {
            CollectionUtils.forEachItem(qosHandlers, action);
        } catch (Exception e) {
            YLKLog.error4("AbsLivePlayer", "iterateQosEventHandlers failed: %s", e);
        }
    }

    protected void forEachListener(CollectionUtils.ItemAction<StreamCallback> action) {
        synchronized (listeners) {
            CollectionUtils.forEachItem(listeners, action);
        }
    }

    /**
     * Codes that match no constant fall through to their decimal text, so 42 becomes "42";
     * describeEvent and describeStatus follow the same pattern.
     */
    protected static String describeResult(int code) {
        if (code == MediaTypes.LiveErrorCodes.errorNone) {
            return "Success";
        }

        if (code == MediaTypes.LiveErrorCodes.errorFirst) {
            return "Error";
        }

        if (code == MediaTypes.LiveErrorCodes.errorSecond) {
            return "Failed";
        }

        if (code == MediaTypes.LiveErrorCodes.errorThird) {
            return "Cancel";
        }

        return code + "";
    }

    protected static String describeEvent(int event) {
        if (event == MediaTypes.LiveRoleCodes.roleFirst) {
            return "Arrive";
        }

        if (event == MediaTypes.LiveRoleCodes.roleSecond) {
            return "Start";
        }

        if (event == MediaTypes.LiveRoleCodes.roleThird) {
            return "Stop";
        }

        return event + "";
    }

    protected static String describeStatus(int status) {
        if (status == MediaTypes.LiveModeCodes.modeFourth) {
            return "UID_CHANGE";
        }
        if (status == MediaTypes.LiveModeCodes.modeFirst) {
            return "START";
        }
        if (status == MediaTypes.LiveModeCodes.modeThird) {
            return "STOP";
        }
        return status + "";
    }

    /**
     * active is non-null while a task is posted or running, and only then is the next task held
     * back.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable task) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        // scheduleNext runs in finally so that a task that throws does not leave
                        // active set and stall the queue.
                        task.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // If A and then B are submitted while idle, A is posted at once and B waits in tasks
            // until A's finally block posts it.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                // Posted at the front of the main queue, so it runs ahead of other pending
                // main-thread work.
                MainThreadDispatcher.runAtFrontOfQueue(active);
            }
        }
    }

    private static class LooperThread extends HandlerThread {
        public LooperThread(String name, int priority) {
            super(name, priority);
            // Starting here lets getLooper() return a live looper right away;
            // HandlerThread.getLooper waits until the thread has prepared it.
            start();
        }
    }
}
