/*
 * Mutable holder for one share's title, content, image and link URLs and type; clear() resets the
 * strings to empty and the type to 0.
 */
package com.yy.a.velrilor.basesdk.share;

public class ShareInfo {

    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;

    public int shareType;

    public void clear() {
        title = "";
        content = "";
        imageUrl = "";
        linkUrl = "";
        shareType = 0;
    }
}
