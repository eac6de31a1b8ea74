/*
 * Thin wrappers over android.util.Log gated by one flag; the caller still builds the message
 * string even when nothing is logged. print logs at info level under the fixed TAG.
 */
package com.privatia.magicbaby.utils;

import android.util.Log;

import com.privatia.magicbaby.constants.AppGlobal;

/**
 * 日志工具类，只在AppGlobal.ISDEBUG为true时输出
 */
public class XLog {
    private static final String TAG = "magicbaby";

    public static void v(String tag, String msg) {
        if (AppGlobal.ISDEBUG) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (AppGlobal.ISDEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (AppGlobal.ISDEBUG) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppGlobal.ISDEBUG) Log.e(tag, msg);
    }

    public static void print(String msg) {
        if (AppGlobal.ISDEBUG) Log.i(TAG, msg);
    }
}
