/*
 * Splits an animation URL at '?' into a base address and a query, then reads the height from the
 * first query pair and the width from the second, matching the pairs by position.
 */
package com.yy.a.velrilor.svga.loader;

import com.yy.a.velrilor.svga.model.SvgaUrlInfo;

public class SvgaUrlParser {

    public static SvgaUrlInfo parse(String originUrl) {
        String[] urls = originUrl.split("[?]");
        SvgaUrlInfo svgaUrlInfo = new SvgaUrlInfo();
        if (urls.length > 0) {
            svgaUrlInfo.setUrl(urls[0]);
        }
        if (urls.length > 1) {
            String params = urls[1];
            // Each pair is read only if its key matches exactly. For example,
            // a.svga?height=300&width=200 gives height 300 and width 200, while
            // ?width=200&height=300 sets neither and leaves both at 0. A non-numeric value makes
            // parseInt throw NumberFormatException.
            if (params.split("&").length > 0 && params.split("&")[0].split("=")[0].equals("height")) {
                svgaUrlInfo.setHeight(Integer.parseInt(params.split("&")[0].split("=")[1]));
            }
            if (params.split("&").length > 1 && params.split("&")[1].split("=")[0].equals("width")) {
                svgaUrlInfo.setWidth(Integer.parseInt(params.split("&")[1].split("=")[1]));
            }
        }
        return svgaUrlInfo;
    }
}
