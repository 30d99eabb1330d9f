/*
 * Wraps a LinkedList so that every method body runs while holding one private lock. Only a single
 * call is atomic, so a sequence such as isEmpty followed by poll can interleave with other
 * threads. It works as a list and also as a queue: add appends, pushFront and insert place items,
 * and poll takes from the head.
 */
package com.yy.a.velrilor.frameworks.collection;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName SyncList
 * @Description 线程安全的列表
 */
public class SyncList<T> {

    /**
     * On an empty list, poll returns null while getFirst throws NoSuchElementException.
     */
    private LinkedList<T> items = new LinkedList<>();
    private Object lock = new Object();

    public void add(T item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public void replaceAll(List<T> items) {
        // Clear and refill happen under one lock, so readers see either the old contents or the
        // new ones; a null argument throws only after the old items were already cleared.
        synchronized (lock) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void insert(int i, T item){
        synchronized (lock){
            // Index must be within 0..size, otherwise IndexOutOfBoundsException is thrown.
            items.add(i, item);
        }
    }

    public T poll(){
        synchronized (lock){
            return items.pollFirst();
        }
    }

    public void clear(){
        synchronized (lock){
            items.clear();
        }
    }

    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }

    public boolean isEmpty(){
        synchronized (lock){
            return items.size() == 0;
        }
    }

    public T get(int index) {
        synchronized (lock) {
            return items.get(index);
        }
    }

    public boolean remove(T item) {
        synchronized (lock) {
            // Removes only the first element equal to item.
            return items.remove(item);
        }
    }

    public T getFirst() {
        synchronized (lock) {
            return items.getFirst();
        }
    }

    public void pushFront(T test) {
        synchronized (lock ){
            items.addFirst(test);
        }
    }
}
