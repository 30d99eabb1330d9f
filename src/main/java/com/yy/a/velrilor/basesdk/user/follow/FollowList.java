package com.yy.a.velrilor.basesdk.user.follow;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow list; getItems() is the live list, synchronized on by its users.
 */
public class FollowList {
    private List<FollowEntry> items = new ArrayList<>();

    public List<FollowEntry> getItems() {
        return items;
    }

    /**
     * Replaces the entries with the given ones.
     */
    public void update(List<FollowEntry> entries) {
        synchronized (items) {
            items.clear();
            if (entries != null) {
                items.addAll(entries);
            }
        }
    }
}
