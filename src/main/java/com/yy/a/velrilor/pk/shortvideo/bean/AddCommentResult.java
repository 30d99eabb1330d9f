/*
 * Server reply to posting a comment: a result string and last-modified value.
 */
package com.yy.a.velrilor.pk.shortvideo.bean;

import android.support.annotation.Keep;

@Keep
public class AddCommentResult {

    public String result;
    public String last_modify;
}
