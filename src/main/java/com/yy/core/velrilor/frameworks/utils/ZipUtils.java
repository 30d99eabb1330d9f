/*
 * Writes files and directory trees into a single zip archive. zip opens the output, passes each
 * source to the recursive addToZip, then finishes and closes the stream. Entry names are paths
 * relative to each source's parent directory, so every source appears at the archive root under
 * its own name.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Errors on one source are logged and skipped so the remaining sources are still added. Only
     * failures opening, finishing or closing the output propagate.
     */
    public static void zip(String[] srcFileAbsolutePathArr, String destFileAbsolutePath) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destFileAbsolutePath));
        for (String srcFileAbsolutePath : srcFileAbsolutePathArr) {
            try {
                File srcFile = new File(srcFileAbsolutePath);
                // The parent with a trailing separator and the bare name are split so nested
                // entries keep only the relative part. For /data/logs holding a.txt, the entry is
                // logs/a.txt.
                addToZip(srcFile.getParent() + File.separator, srcFile.getName(), out);
            } catch (Exception e) {
                Logger.error(ZipUtils.class.getSimpleName(), e);
            }
        }
        out.finish();
        out.close();
    }

    private static void addToZip(String parent, String fileName, ZipOutputStream zout) throws Exception {
        // A null stream returns silently without adding anything.
        if (zout == null)
            return;
        File file = new File(parent + fileName);
        FileInputStream in = null;
        try {
            if (file.isFile()) {
                ZipEntry entry = new ZipEntry(fileName);
                in = new FileInputStream(file);
                zout.putNextEntry(entry);
                int count;
                // Copies in 100000-byte chunks until read returns -1.
                byte[] buf = new byte[100000];
                while ((count = in.read(buf)) != -1) {
                    zout.write(buf, 0, count);
                }
                in.close();
                zout.closeEntry();
            } else {
                // For an unreadable path, list can return null. The exception that follows reaches
                // the per-source catch in zip.
                String fileList[] = file.list();
                // An empty directory gets an entry ending in a separator so it is kept in the
                // archive.
                if (fileList.length <= 0) {
                    ZipEntry entry = new ZipEntry(fileName + File.separator);
                    zout.putNextEntry(entry);
                    zout.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {
                    // Recurses with the same parent and a longer relative name, so deeper files
                    // keep their full path from the source root.
                    addToZip(parent, fileName + File.separator + fileList[i], zout);
                }
            }

        } finally {
            // The finally block closes the input when copying throws partway through; on success
            // it has already been closed above.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
