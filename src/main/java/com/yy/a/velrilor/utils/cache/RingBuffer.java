/*
 * A fixed-capacity circular queue over a list of slots. head marks the oldest element, tail the
 * next write slot, and size the count, and all of them change only under the object's lock. offer
 * rejects an item when the buffer is full, addOverwrite drops the oldest to make room, poll
 * removes from head, and getAt and copyTo read oldest first.
 */
package com.yy.a.velrilor.utils.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RingBuffer<T> {

    /**
     * Any given items are appended as slots, but setCapacity then resets the indices and nulls
     * every slot, so the buffer starts empty either way.
     */
    public RingBuffer(List<T> items, int capacity) {
        if(items != null){
            this.items.addAll(items);
        } else {
            for(int i = 0;i<capacity;i++){
                this.items.add(null);
            }
        }
        setCapacity(capacity);
    }

    public T getAt(int logicalIndex) {
        int physicalIndex = toPhysicalIndex(logicalIndex);
        return physicalIndex == -1 ? null : items.get(physicalIndex);
    }

    public synchronized int toPhysicalIndex(int logicalIndex) {
        // Offsets from head with wraparound: with capacity 4 and head 3, logical 2 maps to (3 + 2)
        // % 4 = 1. An index at or beyond size gives -1.
        return logicalIndex < size ? (head + logicalIndex) % capacity : -1;
    }

    private CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();
    int capacity;
    int head;
    int tail;
    int size;

    public synchronized boolean offer(T item) {
        if (isFull()) {
            return false;
        } else {
            items.set(advanceTail(), item);
            return true;
        }
    }

    private synchronized int advanceTail() {
        // Returns the slot to write and moves tail one step; with capacity 3, tail 2 returns 2 and
        // tail becomes 0.
        int pos = tail;
        tail = (tail + 1) % capacity;

        if (!isFull()) {
            size++;
        } else {
            head = (head + 1) % capacity;
        }

        return pos;
    }

    private synchronized int advanceHead() {
        int pos = head;
        head = (head + 1) % capacity;
        size--;
        return pos;
    }

    public synchronized void addOverwrite(T item) {
        if (isFull()) {
            // Dropping the oldest item first ensures the following offer succeeds.
            poll();
        }
        offer(item);
    }

    public synchronized T poll() {
        if (isEmpty()) {
            return null;
        }

        // set returns the previous element, so this both yields the oldest item and nulls its
        // slot.
        return items.set(advanceHead(), null);
    }

    public synchronized int freeSpace() {
        return capacity - size;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized boolean isFull() {
        return size == capacity;
    }

    public synchronized boolean isEmpty() {
        return size == 0;
    }

    public synchronized void clear() {
        setCapacity(capacity);
    }

    public void setCapacity(int newCapacity) {
        synchronized (this) {
            capacity = newCapacity;

            tail = 0;
            head = 0;
            size = 0;

            // Existing slots are nulled, and the list is padded up to newCapacity but never
            // shrunk.
            for (int i = 0; i < items.size(); i++) items.set(i, null);
            while (items.size() < newCapacity) items.add(null);
        }
    }

    /**
     * Replaces the list's contents with the elements, oldest first; a null list is ignored.
     */
    public void copyTo(List<T> l) {
        if (l == null) {
            return;
        }

        l.clear();
        for (int i = 0; i < size; i++) {
            l.add(getAt(i));
        }
    }
}
