// Stand-in for the app update SDK's download callback (com.yy.yyappupdate.callback.DownloadListener).
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.result.DownloadResult;

public interface DownloadListener {
    void onProgress(long total, long have);

    void onError(int error, String extra);

    void onFinish(boolean success, int error, DownloadResult result);
}
