/*
 * A singleton that sends operations to the protocol service and routes the replies back. Each
 * submit gets a sequential opId and queues a launch task on a three-thread pool. That task waits
 * for the service to become ready, records the operation, policy and callback in pendingJobs,
 * sends the encoded packet, and posts a timeout check on the main looper. A reply through
 * ServiceWatcher and the timeout both remove the pending entry, so only the first of them acts on
 * a given opId. Packets that arrive without a job key go to listeners registered under a
 * type/max/min key.
 */
package com.yy.yylivekit.services;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.services.core.UnpackException;
import com.yy.yylivekit.services.policy.RetryPolicy;
import com.yy.yylivekit.services.policy.RetryTimeoutPolicy;
import com.yy.yylivekit.services.policy.TimeoutPolicy;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.thread.RunnablePoster;
import com.yy.yylivekit.utils.CleanupManager;
import com.yy.yylivekit.utils.ResponseDecoder;
import com.yy.yylivekit.utils.Triple;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.utils.CommonUtils;

import junit.framework.Assert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Service {

    /**
     * The counter starts at a value from 0 to 65535 taken from the clock, and getAndAdd keeps ids
     * unique across threads.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFF));

    /**
     * ServiceWatcher releases one permit each time the state becomes ready. Launch tasks that find
     * the service not ready block on this semaphore.
     */
    static Semaphore readySignal = new Semaphore(0);

    /**
     * ServiceWatcher writes this on its event thread and pool threads read it, so volatile is
     * needed to make each update visible.
     */
    static volatile int svcState = 0;

    /**
     * Stands in for a null caller callback, so the launch and response paths can call it without
     * null checks.
     */
    private static final ResultCallback defaultCallback = new ResultCallback() {
    };

    private ExecutorService executor;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CleanupManager logger = new CleanupManager(getClass().getSimpleName());

    private final PendingJobMap pendingJobs = new PendingJobMap();

    /**
     * Keyed by the string from broadcastKey and guarded by synchronizing on the map itself.
     */
    private final Map<String, List<ResponseListener>> broadcastListeners = new HashMap<String, List<ResponseListener>>();

    private RunnablePoster workRunner = new RunnablePoster() {
        @Override
        public void post(Runnable work) {
            MainThreadDispatcher.runOnMainThread(work);
        }
    };

    /**
     * The 5000 ms per-attempt timeout, used by submitWithCallback and by the fallback
     * TimeoutPolicy.
     */
    private int timeoutMs = 5 * 1000;

    /**
     * Maps an opId to a JobOperation's request id. submitJob fills it and getOpIdByResId consumes
     * it when a URI-coded reply arrives.
     */
    private final SparseArray<Integer> opIdMap = new SparseArray<Integer>();

    /**
     * 回包请求 id -> 业务请求id
     */
    final int getOpIdByResId(int resId) {
        // The map is keyed by opId, so finding a request id needs a linear scan over the values,
        // and -1 is returned when nothing matches. A match with a positive opId is removed, so a
        // second reply with the same id finds nothing. Example: after the entry 1200 -> 77 is
        // stored, resId 77 returns 1200 and removes that entry.
        int opId = -1;
        int count = opIdMap.size();
        for (int i = 0; i < count; i++) {
            if (resId == opIdMap.valueAt(i)) {
                opId = opIdMap.keyAt(i);
                break;
            }
        }
        if (opId > 0) {
            opIdMap.remove(opId);
        }
        return opId;
    }

    private Service() {
        // Because this runs in the private constructor, the watcher is attached once, when
        // InstanceHolder first initializes.
        registerWatcher();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releaseLogger();
    }

    private void releaseLogger() {
        logger.flush2(null);
    }

    public static Service getInstance() {
        // The holder class is initialized by the JVM on the first call, which creates exactly one
        // Service without explicit locking.
        return InstanceHolder.instance;
    }

    public void submit2(Operation operation) {
        submitWithCallback(operation, null);
    }

    public void submitWithCallback(Operation operation, ResultCallback callback) {
        // Each call builds a fresh policy, so retry state belongs to one submission, and
        // scheduleTimeout reuses this same object for every retry.
        RetryPolicy policy = new RetryTimeoutPolicy(3, timeoutMs);
        submitWithPolicy(operation, callback, policy);
    }

    /**
     * Both methods are no-ops by default. SvcUnReady arrives on a pool thread and RequestTimeout
     * on the main thread. onSuccess and ResponseError arrive on the main thread, or on the
     * watcher's thread for the special-cased operation.
     */
    public abstract static class ResultCallback {
        public void onSuccess() {
        }

        public void onFailure(LaunchFailure type, String tips) {
        }
    }

    public void submitWithPolicy(Operation operation, final ResultCallback callback, final RetryPolicy policy) {
        // Every attempt, including a retry, gets a new opId, so a late reply to an earlier attempt
        // finds no pending entry and is dropped.
        Runnable work = createLaunchTask(nextOpId(), operation, callback, policy);

        getExecutor().submit(work);
    }

    public void submitJob(JobOperation operation, ResultCallback callback, RetryPolicy policy) {
        int opId = nextOpId();
        // URI-coded replies carry the request id rather than the opId, and this link lets them be
        // matched back to this job.
        opIdMap.put(opId, operation.getRequestId());
        Runnable task = createLaunchTask(opId, operation, callback, policy);

        getExecutor().submit(task);
    }

    private Runnable createLaunchTask(final int opId, final Operation operation, final ResultCallback callbackOrNull, final RetryPolicy policyOrNull) {
        return new Runnable() {
            @Override
            public void run() {
                // execute on worker thread

                // Guarantee valid callback
                ResultCallback callback = callbackOrNull != null ? callbackOrNull : defaultCallback;
                // With no caller policy, a plain TimeoutPolicy using timeoutMs is used.
                RetryPolicy policy = policyOrNull != null ? policyOrNull : new TimeoutPolicy(timeoutMs);

                try {
                    YLKLog.info3("Service", "Service launch op: type=" + operation.getPackType() + ",max=" + operation.getMax() + ",min=" + operation.getMin());
                    // The task makes up to three 2000 ms tryAcquire calls, about six seconds in
                    // all, and stops early once it gets a permit. If it never gets one, it still
                    // proceeds when svcState became ready meanwhile.
                    int retry = 3;
                    if (!isServiceReady()) {
                        AtomicInteger retryCount = new AtomicInteger(0);
                        boolean acquired = false;
                        while (retryCount.getAndIncrement() < retry && !acquired) {
                            acquired = readySignal.tryAcquire(2000, TimeUnit.MILLISECONDS);
                        }
                        if (!acquired && !isServiceReady()) {
                            throw new Exception("Launch service State permission false!! type=" + operation.getPackType() + ",max=" + operation.getMax() + ",min=" + operation.getMin());
                        }
                    }
                } catch (Throwable throwable) {
                    YLKLog.error3("", "Launch Throwable:" + throwable);
                    takePendingJob(opId);
                    // Reports SvcUnReady on the pool thread. In this case no packet is sent and no
                    // timeout is scheduled.
                    callback.onFailure(LaunchFailure.SvcUnReady, "SvcUnReady Exception, Request be cancel");
                    return;
                }

                sendRequest(opId, operation, policy, callback);
                scheduleTimeout(opId, operation, callback, policy);
            }
        };
    }

    public enum LaunchFailure {
        RequestTimeout,
        ResponseError,
        SvcUnReady,
    }

    private void scheduleTimeout(final int opId, final Operation operation, final ResultCallback callback,
                                 final RetryPolicy policy) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Taking the entry settles the race with the reply. If the reply handler already
                // removed it, this task does nothing.
                PendingJob triple = takePendingJob(opId);
                if (triple != null) {
                    // A retry goes back through the pool with a new opId and shares this policy,
                    // so whatever state the policy keeps carries over between attempts.
                    if (triple.second.shouldRetry()) {
                        YLKLog.info3("", "Service Timeout! Operation will retry: " + operation.getClass().getSimpleName() + ",max=" + operation.getMax() + ",min=" + operation.getMin());
                        submitWithPolicy(operation, callback, policy);
                    } else {
                        YLKLog.error3("", "Service Timeout! Operation discard: " + operation.getClass().getSimpleName() + ",max=" + operation.getMax() + ",min=" + operation.getMin());
                        callback.onFailure(LaunchFailure.RequestTimeout, "Service Timeout: " + operation.getClass().getSimpleName());
                    }
                }
            }
        };
        // Runs on the main looper once the policy's timeout has passed after sendRequest.
        mainHandler.postDelayed(task, policy.getTimeout());
    }

    public void registerListener(ResponseListener listener) {
        // Several listeners may share one key, and registering the same listener twice stores it
        // twice.
        synchronized (broadcastListeners) {
            String key = broadcastKey(listener);
            YLKLog.info3("", "register broadcastID:" + key + "," + broadcastListeners.get(key));
            List<ResponseListener> list = broadcastListeners.get(key);
            if (list == null) {
                list = new ArrayList<ResponseListener>();
                broadcastListeners.put(key, list);
            }
            list.add(listener);
        }
    }

    /**
     * Removes one occurrence and drops the key once its list is empty. The assertion fails if
     * nothing is registered under the listener's key.
     */
    public void unregisterListener(ResponseListener listener) {
        synchronized (broadcastListeners) {
            String key = broadcastKey(listener);
            List<ResponseListener> list = broadcastListeners.get(broadcastKey(listener));
            Assert.assertTrue("", list != null);
            list.remove(listener);
            if (CommonUtils.isEmpty(list)) {
                broadcastListeners.remove(key);
            }
        }
    }

    private String broadcastKey(ResponseListener listener) {
        return String.format(Locale.getDefault(), "%d/%d/%d", listener.getType(), listener.getMax(), listener.getMin());
    }

    private String broadcastKeyOf(int uri, int max, int min) {
        // Uses the same format as broadcastKey, so a listener with type 100, max 2 and min 5
        // matches a broadcast with code 100, max 2 and min 5 through the key "100/2/5".
        return String.format(Locale.getDefault(), "%d/%d/%d", uri, max, min);
    }

    private void registerWatcher() {
        final ProtoWatcher watcher = new ServiceWatcher(this);
        YLKLog.info3("Service", "Service setupWatcher");
        IProtoMgr.instance().getSvc().addWatcher(watcher);

        // Removes the watcher from the service when the logger's cleanups are run.
        logger.addCleanup("revoke watcher", new Runnable() {
            @Override
            public void run() {
                IProtoMgr.instance().getSvc().removeWatcher(watcher);
            }
        });
    }

    /**
     * The list is copied under the lock and the listeners are called outside it, so a listener may
     * register or unregister during dispatch. Each listener gets a new ResponsePacket built from
     * the same bytes.
     */
    void dispatchBroadcast(int code, int max, int min, byte[] responseData) {
        List<ResponseListener> listeners;
        synchronized (broadcastListeners) {
            listeners = broadcastListeners.get(broadcastKeyOf(code, max, min));
            if (listeners == null) {
                return;
            }
            listeners = new ArrayList<ResponseListener>(listeners);
        }
        for (ResponseListener l : listeners) {
            ResponsePacket packet = new ResponsePacket(responseData);
            l.onPacket(packet);
        }
    }

    void handleJobResponse2(int opId, final int minorType, byte[] data) {
        final PendingJob triple = takePendingJob(opId);
        // A null entry means this opId already timed out, was already answered, or was never
        // recorded.
        if (triple == null) {
            YLKLog.error3("Service", "handleJobResponse() triple is nil: minorType=" + minorType);
            return;
        }

        final Operation operation = triple.first;
        final ResultCallback callback = triple.third;

        // For Jsonp operations, readText on the packet returns the remaining bytes decoded as
        // UTF-8.
        final ResponsePacket packet = Operation.PackType.Jsonp.equals(operation.getPackType()) ? new JsonpPacket(data) : new ResponsePacket(data);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // onSuccess runs only if onResponse returns normally. Any Throwable from
                // onResponse is turned into ResponseError.
                try {
                    operation.onResponse(minorType, packet);
                    callback.onSuccess();
                } catch (Throwable e) {
                    YLKLog.error3("Service", "Service processResponse exception: " + e);
                    callback.onFailure(LaunchFailure.ResponseError, "处理Service请求时发生了异常");
                }
            }
        };

        if (shouldRunInWork(operation)) {
            YLKLog.info3("Service", "Service shouldRunInWork max:" + operation.getMax() + ",min:" + operation.getMin());
            task.run();
        } else {
            // All other responses are handled later on the main thread through workRunner, not
            // inside this call.
            workRunner.post(task);
        }
    }

    // Responses for max 9701 / min 3 are handled on the calling thread instead of being posted
    private static boolean shouldRunInWork(Operation operation) {
        return operation != null && operation.getMax() == 9701 && operation.getMin() == 3;
    }

    private void sendRequest(int opId, Operation operation, RetryPolicy policyOrNull, ResultCallback callbackOrNull) {
        // The pending entry is stored before the packet is sent, so a reply that arrives quickly
        // can still find it.
        synchronized (pendingJobs) {
            pendingJobs.put(opId, new PendingJob(operation, policyOrNull, callbackOrNull));
        }
        ChannelInfo key = operation.getModelInfo();
        // Without channel info, both sids are sent as 0.
        long topSid = key != null ? key.topSid : 0L;
        long subSid = key != null ? key.subSid : 0L;

        ServiceRequest request = new ServiceRequest();
        operation.encode(request);

        byte[] data = null;
        // Type 10557 sends the encoded body unchanged. Every other type wraps the body with max,
        // min, subSid and the key from toJobKey, which parseRequestId turns back into the opId.
        // Example: opId 4321 is sent with the key "ylk4321".
        if (operation.getType() == 10557) {
            data = request.toBytes();
        } else {
            String seq = toJobKey(opId);
            data = ResponseDecoder.encode(operation.getMax(), operation.getMin(), subSid, seq, request.toBytes());
        }
        SvcRequest.DataRequest requestPacket = new SvcRequest.DataRequest(operation.getType(), topSid, subSid, data);

        IProtoMgr.instance().getSvc().sendPacket(requestPacket);
    }


    /**
     * encode fills the outgoing request and onResponse consumes the reply. getType selects the
     * packet type, and getMax and getMin appear in the wrapped header and in the logs.
     */
    public interface Operation extends OpCode {

        ChannelInfo getModelInfo();

        void encode(ServiceRequest request);

        void onResponse(int minorType, ResponsePacket response);

        PackType getPackType();

        enum PackType {
            Normal,
            Jsonp,
        }
    }

    /**
     * For jobs whose reply is matched by request id instead of the opId key; submitJob stores that
     * link in opIdMap.
     */
    public interface JobOperation extends Operation {
        /**
         * 计算请求id
         */
        int getRequestId();
    }

    /**
     * Receives packets that arrive without a job key and match its type, max and min.
     */
    public interface ResponseListener extends OpCode {
        void onPacket(ResponsePacket packet);
    }


    ExecutorService getExecutor() {
        if (executor == null) {
            // Three fixed threads with a queue of three. When the queue is full,
            // DiscardOldestPolicy drops the oldest queued launch task, and that task's callback is
            // never called.
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3), new NamedThreadFactory(""), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return executor;
    }

    private PendingJob takePendingJob(int opId) {
        // Lookup and removal happen in one locked step, so reply handling and the timeout can
        // never both take the same job.
        synchronized (pendingJobs) {
            if (pendingJobs.get(opId) == null) {
                return null;
            }
            PendingJob result = pendingJobs.get(opId);
            pendingJobs.remove(opId);
            return result;
        }
    }

    private String toJobKey(int opId) {
        return "ylk" + opId;
    }

    int parseRequestId(String jobKey) {
        // Reverses toJobKey by dropping the three-character prefix, so "ylk4321" gives 4321. A
        // non-numeric remainder throws NumberFormatException.
        String str = jobKey.substring(3);
        return Integer.parseInt(str);
    }


    private static int nextOpId() {
        return sequenceCounter.getAndAdd(1);
    }

    private static class InstanceHolder {
        private static final Service instance = new Service();
    }

    // state 2 is "Ready"
    public static boolean isServiceReady() {
        return svcState == 2;
    }

    interface OpCode {
        int getType();

        int getMax();

        int getMin();
    }

    public static class JsonpPacket extends ResponsePacket {
        public JsonpPacket(byte[] data) {
            super(data, 0, data.length);
        }

        @Override
        public String readText() {
            // Reads every remaining byte and leaves the buffer at its end. The catch exists only
            // for the checked exception, because Java always supports UTF-8.
            try {
                byte[] temp = new byte[buffer.remaining()];
                buffer.get(temp);

                return new String(temp, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new UnpackException();
            }
        }
    }

    private final int corePoolSize = 3;

    private final int maxPoolSize = 3;

    private static final class PendingJobMap extends SparseArray<PendingJob> {
    }

    /**
     * first is the operation, second the retry policy and third the callback, as read by
     * scheduleTimeout and handleJobResponse2.
     */
    private static final class PendingJob extends Triple<Operation, RetryPolicy, ResultCallback> {
        PendingJob(Operation a, RetryPolicy b, ResultCallback c) {
            super(a, b, c);
        }
    }


    /**
     * Threads are named with the prefix, "-thread-" and a counter starting at 1. Each one is
     * forced to non-daemon with priority 5, whatever the creating thread used.
     */
    static class NamedThreadFactory implements ThreadFactory {
        final AtomicInteger threadCounter = new AtomicInteger(1);
        final String namePrefix;

        NamedThreadFactory(String prefix) {
            this.namePrefix = prefix;
        }

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, this.namePrefix + "-thread-" + this.threadCounter.getAndIncrement());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }
}
