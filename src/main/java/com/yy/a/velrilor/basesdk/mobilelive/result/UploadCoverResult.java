package com.yy.a.velrilor.basesdk.mobilelive.result;

public class UploadCoverResult {
    public int code;
}
