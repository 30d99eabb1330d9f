package com.yy.a.appmodel.im.helper;

import android.os.Looper;

import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;

class SysMsgHelper$1 extends MessageHandler {
    final SysMsgHelper helper;

    /**
     * Messages are handled on the thread of the given looper.
     */
    SysMsgHelper$1(SysMsgHelper helper, Looper looper) {
        super(looper);
        this.helper = helper;
    }

    @MessageBinding.OnMessage(message = 1)
    public void onUserInfo(List userInfos) {
        // A null or empty list does nothing.
        if (!CollectionUtils.isEmpty((Collection) userInfos)) {
            for (UserInfo userInfo : (List<UserInfo>) userInfos) {
                SysMsgHelper helper = this.helper;
                int uid = userInfo.uid;
                // The message waiting for this uid is taken out of pendingMessages and handed on.
                // A uid with nothing pending hands on null.
                SysMsgHelper.access$2700(helper, (SystemMessage) this.helper.pendingMessages.remove(Integer.valueOf(userInfo.uid)));
            }
        }
    }
}
