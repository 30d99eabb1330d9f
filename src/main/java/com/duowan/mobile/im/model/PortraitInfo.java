package com.duowan.mobile.im.model;

/**
 * A portrait picture on its way up: the local file it is uploaded from.
 */
public class PortraitInfo {
    public String localPath;

    public PortraitInfo(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "PortraitInfo{" + localPath + "}";
    }
}
