// Stand-in for the app update SDK's install answer (com.yy.yyappupdate.callback.result.InstallResult).
package com.yy.yyappupdate.callback.result;

public class InstallResult {
    public final String filePath;

    public InstallResult(String filePath) {
        this.filePath = filePath;
    }
}
