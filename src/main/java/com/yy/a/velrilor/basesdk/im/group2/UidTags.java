/*
 * Pairs a uid with a list of tag strings; the constructor keeps the given list reference.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import java.util.ArrayList;

public class UidTags {
    public long uid;
    public ArrayList<String> tags;

    public UidTags(long uid, ArrayList<String> tags) {
        this.uid = uid;
        this.tags = tags;
    }
}
