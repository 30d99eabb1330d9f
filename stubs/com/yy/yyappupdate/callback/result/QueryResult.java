// Stand-in for the app update SDK's query answer (com.yy.yyappupdate.callback.result.QueryResult).
package com.yy.yyappupdate.callback.result;

public class QueryResult {
    private final String updateInfo;

    public QueryResult(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
