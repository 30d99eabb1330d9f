package com.yy.a.appmodel;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.struct.im.UserPictureInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.sdk.TypeInfo;

import java.util.Collections;
import java.util.List;

class ImModel$3 extends ServiceHandler {
    final ImModel imModel;

    ImModel$3(ImModel imModel) {
        this.imModel = imModel;
    }

    @OnMessage(message=1400)
    public void onPicInfos(List picInfo) {
        // notifyMyInfoChanged fires once per matching entry, so two pictures of the current user
        // give two notifications.
        for (UserPictureInfo pic : (List<UserPictureInfo>) picInfo) {
            if (pic.uid == AccountModel.getInstance().getUid()) {
                this.imModel.notifyMyInfoChanged();
            }
        }
    }

    @OnMessage(message=3)
    public void onImIdAck(SparseIntArray arr) {
        // A null array is ignored. For each pair the cache is updated before the callback, so
        // listeners reading userCache see the new imid.
        if (arr != null) {
            int count = arr.size();
            for (int i = 0; i < count; i++) {
                int key = arr.keyAt(i);
                // Looking up by key gives the same value as valueAt(i), since the key came from
                // keyAt(i).
                int val = arr.get(key);
                this.imModel.userCache.putImid(key, val);
                Logger.debug(this, "key = % " + key + "//   value = %" + val);
                ((ImCallback.ImQueryUserImidAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserImidAckCallback.class)).onImQueryUserImidAck(Collections.singletonMap((long) key, (long) val));
            }
        }
    }

    @OnMessage(message=400)
    public void onMyUserInfo() {
        this.imModel.notifyMyInfoChanged();
    }

    @OnMessage(message=27)
    public void onUserDetail(TypeInfo.BuddyInfo uInfo) {
        ((ImCallback.ImQueryUserInfoAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoAckCallback.class)).onImQueryUserInfoAck(uInfo);
    }

    @OnMessage(message=1)
    public void onUserInfo(List userInfos) {
        // An empty list yields a single EmptyAck. Otherwise there is one callback per user.
        if (CollectionUtils.isEmpty(userInfos)) {
            ((ImCallback.ImQueryUserInfoEmptyAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoEmptyAckCallback.class)).onImQueryUserInfoEmptyAck();
        } else {
            for (TypeInfo.BuddyInfo uInfo : (List<TypeInfo.BuddyInfo>) userInfos) {
                ((ImCallback.ImQueryUserInfoAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoAckCallback.class)).onImQueryUserInfoAck(uInfo);
            }
        }
    }

    @OnMessage(message=2)
    public void onUserPortraitAck(SparseArray uportrait) {
        if (!CollectionUtils.isEmpty(uportrait)) {
            for (int i = 0; i < uportrait.size(); i++) {
                // Each value must be a Pair whose first is a String. Only that string is cached,
                // while listeners receive the whole array.
                Pair pair = (Pair)uportrait.valueAt(i);
                this.imModel.userCache.putPortrait(uportrait.keyAt(i), (String)pair.first);
            }
            ((ImCallback.ImUserPortraitAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUserPortraitAckCallback.class)).onImUserPortraitAck(uportrait);
        }
    }
}
