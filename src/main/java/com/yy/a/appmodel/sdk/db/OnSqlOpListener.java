package com.yy.a.appmodel.sdk.db;

/**
 * 数据库操作监听接口
 */
public interface OnSqlOpListener {

    int CODE_SUCCESS = 0;
    int CODE_FAILED = 1;
    /**
     * Only CODE_SUCCESS means success, and CODE_UNKNOWN is negative, so a test like resultCode > 0
     * misses it.
     */
    int CODE_UNKNOWN = -1;

    /**
     *
     * @param resultCode {@link OnSqlOpListener#CODE_SUCCESS} <br/>
     *                   {@link OnSqlOpListener#CODE_FAILED} <br/>
     *                   {@link OnSqlOpListener#CODE_UNKNOWN} <br/>
     */
    void onDone(int resultCode);
}
