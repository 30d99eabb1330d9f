package com.yy.a.velrilor.pk.shortvideo;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.basesdk.pk.shortvideo.PunishVideo;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoResult;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The PK component's short videos, over the app's HTTP client at the app config's server: the punish
 * videos, a video's detail and comments, a new comment. Answers come on the main thread; a
 * non-zero code or a failed request goes to the callback's error side with the server's message.
 */
public class ShortVideoService implements ShortVideoApi, ComponentProvider {
    private static final int REQUEST_FAILED = -1;
    private final ComponentRegistry pkService;
    private ShortVideoHttpApi api;

    public ShortVideoService(ComponentRegistry pkService) {
        this.pkService = pkService;
    }

    @Override
    public <T extends Component> T getComponent(Class<T> cls) {
        return cls.isInstance(this) ? cls.cast(this) : pkService.getComponent(cls);
    }

    @Override
    public <T extends Component> T provide(Class<T> cls) {
        return cls.isInstance(this) ? cls.cast(this) : null;
    }

    /** Built on first use from the app config's server; null while there is no app config. */
    private ShortVideoHttpApi api() {
        if (api == null) {
            AppConfig config = pkService.getHost().getComponentById(0, AppConfig.class);
            if (config != null) {
                api = HttpManager.createService(config.getServerUrl()).create(ShortVideoHttpApi.class);
            }
        }
        return api;
    }

    /** Runs request, handing the data of a code-0 answer to success and anything else to failure. */
    private <T> void call(Observable<HttpResponse<T>> request, final Consumer<T> success,
                          final ErrorAwareCallback<?> failure) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<T>>() {
                    @Override
                    public void accept(HttpResponse<T> response) throws Exception {
                        if (response.getCode() == 0) {
                            success.accept(response.getData());
                        } else {
                            failure.onError(response.getCode(), response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        failure.onError(REQUEST_FAILED, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    private static void noConfig(ErrorAwareCallback<?> callback) {
        callback.onError(REQUEST_FAILED, "no server config");
    }

    @Override
    public void queryPunishVideos(final SimpleCallback<ShortVideoResult> callback) {
        ErrorAwareCallback<Object> failure = new ErrorAwareCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int error, String errorInfo) {
                callback.onFailure(errorInfo);
            }
        };
        if (api() == null) {
            noConfig(failure);
            return;
        }
        call(api.getPunishVideos(), new Consumer<List<PunishVideo>>() {
            @Override
            public void accept(List<PunishVideo> videos) {
                callback.onSuccess(new ShortVideoResult());
            }
        }, failure);
    }

    @Override
    public void queryShortVideoDetail(long shortVideoId, final ErrorAwareCallback<ShortVideoDetail> callback) {
        if (api() == null) {
            noConfig(callback);
            return;
        }
        call(api.getDetail(shortVideoId), new Consumer<ShortVideoDetail>() {
            @Override
            public void accept(ShortVideoDetail detail) {
                callback.onSuccess(detail);
            }
        }, callback);
    }

    @Override
    public void queryShortVideoComments(long shortVideoId, final ErrorAwareCallback<List<ShortVideoComment>> callback) {
        if (api() == null) {
            noConfig(callback);
            return;
        }
        call(api.getComments(shortVideoId), new Consumer<List<ShortVideoComment>>() {
            @Override
            public void accept(List<ShortVideoComment> comments) {
                callback.onSuccess(comments);
            }
        }, callback);
    }

    /** The caller adds its comment to its own list; a refused one is only logged. */
    @Override
    public void sendComment(long shortVideoId, String content, String account) {
        sendComment(shortVideoId, content, account, new ErrorAwareCallback<ShortVideoComment>() {
            @Override
            public void onSuccess(ShortVideoComment comment) {
                Logger.info("ShortVideoService", "comment added to %d", comment == null ? 0 : comment.uid);
            }

            @Override
            public void onError(int error, String errorInfo) {
                Logger.error("ShortVideoService", "comment refused %d %s", error, errorInfo);
            }
        });
    }

    /** The added comment as the server keeps it, or the refusal, goes to callback. */
    @Override
    public void sendComment(long shortVideoId, String content, String account,
                            final ErrorAwareCallback<ShortVideoComment> callback) {
        if (api() == null) {
            noConfig(callback);
            return;
        }
        call(api.addComment(shortVideoId, content, account), new Consumer<ShortVideoComment>() {
            @Override
            public void accept(ShortVideoComment comment) {
                callback.onSuccess(comment);
            }
        }, callback);
    }
}
