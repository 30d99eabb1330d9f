/*
 * Holds one value and notifies registered observers when setValue replaces it with a different
 * reference. Each observer joins a flat list that receives notifications and also the list of its
 * group, or a shared no-group list. removeGroup drops a whole group from both. Callbacks run
 * through the observer's RunnablePoster: either inline on the caller's thread or on the Android
 * main thread through a main-looper Handler. saveValue changes the value without telling anyone.
 */
package com.yy.yylivekit.observable;

import android.os.Handler;
import android.os.Looper;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.thread.RunnablePoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservableValue<ValueType> {
    /**
     * Runs each callback inline on the calling thread, before post returns.
     */
    private static RunnablePoster directExecutor = new RunnablePoster() {
        @Override
        public void post(Runnable runnable) {
            runnable.run();
        }
    };

    /**
     * Runs inline when already on the main thread, otherwise queues on the main looper, so a
     * caller on another thread returns before the callback runs.
     */
    private static RunnablePoster mainExecutor = new RunnablePoster() {
        @Override
        public void post(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                // handler is initialized during class setup and is only read when post is called.
                handler.post(runnable);
            }
        }
    };

    private static Handler handler = new Handler(Looper.getMainLooper());

    private Map<Object, List<Observer2<ValueType>>> groups = new HashMap<>();
    /**
     * Every registered observer in registration order; notifications iterate this list, not the
     * group lists.
     */
    private List<Observer2<ValueType>> observers = new ArrayList<>();

    private ValueType value;

    public ObservableValue(ValueType value) {
        this.value = value;
    }

    public ValueType getValue() {
        return value;
    }

    public void setValue(final ValueType newValue) {
        // Compares references with ==, so an equal but distinct object still notifies, and only
        // the very same instance is skipped.
        if (newValue == value) {
            YLKLog.debug("ObservableValue", "set() called with: oldValue = [" + value + "]" + newValue + "[" + newValue + "]");
            return;
        }

        // Snapshot so observers added or removed during callbacks do not change this round's
        // recipients.
        List<Observer2<ValueType>> observers = new ArrayList<>(this.observers);

        final ValueType oldValue = this.value;
        // First pass: onChanged. With the direct executor every onChanged runs before the field
        // changes, so getValue inside it still returns the old value.
        for (final Observer2<ValueType> observer : observers) {
            observer.executor.post(new Runnable() {
                @Override
                public void run() {
                    observer.onChanged(oldValue, newValue);
                }
            });
        }

        // The field changes between the two passes; queued main-thread callbacks run later and see
        // the new value.
        this.value = newValue;
        // Second pass: onChangedInitial with initial false. On the main handler all onChanged
        // tasks are queued ahead of these.
        for (final Observer2<ValueType> observer : observers) {
            observer.executor.post(new Runnable() {
                @Override
                public void run() {
                    observer.onChangedInitial(false, oldValue, newValue);
                }
            });
        }
    }

    /**
     * Same reference check as setValue, but stores the value without any callbacks.
     */
    public void saveValue(final ValueType newValue) {
        if (newValue == value) {
            YLKLog.info("ObservableValue", "onlySave() called with: oldValue = [" + value + "]" + newValue + "[" + newValue + "]");
            return;
        }
        this.value = newValue;
    }

    /**
     * Observers registered with a null group; removeGroup(null) finds no entry in groups, so these
     * stay registered.
     */
    private List<Observer2<ValueType>> nullGroup = new ArrayList<>();

    /**
     * 添加一个观察者
     *
     * @param group               观察者所属的group
     * @param callImmediatelyItem 是否需要立即回调当前值
     * @param executor            执行回调的方式
     * @param observer            要添加的观察者
     */
    public void observe(Object group, boolean callImmediatelyItem, RunnablePoster executor, final Observer2<ValueType> observer) {
        // A null executor falls back to running callbacks inline.
        observer.executor = executor == null ? directExecutor : executor;

        List<Observer2<ValueType>> gs;
        if (group == null) {
            // 添加到没有group的列表
            gs = nullGroup;
        } else {
            // 添加到相同group的列表
            gs = groups.get(group);
            if (gs == null) {
                gs = new ArrayList<>();
                groups.put(group, gs);
            }
        }

        // Registering the same observer twice adds it twice to the lists and overwrites its
        // executor and group.
        observer.group = gs;
        gs.add(observer);
        observers.add(observer);
        // 该选项为true时，订阅后立即回调当前值
        if (callImmediatelyItem) {
            // The initial call passes the current value as both old and new; it reads the field
            // when the task runs, so a main-thread post sees any value set in between.
            observer.executor.post(new Runnable() {
                @Override
                public void run() {
                    observer.onChangedInitial(true, value, value);
                }
            });
        }
    }

    public void observe(Object group, boolean callImmediatelyItem, Observer2<ValueType> observer) {
        observe(group, callImmediatelyItem, directExecutor, observer);
    }

    public void observeOnMain(Object group, boolean callImmediatelyItem, Observer2<ValueType> observer) {
        observe(group, callImmediatelyItem, mainExecutor, observer);
    }

    /**
     * 移除一个group中的所有观察者
     */
    public void removeGroup(Object group) {
        // An unknown group is a no-op.
        List<Observer2<ValueType>> gs = groups.get(group);
        if (gs == null) {
            return;
        }

        // removeAll drops every entry equal to a member of the group from the notification list,
        // so a twice-added observer is fully removed.
        observers.removeAll(gs);
        gs.clear();
        groups.remove(group);
    }

    @Override
    public String toString() {
        return "ObservableValue{" +
                "groups=" + groups +
                ", observers=" + observers +
                ", value=" + value +
                ", nullGroup=" + nullGroup +
                '}';
    }

    /**
     * Base observer with no-op callbacks; subclasses override either. observe sets its group list
     * and executor.
     */
    public static abstract class Observer2<InnerType> {
        private List<Observer2<InnerType>> group;
        private RunnablePoster executor;

        /**
         * Called during setValue before the stored value is replaced.
         */
        public void onChanged(InnerType oldValue, InnerType newValue) {

        }

        /**
         * Called after the value is replaced with initial false, or on subscription with initial
         * true and the current value passed twice.
         */
        public void onChangedInitial(boolean initial, InnerType oldValue, InnerType newValue) {

        }
    }
}
