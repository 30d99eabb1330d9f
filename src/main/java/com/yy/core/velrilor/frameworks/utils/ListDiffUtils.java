/*
 * Compares the old and new lists held by a DiffCallback. It reports added items, then removed
 * items, then content-checked items, each through one of the callback's three methods.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.util.ArrayList;
import java.util.List;

public class ListDiffUtils {
    /**
     * Items match by equals, one to one. Each matched old entry is removed from the working copy,
     * so duplicates pair off and any leftovers count as removed. Example: old [A, B] and new [B,
     * C] give added [C] and removed [A], and B goes to changed only if isContentSame returns true.
     * The copies leave the caller's lists untouched, and the cost is old size times new size
     * comparisons.
     */
    public static <T extends ContentChecker> void diff(DiffCallback<T> cb) {
        List<T> oldCopied = new ArrayList<>(cb.oldItems);
        List<T> newCopied = new ArrayList<>(cb.newItems);

        List<T> changed = new ArrayList<>();
        List<T> added = new ArrayList<>();
        for (T newEntry : newCopied) {
            // Add
            boolean newAdded = true;
            for (T oldEntry : oldCopied) {
                if (oldEntry.equals(newEntry)) {
                    if (oldEntry.isContentSame(newEntry)) {
                        changed.add(newEntry);
                    }
                    // Removing during the for-each loop works here only because the loop breaks
                    // right after.
                    oldCopied.remove(oldEntry);
                    newAdded = false;
                    break;
                }
            }
            if (newAdded) {
                added.add(newEntry);
            }
        }
        cb.onInserted(added);
        cb.onRemoved(oldCopied);
        cb.onChanged(changed);
    }

    public interface ContentChecker<T> {
        boolean isContentSame(T newObject);
    }

    /**
     * The default callbacks do nothing, and subclasses override the ones they need. diff reads the
     * two list fields directly.
     */
    public static class DiffCallback<T> {
        List<T> oldItems;
        List<T> newItems;

        public DiffCallback(List<T> oldItems, List<T> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        public void onInserted(List<T> added) {

        }

        public void onRemoved(List<T> removed) {

        }

        public void onChanged(List<T> changed) {

        }
    }
}
