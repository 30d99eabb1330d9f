package com.duowan.mobile.data.result;

import com.duowan.mobile.data.common.ResultCode;

/** The answer to a query (a GET) of the older HTTP client: how it ended, the query's key, the body. */
public class QueryResult {
    public ResultCode result;
    public String key;
    public String content;
}
