package com.yy.a.appmodel;

import com.yy.a.appmodel.http.Http;

/** The sub-channel's notice as the notice server answers it: kept in the session, then the screens re-read it. */
class NoticeCallback implements Http.Callback {
    private final ChannelModel.SessionReceiver receiver;

    NoticeCallback(ChannelModel.SessionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(int code, String url, String content) {
        if (code == 200 && content != null) {
            receiver.model.session.setNotice(content);
            receiver.model.refreshSession();
        }
    }
}
