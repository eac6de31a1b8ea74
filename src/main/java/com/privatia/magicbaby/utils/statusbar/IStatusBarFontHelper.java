package com.privatia.magicbaby.utils.statusbar;

import android.app.Activity;

/**
 * 设置Android状态栏字体颜色帮助类
 */
public interface IStatusBarFontHelper {
    /**
     * 设置状态栏字体颜色
     *
     * @param act             当前页面
     * @param isFontColorDark 是否使用深色字体
     * @return 是否设置成功
     */
    public abstract boolean setStatusBarLightMode(Activity act, boolean isFontColorDark);
}
