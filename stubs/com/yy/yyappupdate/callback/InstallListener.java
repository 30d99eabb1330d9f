// Stand-in for the app update SDK's install callback (com.yy.yyappupdate.callback.InstallListener).
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.result.InstallResult;

public interface InstallListener {
    /** error is 0 when the installer was opened. */
    void onInstallResult(int error, InstallResult result);
}
