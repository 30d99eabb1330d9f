package com.yy.a.appmodel;

import com.yy.a.appmodel.http.Http;

/** The sub-channel's notice as the notice server answers it: kept in the session, then the screens re-read it. */
class NoticeCallback implements Http.Callback {
    private final ChannelModel$2 receiver;

    NoticeCallback(ChannelModel$2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(int code, String url, String content) {
        if (code == 200 && content != null) {
            receiver.this$0.session.setNotice(content);
            receiver.this$0.refreshSession();
        }
    }
}
