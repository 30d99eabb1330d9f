package com.yy.a.velrilor.util;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.im.model.PortraitInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Uploads a user's pictures to the portrait host (as the personal component uploads the portrait:
 * the uid, the cookie and the file as "screenshot"); each answer goes to its handler (PhotoHttpUtil$1),
 * which stores the picture where the listener wants it and tells the listener.
 */
public class PhotoHttpUtil {
    static final String UPLOAD_URL = "https://uphdlogos.example/hdlogo";

    /** Where an uploaded picture is kept, and how its upload ended. */
    public interface ResultListener {
        /** The path picture picId of uid is kept at; null keeps it where it was uploaded from. */
        String getStorePathOf(int uid, int picId);

        void onSuccess(int uid, int picId, String path);

        void onFailed(int code, int uid, int picId);
    }

    final Set<PortraitInfo> pendingUploads = new HashSet<>();
    final Map<PortraitInfo, Integer> picIds = new HashMap<>();
    final int uid;
    final ResultListener resultListener;
    private final PhotoHttpUtil$1 handler = new PhotoHttpUtil$1(this);

    public PhotoHttpUtil(int uid, ResultListener resultListener) {
        this.uid = uid;
        this.resultListener = resultListener;
    }

    /** Uploads the picture at localPath as picture picId; the listener hears how it ended. */
    public void upload(int picId, String localPath, String cookie) {
        PortraitInfo portrait = new PortraitInfo(localPath);
        pendingUploads.add(portrait);
        picIds.put(portrait, picId);
        Map<String, String> fields = new HashMap<>();
        fields.put("uid", String.valueOf(uid));
        fields.put("cookie", cookie);
        HttpClient.submitForm(UPLOAD_URL, fields, "screenshot", new File(localPath), portrait, handler);
    }
}
