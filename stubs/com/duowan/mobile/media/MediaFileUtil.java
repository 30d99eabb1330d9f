// Stand-in for the media library's voice-file helper (com.duowan.mobile.media.MediaFileUtil), which
// no registry serves: it reads the files SpeechMsgRecorder writes.
package com.duowan.mobile.media;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaFileUtil {

    private static int readDuration(String path) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readInt() != SpeechMsgRecorder.MAGIC) {
                throw new IOException("not a voice message: " + path);
            }
            return in.readInt();
        }
    }

    public static boolean verifyFile(String path) {
        try {
            return readDuration(path) >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The duration as "  mm:ss", or null when the file cannot be read.
     */
    public static String getDispDuration(String path) {
        try {
            int seconds = readDuration(path) / 1000;
            return String.format("  %02d:%02d", seconds / 60, seconds % 60);
        } catch (IOException e) {
            return null;
        }
    }
}
