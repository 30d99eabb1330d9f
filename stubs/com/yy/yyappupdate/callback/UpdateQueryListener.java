// Stand-in for the app update SDK's query callback (com.yy.yyappupdate.callback.UpdateQueryListener).
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.result.QueryResult;

public interface UpdateQueryListener {
    /** status: 200 update available (result set), 204 up to date, 101 query failed. */
    void onQueryResult(int status, QueryResult result);
}
