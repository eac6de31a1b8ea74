/*
 * Static on/off switch for info logs under one fixed tag; each message is prefixed with the simple
 * class name of the object passed in.
 */
package com.talvatia.fragment.rigger.utils;

import android.util.Log;

/**
 * Rigger的调试日志，Rigger.enableDebugLogging(true)后才输出
 */
public final class Logger {

    private static final String TAG = "Rigger";

    private static boolean sDebug = false;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * @param object 打印日志的对象，输出其类名
     * @param msg    日志内容
     */
    public static void i(Object object, String msg) {
        if (sDebug) {
            // The object's class name is read only when logging is on. A null object therefore
            // throws only in debug mode.
            Log.i(TAG, object.getClass().getSimpleName() + ": " + msg);
        }
    }
}
