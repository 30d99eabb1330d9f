package com.yy.app.velrilor.basesdk.event;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.mobile.MessageHandler;
import com.bratevik.base.ProtoWatchable;
import com.bratevik.outlet.SessionApi;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Events are keyed by their BaseParam subclass; send accepts either request type with a handler
 * for failures.
 */
public interface EventBus extends Component {

    /**
     * 事件订阅
     *
     * @param eventClass 事件对应的class对象
     * @param onNext     事件触发时的回调
     * @return 返回用于取消订阅的单元对象, 如不需要取消订阅, 可忽略返回值
     */
    <T extends BaseParam> Disposable subscribe(Class<T> eventClass, Consumer<? super T> onNext);

    /**
     * 事件订阅
     *
     * @param eventClass 事件对应的class对象
     * @param onNext     事件触发时的回调
     * @param sticky     是否接收粘性事件
     * @return 返回用于取消订阅的单元对象, 如不需要取消订阅, 可忽略返回值
     */
    <T extends BaseParam> Disposable subscribe(Class<T> eventClass, Consumer<? super T> onNext, boolean sticky);

    /**
     * 取消订阅
     *
     * @param disposable 订阅事件返回的单元对象
     */
    void unsubscribe(Disposable disposable);

    /**
     * 取消订阅
     *
     * @param disposables 订阅事件返回的单元对象集合
     */
    void unsubscribe(Disposable[] disposables);

    <T extends BaseParam> Observable<T> observe(Class<T> eventClass);

    /**
     * 发送数据
     *
     * @param data      要发送的数据
     * @param exception 发生异常时的回调
     */
    void send(ProtoWatchable data, MessageHandler exception);

    /**
     * 发送数据
     *
     * @param data      要发送的数据
     * @param exception 发生异常时的回调
     */
    void send(SessionApi data, MessageHandler exception);

}
