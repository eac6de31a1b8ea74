/*
 * Derives the FileProvider authority from the package name: "com.example.app" gives
 * "com.example.app.fileprovider".
 */
package com.privatia.magicbaby.utils;

import android.content.Context;

public class ProviderUtil {

    /**
     * fileprovider名称
     *
     * @return
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
