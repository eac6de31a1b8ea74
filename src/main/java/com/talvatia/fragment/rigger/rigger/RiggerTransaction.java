package com.talvatia.fragment.rigger.rigger;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 该库的Fragment事物操作类
 */
abstract class RiggerTransaction {

    /**
     * 集合是否为空
     *
     * @return
     */
    abstract boolean isEmpty();

    /**
     * 在事物中添加一个Fragment,必须唯一
     *
     * @param containerViewId
     * @param fragment
     * @param tag
     * @return
     */
    abstract RiggerTransaction add(@IdRes int containerViewId, Fragment fragment, @NonNull String tag);

    /**
     * 在事物中查找一个Fragment
     *
     * @param tag
     * @return
     */
    abstract Fragment find(String tag);


    /**
     * 设置动画
     *
     * @param enter
     * @param exit
     */
    abstract void setCustomAnimations(int enter, int exit);

    /**
     * 在事物中移除一个或多个Fragment
     *
     * @param tags
     * @return
     */
    abstract RiggerTransaction remove(String... tags);

    /**
     * 显示一个或多个Fragment
     *
     * @param tags
     * @return
     */
    abstract RiggerTransaction show(String... tags);

    /**
     * 隐藏一个或多个Fragment
     *
     * @param tags
     * @return
     */
    abstract RiggerTransaction hide(String... tags);


    /**
     * 移除所有的Fragment
     *
     * @return
     */
    abstract RiggerTransaction removeAll();


    /**
     * 提交事物
     */
    abstract void commit();

}
