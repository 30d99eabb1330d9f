package com.yy.appmodel.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Reads a PersistenceHolder's value back from the file PersistenceWriter saves it in, when the
 * saved value is of the holder's class. With nothing read, the callback gives the holder its first
 * value.
 */
class PairFormatter implements Runnable {
    final PersistenceHolder owner;
    final String fileName;
    final Class cls;
    final PersistenceHolder.PersistenceCallback callback;

    PairFormatter(PersistenceHolder owner, String fileName, Class cls,
                  PersistenceHolder.PersistenceCallback callback) {
        this.owner = owner;
        this.fileName = fileName;
        this.cls = cls;
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = new File(owner.application.getDir(owner.directoryName, Context.MODE_PRIVATE), fileName);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Object saved = in.readObject();
                if (saved instanceof PersistenceHolder.PersistedData
                        && cls.isInstance(((PersistenceHolder.PersistedData) saved).value)) {
                    owner.value = ((PersistenceHolder.PersistedData) saved).value;
                }
            } catch (Exception e) {
                Logger2.error(this, "read %s failed: %s", fileName, e);
            }
        }
        if (owner.value == null && callback != null) {
            callback.onPersistence(owner);
        }
    }
}
