/*
 * Declares an empty helper class that has no fields or methods.
 */
package com.yy.app.velrilor.basesdk.im.session;

public class SessionHelper {

}
