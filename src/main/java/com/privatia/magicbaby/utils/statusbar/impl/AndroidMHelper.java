/*
 * Switches the status bar between dark and light text on Android M (API 23) and later. Below M it
 * changes nothing and returns false. Dark text also makes the bar transparent and lets the content
 * lay out beneath it, while light text only resets the system UI visibility flags.
 */
package com.privatia.magicbaby.utils.statusbar.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privatia.magicbaby.utils.statusbar.IStatusBarFontHelper;

/**
 * Android M以上
 */
public class AndroidMHelper implements IStatusBarFontHelper {
    @Override
    public boolean setStatusBarLightMode(Activity act, boolean isFontColorDark) {
        boolean result = false;
        // Below API 23 the light status bar flag does not exist, so the method leaves the window
        // alone and reports failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFontColorDark) {
                Window window = act.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The window must draw its own system bar background and must not be translucent,
                // or setStatusBarColor below has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // setSystemUiVisibility replaces the whole flag set, so leaving out
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR clears it and the text turns light again.
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            result = true;
        }
        return result;
    }
}
