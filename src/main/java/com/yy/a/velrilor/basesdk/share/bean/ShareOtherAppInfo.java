/*
 * Response bean holding two strings: copywriter text and result.
 */
package com.yy.a.velrilor.basesdk.share.bean;

import androidx.annotation.Keep;

@Keep
public class ShareOtherAppInfo {

   public String copywriter;
   public String result;


}
