/*
 * Loads a text config file from external storage as a UTF-8 string, falling back to an empty
 * string. loadConfig builds the path lorlator/config.txt under the storage root, checks it with
 * fileExists and only then calls readFile.
 */
package com.bratevik.misc;

import android.os.Environment;
import android.util.Log;

import com.bratevik.utils.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class SdCardConfig {

    public static String loadConfig() {
        String path = Environment.getExternalStorageDirectory().getPath();
        String filePath = path + "/lorlator/config.txt";

        if (fileExists(filePath)) {
            try {
                return readFile(filePath);
            } catch (Throwable e) {
                Log.e("LORLATOR", "loadConfig.readSDFile exception, " + e);
            }
        } else {
            Log.i("LORLATOR", "loadConfig.readSDFile file not exist");
        }
        return "";
    }

    /**
     * @param filePath 文件绝对路径
     * @return true 文件存在且不为空; false 文件不存在或为空
     */
    public static Boolean fileExists(String filePath) {

        if (StringUtils2.isEmpty(filePath)) {
            return false;
        }
        try {
            File f = new File(filePath);
            // A zero-length file counts as absent, so loadConfig logs "not exist" and returns ""
            // without opening it.
            if (f.exists() && f.length() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;

    }

    //读取SD卡中文本文件
    public static String readFile(String filePath) throws IOException {
        String res = "";

        File file = new File(filePath);
        FileInputStream fin = new FileInputStream(file);

        // The buffer is sized from available() and filled by a single read call before decoding.
        int length = fin.available();

        byte[] buffer = new byte[length];
        fin.read(buffer);

        res = EncodingUtils.getString(buffer, "UTF-8");

        fin.close();

        return res;
    }
}
