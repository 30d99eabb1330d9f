// Stand-in for the app update SDK's download answer (com.yy.yyappupdate.callback.result.DownloadResult).
package com.yy.yyappupdate.callback.result;

public class DownloadResult {
    public final String filePath;

    public DownloadResult(String filePath) {
        this.filePath = filePath;
    }
}
