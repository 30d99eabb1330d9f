/*
 * BaseParam event carrying a result code, a message and a SparseArray of raw byte payloads keyed
 * by int; decodeString reads one payload as UTF-8 text.
 */
package com.yy.a.velrilor.basesdk.login.event;

import android.util.SparseArray;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ResponseBytesEvent extends BaseParam {
    public SparseArray<byte[]> responseBytes;
    public int code;
    public String message;

    public ResponseBytesEvent(int code, String message, SparseArray<byte[]> responseBytes) {
        this.responseBytes = responseBytes;
        this.code = code;
        this.message = message;
    }

    /**
     * Returns null when the array or the entry for the key is absent. It also returns null when
     * decoding throws, after logging the exception.
     */
    public String decodeString(int key) {
        try {
            return responseBytes != null && responseBytes.get(key) != null ? new String(responseBytes.get(key), "UTF-8") : null;
        } catch (Exception ex) {
            Logger.error(this, ex);
        }
        return null;
    }
}
