/*
 * Installs a process-wide handler for uncaught exceptions that writes each crash's stack trace to
 * a timestamped log file and then passes the exception on to whichever default handler was
 * installed before it. getInstance hands out one shared object, and init must be called with a
 * Context before a crash happens, because saveCrashInfo uses that Context to find the crash
 * directory.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃堆栈写入文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Double-checked locking: volatile makes the fully constructed object visible to threads that
     * read it without taking the lock.
     */
    private static volatile CrashHandler mInstance = null;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        // 已经是当前处理器时不再替换，否则会把自己当作原处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Captured before the swap so uncaughtException can chain to it; stays null when no
            // default handler existed, and then the crash is only written to the file.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before chaining, since the previous handler may end the process.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 堆栈写入 crash/crash_时间.log
     */
    private void saveCrashInfo(Throwable ex) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The directory is created by getFilesPath if needed; a failure to open or write the file
        // is only printed, so logging never hides the original crash.
        File file = new File(FileUtils.getFilesPath(mContext, "crash"), "crash_" + time + ".log");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
