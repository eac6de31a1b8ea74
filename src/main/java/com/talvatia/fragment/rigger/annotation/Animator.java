/*
 * Marks a class with four animation resource ids for enter, exit, pop-enter and pop-exit. Each
 * defaults to 0, and the annotation is readable at runtime and inherited by subclasses.
 */
package com.talvatia.fragment.rigger.annotation;

import android.support.annotation.AnimRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置动画注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Animator {


    @AnimRes
    int enter() default 0;

    @AnimRes
    int exit() default 0;

    @AnimRes
    int popEnter() default 0;

    @AnimRes
    int popExit() default 0;

}
