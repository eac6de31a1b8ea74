/*
 * Resolves per-app storage directories and copies bundled assets to disk. getFilesPath prefers the
 * external per-app directory, falls back to internal storage and creates the directory in either
 * case; getCacheFilePath has no fallback and may return null; copyFileFromAssets streams an asset
 * in 8 KB chunks and reports any failure as false instead of throwing.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 应用在外置存储上的某类文件目录，外置存储不可用时用内部存储
     *
     * @param type 目录类型，如Environment.DIRECTORY_PICTURES
     * @return 目录路径
     */
    public static String getFilesPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        // Result ignored on purpose: mkdirs returns false when the directory already exists, the
        // usual case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 外置存储的缓存目录，不可用时返回null
     */
    public static String getCacheFilePath(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * 把assets中的文件复制到destPath
     *
     * @return 是否成功
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        try {
            InputStream in = context.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream and may fill less than the buffer, so only len
            // bytes are written each time.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
