// Stand-in for the mobile framework's file name helper (com.duowan.mobile.utils.FileNameUtil),
// which no registry serves.
package com.duowan.mobile.utils;

import java.io.File;

public class FileNameUtil {

    /**
     * The extension of the file name in path with its dot, as ".aud"; empty when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}
