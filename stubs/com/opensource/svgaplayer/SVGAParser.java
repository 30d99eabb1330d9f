// Stand-in for the SVGA player's file reader (com.opensource.svgaplayer.SVGAParser): reads the whole
// file (from the app's assets, a URL or a stream) on a background thread and answers on the main
// thread with an SVGAVideoEntity, or onError when it cannot be read. It does not decode the frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Reads the asset of that name. */
    public void parse(final String assetsName, ParseCompletion callback) {
        read(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetsName);
            }
        }, true, callback);
    }

    public void parse(final URL url, ParseCompletion callback) {
        read(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, true, callback);
    }

    public void parse(final InputStream inputStream, String cacheKey, ParseCompletion callback,
                      boolean closeInputStream) {
        read(new Source() {
            @Override
            public InputStream open() {
                return inputStream;
            }
        }, closeInputStream, callback);
    }

    private void read(final Source source, final boolean close, final ParseCompletion callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                InputStream in = null;
                try {
                    in = source.open();
                    long size = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        size += n;
                    }
                    entity = new SVGAVideoEntity(size);
                } catch (IOException e) {
                    Log.w("SVGAParser", "cannot read animation: " + e);
                } finally {
                    if (close && in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                            // already read or failed
                        }
                    }
                }
                final SVGAVideoEntity result = entity;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }
}
