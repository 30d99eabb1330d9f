/*
 * One comment on a short video: author uid, avatar URL, nickname, text and last-modified string.
 */
package com.yy.a.velrilor.basesdk.pk.bean.punishvideo;

import androidx.annotation.Keep;

@Keep
public class ShortVideoComment {

    public long uid;
    public String headUrl;
    public String nick;
    public String comment;
    public String lastModify;
}
