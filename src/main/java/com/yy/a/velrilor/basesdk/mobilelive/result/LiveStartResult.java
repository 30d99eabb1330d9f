package com.yy.a.velrilor.basesdk.mobilelive.result;

public class LiveStartResult {
    public int ret;
    public String retMsg;
    public long sid;
}
