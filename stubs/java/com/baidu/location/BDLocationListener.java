// 百度定位 SDK 的替身：定位服务不在这里重建，改用系统 LocationManager 的最近定位。
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
