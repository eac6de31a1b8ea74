/*
 * Converts dp to whole pixels; adding 0.5 before the cast rounds positive results, so 3dp at scale
 * 1.5 gives 4.5 + 0.5 = 5px.
 */
package com.privatia.magicbaby.utils;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp转px
     *
     * @param scale 屏幕密度，如AppGlobal.screenDensityDpiRadio
     */
    public static int dip2px(float dp, float scale) {
        return (int) (dp * scale + 0.5f);
    }
}
