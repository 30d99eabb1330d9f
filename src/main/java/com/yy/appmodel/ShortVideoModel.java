package com.yy.appmodel;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ShortVideoCallback;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.app.appmodel.pojo.CommentItem;
import com.yy.app.appmodel.pojo.ShortVideo;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * The older screens' short-video model (short-video model and manager).
 */
public class ShortVideoModel {
    /** The video last asked for by loadVideo: the one new comments go to. */
    private long currentVideoId;

    private static ShortVideoApi api() {
        return ComMgrImpl.getInstance().getComponentById(100, ShortVideoApi.class);
    }

    /**
     * A video's detail from the PK component's short-video service (100) as a ShortVideo (its m3u8 stream to play,
     * its title and cover to share); the service's refusal, or no service, as the error.
     */
    public Observable<ShortVideo> loadVideo(final long videoId) {
        currentVideoId = videoId;
        return Observable.create(new Action1<Emitter<ShortVideo>>() {
            @Override
            public void call(final Emitter<ShortVideo> emitter) {
                ShortVideoApi api = api();
                if (api == null) {
                    emitter.onError(new IllegalStateException("no short-video service"));
                    return;
                }
                api.queryShortVideoDetail(videoId, new ErrorAwareCallback<ShortVideoDetail>() {
                    @Override
                    public void onSuccess(ShortVideoDetail detail) {
                        ShortVideo video = new ShortVideo();
                        video.id = videoId;
                        video.uid = detail.uid;
                        video.sid = detail.sid;
                        video.nickName = detail.nick;
                        video.avatarUrl = detail.headUrl;
                        video.title = detail.title;
                        video.videoUrl = detail.m3u8;
                        video.shareTitle = detail.title;
                        video.shareImageUrl = detail.coverUrl;
                        emitter.onNext(video);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(int error, String errorInfo) {
                        emitter.onError(new IllegalStateException(error + " " + errorInfo));
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Sends a comment on the loaded video under the user's nick; tells ShortVideoComment observers the text and the
     * video id when the service keeps it, else that it failed.
     */
    public void addComment(final String text) {
        final ShortVideoCallback.ShortVideoComment observers =
                CallbackRegistry.INSTANCE.getCallback(ShortVideoCallback.ShortVideoComment.class);
        ShortVideoApi api = api();
        if (api == null) {
            observers.onAddCommentFailed();
            return;
        }
        final long videoId = currentVideoId;
        api.sendComment(videoId, text, SelfInfoModel.nickName(), new ErrorAwareCallback<ShortVideoComment>() {
            @Override
            public void onSuccess(ShortVideoComment comment) {
                observers.onAddCommentSuccess(text, String.valueOf(videoId));
            }

            @Override
            public void onError(int error, String errorInfo) {
                observers.onAddCommentFailed();
            }
        });
    }

    /**
     * A video's comments, newest first, once the PK component's short-video service (100) answers; null when it cannot
     * (no service, or the request failed), which the comment list shows as no comments.
     */
    public Observable<List<CommentItem>> queryComments(final long videoId) {
        return Observable.create(new Action1<Emitter<List<CommentItem>>>() {
            @Override
            public void call(final Emitter<List<CommentItem>> emitter) {
                ShortVideoApi api = api();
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
