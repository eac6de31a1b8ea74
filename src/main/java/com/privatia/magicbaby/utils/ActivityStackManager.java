/*
 * Process-wide list of activities, created lazily with double-checked locking on a volatile field.
 * Callers push and remove activities themselves. popOtherActivity finishes every tracked activity
 * whose exact class differs from the one given, and drops each one from the list.
 */
package com.privatia.magicbaby.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class ActivityStackManager {
    private static volatile ActivityStackManager mInstance = null;

    /**
     * A Stack used as a plain list: add appends, and remove drops a given entry wherever it is.
     */
    private Stack<Activity> mActivityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityStackManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 出栈（Activity销毁时）
     */
    public void popSingleActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 结束除cls之外的所有Activity
     */
    public void popOtherActivity(Class<?> cls) {
        // 遍历副本，结束时从栈中移除
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            // Matching compares exact classes, so a subclass of cls is also finished.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                mActivityStack.remove(activity);
            }
        }
    }
}
