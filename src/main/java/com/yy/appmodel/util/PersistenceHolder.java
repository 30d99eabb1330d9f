package com.yy.appmodel.util;

import android.app.Application;
import android.os.Handler;

import java.io.Serializable;
import java.util.Date;

/**
 * PersistenceHolder is a wrapper of java serialization to make it easier to save arbitrary
 * object to the file system of the application.
 *
 * <h4>Usage:</h4>
 * <pre>
 * // at first, build persistence object with its handler, callback and file name
 * Map map = new HashMap();
 * PersistenceHolder<Map> holder = new PersistenceHolder<Map>(application, handler, new PersistenceHolder.PersistenceCallback() {
 *      public void onPersistence(PersistenceHolder holder) {
 *          holder.setValue(map);
 *      }
 * }, "map-cache-file", Map.class);
 *
 * // when you change entries in the map, you need to call persist to force map object to store in file system
 * map.put("some", "thing");
 * holder.persist();
 *
 * // the persist operation is posted to the handler.
 * </pre>
 */
public class PersistenceHolder<T> {

    /**
     * Instance of android application, used to get the data directory of your application.
     */
    Application application;

    /**
     * Hold all entries and changes of object.
     */
    T value;

    /**
     * Name of the directory the file is saved in.
     */
    String directoryName = "persistence";

    /**
     * Name of the file the value is saved in.
     */
    String fileName;

    /**
     * Execute IO operation in background worker thread of those handler
     */
    private Handler handler;

    /**
     * Construct function
     *
     * @param app      Instance of android application
     * @param saveName Name of the file saved
     */
    public PersistenceHolder(Application app, Handler handler, final PersistenceCallback callback, String saveName, Class cls) {
        this.application = app;
        this.handler = handler;
        this.fileName = saveName;

        handler.post(new PairFormatter(this, saveName, cls, callback));
    }

    /**
     * Get the held object
     *
     * @return held object
     */
    public T getValue() {
        return value;
    }

    /**
     * Set the held object
     *
     * @param value held object
     */
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Store the held object in the file system on the handler's thread
     */
    public void persist() {
        handler.post(new PersistenceWriter(this));
    }

    /**
     * A wraper class for the saved object and the date it was created.
     *
     * @param <T>
     */
    public static class PersistedData<T> implements Serializable {
        /**
         * Saved object
         */
        public T value;

        /**
         * Date this container was created
         */
        public Date savedAt = new Date();
    }

    /**
     * PersistenceCallback
     */
    public static interface PersistenceCallback {
        /**
         * Callback method.
         *
         * @param holder Instance of Persistence
         */
        void onPersistence(PersistenceHolder holder);
    }

}
