/*
 * Type-level runtime annotation, inherited by subclasses, that carries a container view id
 * (default 0) and two boolean flags. The deprecated bondContainerView and stickyStack both default
 * to false.
 */
package com.talvatia.fragment.rigger.annotation;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 舞台注解,
 * 设置栈作用域、containerViewId、每个栈的容器View是否绑定到栈
 * 需通过containerViewId添加到容器中
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Puppet {


    @IdRes
    int containerViewId() default 0;

    @Deprecated
    boolean bondContainerView() default false;

    boolean stickyStack() default false;
}
