/*
 * Plain data holder for one location fix, saved by SharedPreferencesHelper as Gson JSON. Gson maps
 * by field name, so renaming a field changes the stored key and previously saved data no longer
 * fills it; missing coordinates read back as 0.
 */
package com.privatia.magicbaby.utils.location;

/**
 * 用户定位信息，保存在SharedPreferences
 */
public class UserLocationBean {

    //定位时间
    private String locTime;

    //纬度
    private double userLat;

    //经度
    private double userLon;

    //地址
    private String userLocation;

    public String getLocTime() {
        return locTime;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public double getUserLon() {
        return userLon;
    }

    public void setUserLon(double userLon) {
        this.userLon = userLon;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }
}
