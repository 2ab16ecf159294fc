/*
 * Checks for and deletes files by path. A null or empty path counts as absent.
 */
package com.renmevio.daishou.session;

import android.text.TextUtils;

import java.io.File;

public abstract class FileUtils {

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * Has no empty-path check. It returns false when nothing was deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete();
    }
}
