/*
 * Checks that launching the splash screen asks for a location. When a last-known GPS fix is set on
 * the shadow LocationManager, the fix is stored as JSON under "user_location" in the app's shared
 * preferences and the location client ends up stopped. Without a fix nothing is stored and the
 * client stays started.
 */
package com.privatia.magicbaby;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.ui.activity.SplashActivity;
import com.privatia.magicbaby.utils.location.BDLocationHelper;
import com.privatia.magicbaby.utils.location.UserLocationBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 定位：启动页请求一次定位，百度定位替身交出系统 LocationManager 的最近定位，UserLocationHelper 保存它 */
public class LocationTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void launch() {
        start(SplashActivity.class);
        run(100);
    }

    private SharedPreferences prefs() {
        // Opens the file named by AppGlobal.share_xml in private mode, so the test reads what the
        // app wrote there.
        return app.getSharedPreferences(AppGlobal.share_xml, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherStoresLastKnownFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The fix gets a current timestamp, and the stored bean is expected to carry a non-null
        // time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launch();
        // Parsed with Gson into UserLocationBean, so the stored value must be JSON matching that
        // class. A missing key yields a null string, fromJson returns null, and the next line then
        // fails with a NullPointerException.
        UserLocationBean stored = new Gson().fromJson(prefs().getString("user_location", null), UserLocationBean.class);
        // The 1e-9 tolerance requires the coordinates to survive storage essentially unchanged.
        assertEquals(31.2304, stored.getUserLat(), 1e-9);
        assertEquals(121.4737, stored.getUserLon(), 1e-9);
        assertNotNull(stored.getLocTime());
        // 一次定位（间隔小于1秒）得到结果后停止
        assertFalse(BDLocationHelper.getInstance().getLocationClient().isStarted());
    }

    @Test
    public void launcherWithoutFixStoresNothing() {
        launch();
        assertFalse(prefs().contains("user_location"));
        // With no fix no result arrives, so the client is left running. This is the counterpart to
        // the stopped check in the test above.
        assertTrue(BDLocationHelper.getInstance().getLocationClient().isStarted());
    }
}
