/*
 * Declares an empty service interface; AppUpdateManager creates an instance of it through
 * HttpManager.
 */
package com.yy.a.velrilor.update;

public interface UpdateApi {
}
