/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.yy.a.velrilor.pk.live.httpApi.request;

public class HotLiveRequestBase {

}
