// 百度定位 SDK 的替身：定位服务不在这里重建，改用系统 LocationManager 的最近定位。
package com.baidu.location;

/**
 * 一次定位结果；坐标是系统给出的 WGS84，没有地址时 getAddrStr 为 null。
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    String time;
    double latitude;
    double longitude;
    String addrStr;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /** 定位时间，格式 yyyy-MM-dd HH:mm:ss */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always null here, since no code sets addrStr, even after setIsNeedAddress(true).
     */
    public String getAddrStr() {
        return addrStr;
    }
}
