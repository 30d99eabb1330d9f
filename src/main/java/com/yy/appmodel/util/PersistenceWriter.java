/*
 * Runnable that PersistenceHolder.persist posts to its handler. It wraps the holder's current
 * value in a PersistedData stamped with the current date and serializes it to owner.fileName
 * inside the app's private directory owner.directoryName, replacing any earlier file. Errors are
 * logged, not thrown.
 */
package com.yy.appmodel.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Data writer in persistence
 */
class PersistenceWriter implements Runnable {
    final PersistenceHolder owner;

    PersistenceWriter(PersistenceHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PersistenceHolder.PersistedData container = new PersistenceHolder.PersistedData();
        // owner.value is read when the task runs, so changes made after persist() but before this
        // runs are included.
        container.value = owner.value;

        File dirPath = owner.application.getDir(owner.directoryName, Context.MODE_PRIVATE);
        File savePath = new File(dirPath, owner.fileName);

        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(savePath));
        } catch (IOException e) {
            Logger2.error(this, "IOException %s", e);
            // If the file cannot be opened, there is no stream to close, so the task returns
            // early.
            return;
        }
        try {
            oos.writeObject(container);
            Logger2.debug(this, "PersistenceData Map write success: %s", container.value);
        } catch (Exception e) {
            // Catching Exception also covers a value that is not Serializable.
            Logger2.error(this, "%s", e);
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
                Logger2.error(this, "IOException %s", e);
            }
        }
    }
}
