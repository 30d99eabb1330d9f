package com.duowan.mobile.im.im;

import com.duowan.mobile.utils.FileNameUtil;
import com.yy.a.velrilor.frameworks.utils.network.Callback;
import com.yy.a.velrilor.frameworks.utils.network.NetworkManager;
import com.yy.a.velrilor.im.uploadMedia.media.Md5Utils;
import com.yy.a.velrilor.im.uploadMedia.media.UrlGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older IM's rich message uploads: a message's files go up one after another through the app's
 * media upload (as the chat service uploads images and voices); each answer reaches the handler as
 * message 508 (success, url, path). A file that fails is sent again up to RETRIES times, then its
 * message fails (UploadResultNotifier); when all its files are up the listener gets their URLs.
 */
public class UploadRichMessageManager {

    static final int RETRIES = 2;

    public interface Listener {
        void onRichMessageUploaded(Object payload, Map<String, String> urls);
    }

    /** One file to send. */
    static final class UploadRequest {
        final String path;
        final UrlGenerator.MediaType type;

        UploadRequest(String path, UrlGenerator.MediaType type) {
            this.path = path;
            this.type = type;
        }
    }

    /** Sends a file as the signed-in user; the answer goes to the handler. */
    final class Uploader {
        void enqueue(final UploadRequest request) {
            String url = UrlGenerator.getUploadUrl(request.path, request.type);
            if (url == null) {
                answer(false, null, request.path);
                return;
            }
            String name = Md5Utils.md5OfPath(request.path) + FileNameUtil.getExtension(request.path);
            NetworkManager.getInstance().uploadScreenshot(uid, request.path, name, url, new Callback<String>() {
                @Override
                public void onSuccess(String fileUrl) {
                    answer(true, fileUrl, request.path);
                }

                @Override
                public void onFailure(String message) {
                    answer(false, null, request.path);
                }
            });
        }

        private void answer(boolean success, String url, String path) {
            handler.sendMessage(handler.obtainMessage(508, new Object[]{success, url, path}));
        }
    }

    /** A message's files, sent in order; request is the one going up. */
    final class UploadTask {
        private final Object payload;
        private final List<String> paths;
        private final UrlGenerator.MediaType type;
        private final Map<String, String> urls = new LinkedHashMap<>();
        private int retriesLeft = RETRIES;
        UploadRequest request;

        UploadTask(Object payload, List<String> paths, UrlGenerator.MediaType type) {
            this.payload = payload;
            this.paths = new ArrayList<>(paths);
            this.type = type;
        }

        void start() {
            for (String path : paths) {
                pendingTasks.put(path, this);
            }
            request = new UploadRequest(paths.get(0), type);
            uploader.enqueue(request);
        }

        /** Keeps the file's URL and sends the next file; after the last the listener is told. */
        void onUploadSucceeded(String path, String url) {
            pendingTasks.remove(path);
            urls.put(path, url);
            if (urls.size() < paths.size()) {
                retriesLeft = RETRIES;
                request = new UploadRequest(paths.get(urls.size()), type);
                uploader.enqueue(request);
            } else {
                listener.onRichMessageUploaded(payload, urls);
            }
        }

        int remainingRetries(String path) {
            return path.equals(request.path) ? retriesLeft : 0;
        }

        void prepareRetry() {
            retriesLeft--;
        }

        /** The message fails: none of its files is waited for any more. */
        void markFailed(String path) {
            for (String p : paths) {
                pendingTasks.remove(p);
            }
        }

        Object getPayload(String path) {
            return payload;
        }
    }

    final Map<String, UploadTask> pendingTasks = new ConcurrentHashMap<>();
    final Uploader uploader = new Uploader();
    private final UploadRichMessageManagerHandler handler = new UploadRichMessageManagerHandler(this);
    private final long uid;
    private final Listener listener;

    public UploadRichMessageManager(long uid, Listener listener) {
        this.uid = uid;
        this.listener = listener;
    }

    /** Sends the message's files (of one media type); payload is the message, handed back with the URLs. */
    public void upload(Object payload, List<String> paths, UrlGenerator.MediaType type) {
        if (!paths.isEmpty()) {
            new UploadTask(payload, paths, type).start();
        }
    }
}
