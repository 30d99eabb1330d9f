/*
 * Computes the MD5 digest of a file by reading it in 4 KB chunks and returns it as lowercase hex.
 * md5OfPath only wraps the path in a File before handing it to md5OfFile.
 */
package com.yy.a.velrilor.im.uploadMedia.media;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5OfPath(String path) {
        return md5OfFile(new File(path));
    }

    public static String md5OfFile(File file) {
        FileInputStream fis = null;
        byte[] digest = null;
        // A null file returns null at once. An open or read failure is logged instead, digest
        // stays null, and toHex(null) then returns an empty string.
        if (file == null) {
            return null;
        }
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int numRead = 0;

            MessageDigest md = MessageDigest.getInstance("MD5");
            // Only the numRead bytes filled by this read are hashed, so a short final chunk does
            // not feed leftover bytes from the earlier chunk into the digest.
            while ((numRead = fis.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }

            digest = md.digest();
        } catch (Exception e) {
            Logger.error("MD5", e);
        } finally {
            // The stream is closed in finally, so it is released even when hashing throws.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error("MD5", e);
                }
            }
        }
        return toHex(digest);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xff maps negative bytes to 0..255, and adding 0x100 forces three
                // hex digits before the leading '1' is dropped, so every byte gives exactly two
                // digits: 0x0a becomes 0x10a, then "10a", then "0a".
                stringBuilder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
        }

        return stringBuilder.toString();
    }
}
