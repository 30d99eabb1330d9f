/*
 * Writes a bitmap as JPEG into a file through a buffered stream. create makes the parent directory
 * and the file, and the private constructor opens the streams. Callers then call writeBitmap and
 * must finish with closeStreams, which flushes the buffer before closing.
 */
package com.yy.velrilor.utils;

import android.graphics.Bitmap;

import com.duowan.mobile.utils.FileUtil;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils extends FileUtil {
    private File file = null;
    private FileOutputStream outputStream = null;
    private BufferedOutputStream bufferedOutput = null;


    /**
     * Throws FileUtilsException when file is null, which is how create reports a failed
     * createNewFile.
     */
    private FileUtils(File file, FileOutputStream outputStream) throws FileNotFoundException,
            FileUtilsException {
        this.file = file;
        this.outputStream = outputStream;
        if (this.file == null) {
            throw new FileUtilsException("YYFileOutput, can not create file output stream");
        }

        if (this.outputStream == null) {
            this.outputStream = new FileOutputStream(this.file);
        }

        bufferedOutput = new BufferedOutputStream(this.outputStream);
    }

    public void writeBitmap(Bitmap bitmap, int quantity) {
        // quantity is passed on as the JPEG quality, which Bitmap.compress takes in the range 0 to
        // 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, bufferedOutput);
    }

    public void closeStreams() {
        try {
            if (bufferedOutput != null) {
                bufferedOutput.flush();
                bufferedOutput.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Logger.error(this, e);
        }
    }

    public static FileUtils create(String path) throws IOException, FileUtilsException {
        // path must contain a separator; otherwise lastIndexOf returns -1 and substring throws.
        String dir = path.substring(0, path.lastIndexOf(File.separator));
        createDirectory(dir, true);
        File file = new File(path);
        // An existing file is reused, and opening a FileOutputStream on it truncates its contents.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                file = null;
            }
        }

        return new FileUtils(file, null);

    }

    public class FileUtilsException extends Exception {
        public FileUtilsException(String message) {
            super(message);
        }
    }
}
