package com.yy.appmodel;

import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.app.appmodel.pojo.CommentItem;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * The older screens' short-video model (short-video model and manager).
 */
public class ShortVideoModel {

    /**
     * A video's comments, newest first, once the PK component's short-video service (100) answers; null when it cannot
     * (no service, or the request failed), which the comment list shows as no comments.
     */
    public Observable<List<CommentItem>> queryComments(final long videoId) {
        return Observable.create(new Action1<Emitter<List<CommentItem>>>() {
            @Override
            public void call(final Emitter<List<CommentItem>> emitter) {
                ShortVideoApi api = ComMgrImpl.getInstance().getComponentById(100, ShortVideoApi.class);
                if (api == null) {
                    emitter.onNext(null);
                    emitter.onCompleted();
                    return;
                }
                api.queryShortVideoComments(videoId, new ErrorAwareCallback<List<ShortVideoComment>>() {
                    @Override
                    public void onSuccess(List<ShortVideoComment> comments) {
                        List<CommentItem> items = new ArrayList<>();
                        for (ShortVideoComment comment : comments != null ? comments : new ArrayList<ShortVideoComment>()) {
                            CommentItem item = new CommentItem();
                            item.uid = comment.uid;
                            item.nickName = comment.nick;
                            item.avatarUrl = comment.headUrl;
                            item.content = comment.comment;
                            items.add(item);
                        }
                        emitter.onNext(items);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(int error, String errorInfo) {
                        emitter.onNext(null);
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
