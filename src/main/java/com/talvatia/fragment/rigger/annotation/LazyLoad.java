/*
 * Type-level runtime flag, inherited by subclasses, whose value defaults to true when the
 * annotation is written without an argument.
 */
package com.talvatia.fragment.rigger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置Fragment是否是懒加载注解.
 * 默认是懒加载
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LazyLoad {

    boolean value() default true;
}
