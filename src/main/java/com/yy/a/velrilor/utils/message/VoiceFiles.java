/*
 * Builds paths for voice files in app-specific storage. It uses the ringtones folder under the
 * external app files directory when one is available, otherwise internal files, and adds a voice
 * subfolder.
 */
package com.yy.a.velrilor.utils.message;

import android.content.Context;
import android.os.Environment;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.duowan.mobile.utils.FileNameUtils;

import java.io.File;

public class VoiceFiles {

    public static String getVoiceDir(Context context) {
        // getStorageDir already ends with a separator, so the result looks like base/voice/ with a
        // trailing separator.
        return getStorageDir(context) + "/voice" + File.separator;
    }

    private static String getStorageDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, which is why the
        // internal files dir is the fallback.
        File externalDirectory = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
        if (externalDirectory != null) {
            return externalDirectory.getAbsolutePath() + File.separator;
        } else {
            return context.getFilesDir() + File.separator;
        }
    }

    public static String getVoiceFilePath(Context context, String voice) {
        String name = FileNameUtils.toFileName(voice);
        // Returns null when the file name derived from voice is empty.
        if (!CollectionUtils.isEmpty(name)) {
            return VoiceFiles.getVoiceDir(context) + name;
        }
        return null;
    }
}
