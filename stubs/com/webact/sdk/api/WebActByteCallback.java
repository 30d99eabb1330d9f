// Stand-in for the web-activity SDK's raw answer callback (com.webact.sdk.api.WebActByteCallback).
package com.webact.sdk.api;

public interface WebActByteCallback {
    void onResult(byte[] responseAsBytes);
}
