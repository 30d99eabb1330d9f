package com.norletix.video;

import com.duowan.mobile.utils.MediaLog;

/**
 * Statistics the media glue keeps about the engine.
 */
public class MediaStats {

    /**
     * Tracks how far the engine got: libraries loaded, login to the media link, session prepared.
     * Each load report logs the result code (0 success, group base plus load code on failure)
     * together with the current flags.
     */
    public static class LoadStatusReporter {
        private final MediaVideoImp engine;
        private boolean loaded;
        private boolean loggedIn;
        private boolean prepared;
        private int loadError = -1;

        public LoadStatusReporter(MediaVideoImp engine) {
            this.engine = engine;
        }

        public synchronized void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public synchronized void setLoginResult(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public synchronized void setPrepared(boolean prepared) {
            this.prepared = prepared;
        }

        public synchronized void reportLoadError(int code) {
            loadError = code;
            MediaLog.info(this, "[stat] load result %d, loaded %b, login %b, prepared %b, engine %s",
                    code, loaded, loggedIn, prepared, engine);
        }
    }
}
