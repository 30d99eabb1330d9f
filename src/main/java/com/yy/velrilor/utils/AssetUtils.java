/*
 * Copies a file or a directory tree from the app's assets into a filesystem directory. copyAssets
 * cleans up both paths and lists the asset path. It recurses into entries that have children and
 * hands every other entry's stream to writeStreamToFile, which writes it out and closes it. IO
 * failures are logged rather than thrown, so a caller gets no signal that a copy was partial.
 */
package com.yy.velrilor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.yy.core.velrilor.frameworks.utils.FileUtils2;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    /**
     * 系统文件分割线
     */
    private final static String fileSeparator = File.separator;

    /**
     * 复制asset文件到指定目录
     *
     * @param oldPath asset下的路径
     * @param newPath 目标保存路径
     */
    public static void copyAssets(Context context, String oldPath, String newPath) {
        // An empty target means nothing is copied.
        if (TextUtils.isEmpty(newPath)) {
            return;
        }

        // Drops one trailing separator so children can be joined as newPath + separator + name,
        // e.g. "out/" becomes "out".
        if (newPath.endsWith(fileSeparator)) {
            newPath = newPath.substring(0, newPath.length() - 1);
        }

        // An empty or lone-separator source means the asset root, which AssetManager lists as "".
        if (TextUtils.isEmpty(oldPath) || oldPath.equals(fileSeparator)) {
            oldPath = "";
        } else if (oldPath.endsWith(fileSeparator)) {
            oldPath = oldPath.substring(0, oldPath.length() - 1);
        }

        AssetManager assetManager = context.getAssets();

        try {
            // Creates the whole target directory chain before any file inside it is written.
            File tempFile = new File(newPath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            // An empty listing means oldPath is itself a file or an empty directory; the else
            // branch below handles that case.
            String fileNames[] = assetManager.list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {
                for (String fileName : fileNames) {
                    String tempOldPath = oldPath;
                    // Entries at the root are joined without a leading separator, because asset
                    // paths are relative.
                    if (!TextUtils.isEmpty(oldPath)) {
                        tempOldPath += fileSeparator + fileName;
                    } else {
                        tempOldPath += fileName;
                    }
                    String[] children = assetManager.list(tempOldPath);
                    // An entry counts as a directory only when it has children, so an empty asset
                    // directory takes the file branch, its open fails, and the catch logs it.
                    if (!TextUtils.isEmpty(tempOldPath) && children.length > 0) {//如果是目录
                        String tempNewPath = newPath + fileSeparator + fileName;
                        copyAssets(context, tempOldPath, tempNewPath);
                    } else {//如果是文件
                        InputStream inputStream = assetManager.open(tempOldPath);
                        String tempNewPath = newPath + fileSeparator + fileName;
                        writeStreamToFile(tempNewPath, inputStream);
                    }
                }
            } else {//如果是文件
                InputStream inputStream = assetManager.open(oldPath);
                String fileName = oldPath.contains(fileSeparator) ?
                        oldPath.substring(oldPath.lastIndexOf(fileSeparator), oldPath.length()) : oldPath;
                String tempNewPath = newPath + fileSeparator + fileName;
                writeStreamToFile(tempNewPath, inputStream);
            }

        } catch (IOException e) {
            Logger.error(AssetUtils.class.getSimpleName(), e);
        }
    }

    /**
     * 写入文件
     *
     * @param tempNewPath 新文件路径
     * @param inputStream 文件输入流
     */
    public static void writeStreamToFile(String tempNewPath, InputStream inputStream) {
        File file = new File(tempNewPath);
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file at the target is left untouched, so repeated copies never overwrite
            // earlier output.
            if (!file.exists()) {
                fileOutputStream = new FileOutputStream(file);
                int size = 0;
                // at least one byte, so that an empty stream reaches -1 instead of looping on 0
                byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
                // Reads until end of stream; available() only sizes the buffer, so a larger file
                // simply takes several passes.
                while ((size = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, size);
                }
                fileOutputStream.flush();
            }

        } catch (FileNotFoundException e) {
            Logger.error(AssetUtils.class.getSimpleName(), e);
        } catch (IOException e) {
            Logger.error(AssetUtils.class.getSimpleName(), e);
        } finally {
            // Both streams are closed here on every path, so the caller hands over ownership of
            // the input stream it passed in.
            FileUtils2.closeQuietly(fileOutputStream);
            FileUtils2.closeQuietly(inputStream);
        }
    }
}
