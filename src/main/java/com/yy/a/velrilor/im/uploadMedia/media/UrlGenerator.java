/*
 * Builds the upload URL for a local file. The file's MD5 digest chooses a host prefix character
 * and one of the HOSTS entries, and the media type chooses the script path appended after the
 * host. The lookup tables are filled once in the static initializer and only read afterwards.
 */
package com.yy.a.velrilor.im.uploadMedia.media;

import android.util.SparseArray;

import com.yy.core.velrilor.frameworks.utils.Logger;

public class UrlGenerator {
    public static final String TAG = "UrlGenerator";
    private static final String DIR_NAMES[] = {"upl", "sml", "snd"};
    /**
     * Keyed by buildUrl's type argument; getUploadUrl only ever passes 0.
     */
    private static final SparseArray<String> SUFFIXES = new SparseArray<>();
    private static final SparseArray<String> PHP_PATHS = new SparseArray<>();
    private static final SparseArray<String> DIR_PATHS = new SparseArray<>();
    private static final String HOSTS[] = {"media1.upload.example", "media2.upload.example",
            "media3.upload.example", "media4.upload.example", "media5.upload.example",
            "media6.upload.example", "media7.upload.example", "media8.upload.example"};

    static {
        SUFFIXES.put(0, ".dx");
        SUFFIXES.put(1, ".wt");

        // Only IMAGE, SMILE and AUDIO get entries, so getUploadUrl returns null for VIDEO.
        PHP_PATHS.put(MediaType.IMAGE.number(), "/user_upl.php");
        PHP_PATHS.put(MediaType.SMILE.number(), "/user_sml.php");
        PHP_PATHS.put(MediaType.AUDIO.number(), "/user_snd.php");

        DIR_PATHS.put(MediaType.IMAGE.number(), "/upl");
        DIR_PATHS.put(MediaType.SMILE.number(), "/sml");
        DIR_PATHS.put(MediaType.AUDIO.number(), "/snd");

    }

    /**
     * 获取php上传路径
     */
    public static String getUploadUrl(String filePath, MediaType type) {
        StringBuilder builder = new StringBuilder();
        try {
            String md5 = Md5Utils.md5OfPath(filePath);
            Logger.debug(TAG, "md5 = " + md5 + ";path = " + filePath);
            // When the file cannot be hashed, md5 is empty, charAt(30) in buildUrl throws, and the
            // catch below returns null.
            String host = buildUrl(md5, 0);
            builder.append(host);
            String phpPath = UrlGenerator.PHP_PATHS.get(type.number());
            if (phpPath == null) {
                return null;
            }
            builder.append(phpPath);
            Logger.info(TAG, "getUploadUrl = " + builder.toString());
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
        return builder.toString();
    }

    private static String buildUrl(String md5, int type) {
        char ch = md5.charAt(30);
        String domain = SUFFIXES.get(type);
        int index = hostIndex(md5.charAt(31));
        return "http://" + ch + domain + UrlGenerator.HOSTS[index] + ":80";
    }

    private static int hostIndex(char ch) {
        int index = 0;
        try {
            String s = String.valueOf(ch);
            // A hex digit 0–15 is reduced modulo the 8 hosts, so digits 0 and 8 both select the
            // first host. A non-hex character is logged, and index 0 is used.
            index = Integer.valueOf(s, 16) % HOSTS.length;
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        return index;
    }

    /**
     * number() values are the keys of PHP_PATHS and DIR_PATHS.
     */
    public enum MediaType {
        IMAGE(0),
        SMILE(1),
        AUDIO(2),
        VIDEO(3);

        private int number;

        MediaType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

}
