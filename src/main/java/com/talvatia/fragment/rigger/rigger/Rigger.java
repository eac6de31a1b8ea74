/*
 * Keeps one PuppetRigger for each activity or fragment annotated with @Puppet, in a map owned by
 * one eager instance. getRigger looks an object up and creates its entry on first request, after
 * checking the object's type and annotation. The private lifecycle hooks fetch the entry the same
 * way, so they can also create it, and forward create and save-state calls to it. onDestroy
 * removes the activity's entry and every fragment that its PuppetRigger reports, so none of them
 * stay in the map.
 */
package com.talvatia.fragment.rigger.rigger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvatia.fragment.rigger.annotation.Puppet;
import com.talvatia.fragment.rigger.exception.PuppetException;
import com.talvatia.fragment.rigger.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment管理入口：为每个带@Puppet注解的Activity或Fragment保存一个PuppetRigger。
 * 下面的私有生命周期方法由BaseActivity经ActivityInjection反射调用。
 */
public final class Rigger {

    /**
     * Eager singleton. The static getRigger reads this instance's map directly, so the static path
     * and the instance hooks share one map.
     */
    private static final Rigger sInstance = new Rigger();

    /**
     * Keyed by the activity or fragment object itself. Entries stay until onDestroy removes them.
     */
    private final Map<Object, PuppetRigger> mPuppetMap = new HashMap<>();

    private Rigger() {
    }

    public static Rigger getInstance() {
        return sInstance;
    }

    /**
     * 是否打印调试日志
     */
    public static void enableDebugLogging(boolean enable) {
        Logger.setDebug(enable);
    }

    /**
     * 获取puppet对应的PuppetRigger，第一次获取时创建
     *
     * @param puppet 带@Puppet注解的Activity或Fragment
     */
    public static PuppetRigger getRigger(Object puppet) {
        // The lookup comes first, so repeated calls return the same PuppetRigger, and the type and
        // annotation check runs only on a miss. Example: a Fragment without @Puppet throws on its
        // first call, while an annotated FragmentActivity gets a new entry that later calls reuse.
        PuppetRigger rigger = sInstance.mPuppetMap.get(puppet);
        if (rigger == null) {
            if (!(puppet instanceof FragmentActivity || puppet instanceof Fragment)
                    || !puppet.getClass().isAnnotationPresent(Puppet.class)) {
                throw new PuppetException(puppet + " is not an activity or fragment annotated with @Puppet");
            }
            rigger = new PuppetRigger(puppet);
            sInstance.mPuppetMap.put(puppet, rigger);
        }
        return rigger;
    }

    private void onPuppetConstructor(Object puppet) {
        Logger.i(puppet, "onPuppetConstructor()");
        // Called only for its side effect: the rigger is registered as soon as the puppet is
        // constructed, so a puppet without the annotation fails at this point.
        getRigger(puppet);
    }

    private void onCreate(Object puppet, Bundle savedInstanceState) {
        Logger.i(puppet, "onCreate()");
        // Goes through getRigger, so a puppet not seen before gets an entry here as well.
        getRigger(puppet).onCreate(savedInstanceState);
    }

    private void onResume(Object puppet) {
        Logger.i(puppet, "onResume()");
    }

    private void onPause(Object puppet) {
        Logger.i(puppet, "onPause()");
    }

    private void onSaveInstanceState(Object puppet, Bundle outState) {
        Logger.i(puppet, "onSaveInstanceState()");
        getRigger(puppet).onSaveInstanceState(outState);
    }

    /**
     * 移除Activity及其添加过的Fragment的记录
     */
    private void onDestroy(Object puppet) {
        Logger.i(puppet, "onDestroy()");
        // remove returns the activity's PuppetRigger. For a puppet that was never registered it
        // returns null, and the loop then throws a NullPointerException. Each fragment's own entry
        // is removed so that it does not outlive the activity.
        for (Fragment fragment : mPuppetMap.remove(puppet).getFragments()) {
            mPuppetMap.remove(fragment);
        }
    }
}
