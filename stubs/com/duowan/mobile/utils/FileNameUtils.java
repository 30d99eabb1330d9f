// Stand-in for the mobile framework's file name helper (com.duowan.mobile.utils.FileNameUtils),
// which no registry serves.
package com.duowan.mobile.utils;

public class FileNameUtils {

    /**
     * The file name a url or path ends with, without its query; empty when there is none.
     */
    public static String toFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
