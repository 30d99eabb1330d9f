package com.yy.a.velrilor.basesdk.pk.shortvideo;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import java.util.List;

/**
 * Short videos of the PK component: punish videos, details and comments.
 */
public interface ShortVideoApi extends Component {
    void queryPunishVideos(SimpleCallback<ShortVideoResult> callback);
    void queryShortVideoDetail(long shortVideoId, ErrorAwareCallback<ShortVideoDetail> callback);
    void queryShortVideoComments(long shortVideoId, ErrorAwareCallback<List<ShortVideoComment>> callback);
    void sendComment(long shortVideoId, String content, String account);
    void sendComment(long shortVideoId, String content, String account, ErrorAwareCallback<ShortVideoComment> callback);
}
