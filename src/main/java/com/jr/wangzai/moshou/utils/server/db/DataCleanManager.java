/*
 * Deletes everything inside the app's internal cache directory and, when external storage is
 * mounted, inside its external cache directory. It works through subdirectories recursively but
 * keeps both top-level directories.
 */
package com.jr.wangzai.moshou.utils.server.db;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanManager {

    /**
     * 清除应用的内部缓存和外部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // getExternalCacheDir can return null, and deleteDir treats that as nothing to delete.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory is emptied first because File.delete fails on a non-empty directory.
                // Failed deletions are ignored, and the loop continues.
                deleteDir(file);
            }
            file.delete();
        }
    }
}
