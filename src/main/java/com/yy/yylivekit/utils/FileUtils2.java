/*
 * Writes a string to, and reads a string back from, a file in the app's private storage through
 * Context, converting between bytes and text with the platform default charset in both directions.
 * I/O failures are printed, never thrown, and each stream is closed in a finally block.
 */
package com.yy.yylivekit.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2  {

    public static void writeFile(String input, Context context , String output, int mode) {
        FileOutputStream fileOutputStream = null;
        try {
            // mode is passed straight to openFileOutput, so it chooses between overwrite and
            // append; for example, Context.MODE_APPEND adds to the end of the file.
            fileOutputStream = context.openFileOutput(output, mode);
            fileOutputStream.write(input.getBytes());
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFile(Context context, String fileNameText) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileNameText);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                //依次读取连续的内存数据，并指定读取的长度
                bos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // A missing file or read error still returns text: empty when nothing was read, otherwise
        // the bytes gathered before the failure.
        return bos.toString();
    }
}
