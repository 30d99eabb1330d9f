package com.yy.a.appmodel;

import android.util.SparseArray;

import com.duowan.mobile.service.MessageDispatcher;

import java.util.List;

/**
 * The VIP levels of the users of a sub-channel (from the channel's VIP list) and of the signed-in
 * user's IM contacts (from the IM VIP list), as the services send them.
 */
public class VipModel {

    /** A user's VIP grade and type. */
    public static class UserVip {
        public final int uid;
        public final int grade;
        public final int type;

        UserVip(int uid, int grade, int type) {
            this.uid = uid;
            this.grade = grade;
            this.type = type;
        }
    }

    /** The VIP lists by key: a sub-channel's id, or the uid whose IM contacts they are. */
    static class VipCache {
        private final SparseArray<List<UserVip>> vips = new SparseArray<>();

        synchronized void updateSessionVips(int subSid, List<UserVip> list) {
            vips.put(subSid, list);
        }

        synchronized void updateImVips(int uid, List<UserVip> list) {
            vips.put(uid, list);
        }

        synchronized List<UserVip> get(int key) {
            return vips.get(key);
        }
    }

    final VipCache sessionVipCache = new VipCache();
    final VipCache imVipCache = new VipCache();

    VipModel() {
        MessageDispatcher.register(new VipModel$1(this));
        MessageDispatcher.register(new VipModel$2(this));
    }

    /** The VIP users of a sub-channel, null before its list came. */
    public List<UserVip> getSessionVips(int subSid) {
        return sessionVipCache.get(subSid);
    }
}
