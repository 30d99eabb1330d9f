/*
 * Result callback that carries no data, only whether a download succeeded or failed.
 */
package com.yy.a.velrilor.frameworks.utils.network;

public interface DownloadCallback {
    void onSuccess();
    void onFailure();
}
