// 百度定位 SDK 的替身：定位服务不在这里重建，改用系统 LocationManager 的最近定位。
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 启动后 requestLocation 把各个已开启的系统定位源里最新的一次定位交给监听(主线程)；
 * 都没有时交出 TypeCriteriaException。
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        // Only sets a flag. Unlike Baidu's client, starting triggers no callback and no periodic
        // updates, whatever scanSpan is; results come only from requestLocation.
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        // Taken synchronously from the system's cached last fixes, and no new fix is requested;
        // only the listener calls are posted to the main thread.
        final BDLocation result = lastKnownLocation();
        mMainHandler.post(() -> {
            for (BDLocationListener listener : mListeners) {
                listener.onReceiveLocation(result);
            }
        });
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限，当作没有定位
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException);
        }
        BDLocation result = new BDLocation(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(best.getTime()));
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        return result;
    }
}
