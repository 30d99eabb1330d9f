package com.yy.a.appmodel.im.helper;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.sdk.TypeInfo;

/** The system messages of the friend assistant, each with the buddy or forum it is about. */
public class ImSysHelper {

    /** A system message and the buddy or the forum it is about. */
    public static class SysMessageEntry {
        public final SystemMessage message;
        public TypeInfo.BuddyInfo buddy;
        public ForumInfo forum;

        public SysMessageEntry(SystemMessage message) {
            this.message = message;
        }
    }

    /** The main thread's handler, for delayed work of the screens. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
