/*
 * Singleton used by woven Activity code to reach Rigger: it returns a Rigger lifecycle method
 * found by exact name and parameter types and made accessible, together with the Rigger instance
 * to invoke it on.
 */
package com.talvatia.fragment.rigger.aop;

import com.talvatia.fragment.rigger.rigger.Rigger;

import java.lang.reflect.Method;

/**
 * Activity生命周期切面。BaseActivity中已织入的代码通过它取得Rigger的生命周期方法和实例，再反射调用。
 */
public class ActivityInjection {

    /**
     * Created when the class loads, so aspectOf never returns null.
     */
    private static final ActivityInjection INSTANCE = new ActivityInjection();

    public static ActivityInjection aspectOf() {
        return INSTANCE;
    }

    /**
     * 获取Rigger中的生命周期方法（私有方法，设为可访问）
     *
     * @param name   方法名，如 onCreate
     * @param params 参数类型
     */
    public Method getRiggerMethod(String name, Class<?>[] params) throws NoSuchMethodException {
        // getDeclaredMethod sees only methods declared on Rigger itself, not inherited ones, and
        // throws NoSuchMethodException when name or parameter types do not match exactly.
        Method method = Rigger.class.getDeclaredMethod(name, params);
        method.setAccessible(true);
        return method;
    }

    /**
     * 获取Rigger单例
     */
    public Object getRiggerInstance() {
        return Rigger.getInstance();
    }
}
