/*
 * Type-level runtime annotation, inherited by subclasses, that configures swipe behaviour. Enable
 * and parallax default to true, and enableEdgeSide defaults to an array holding only LEFT.
 */
package com.talvatia.fragment.swiper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 滑动关闭Fragment实现类
 * 该注解只能设置是否支持滑动返回、 支持的边界、是否支持视差效果
 * 滑动的灵敏度，阴影效果等其他效果得需要你去库里面进行修改
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Swiper {

    boolean enable() default true;

    SwipeEdge[] enableEdgeSide() default SwipeEdge.LEFT;

    boolean parallax() default true;
}
