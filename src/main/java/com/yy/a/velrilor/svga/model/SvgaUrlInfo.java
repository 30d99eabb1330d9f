/*
 * Mutable holder for a base URL and the width and height that SvgaUrlParser reads from its query;
 * each size stays 0 when it is absent.
 */
package com.yy.a.velrilor.svga.model;

public class SvgaUrlInfo {
    String url;
    int height;
    int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
