package com.privatia.magicbaby;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.utils.location.BDLocationHelper;
import com.privatia.magicbaby.utils.location.UserLocationBean;
import com.privatia.magicbaby.utils.location.UserLocationHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 定位：Application 初始化的 BDLocationHelper，一次定位取系统 LocationManager 的最近定位 */
public class LocationTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<BDLocation> received = new ArrayList<>();

    private void requestLocation() {
        new UserLocationHelper(app) {
            @Override
            public void setUserLocation(BDLocation location) {
                received.add(location);
            }
        }.requestLocation();
        run(100);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppGlobal.share_xml, Context.MODE_PRIVATE);
    }

    @Test
    public void lastKnownFixReachesListenerAndIsStored() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        requestLocation();
        assertEquals(1, received.size());
        assertEquals(31.2304, received.get(0).getLatitude(), 1e-9);
        UserLocationBean stored = new Gson().fromJson(prefs().getString("user_location", null), UserLocationBean.class);
        assertEquals(31.2304, stored.getUserLat(), 1e-9);
        assertEquals(121.4737, stored.getUserLon(), 1e-9);
        assertEquals(received.get(0).getTime(), stored.getLocTime());
        // 一次定位（间隔小于1秒）得到结果后停止
        assertFalse(BDLocationHelper.getInstance().getLocationClient().isStarted());
    }

    @Test
    public void noFixGivesNullAndStoresNothing() {
        requestLocation();
        assertEquals(1, received.size());
        assertNull(received.get(0));
        assertFalse(prefs().contains("user_location"));
        assertTrue(BDLocationHelper.getInstance().getLocationClient().isStarted());
    }
}
