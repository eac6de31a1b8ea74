// 百度定位 SDK 的替身：定位服务不在这里重建，除 scanSpan 外的选项对它没有作用。
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /** 连续定位的间隔(毫秒)，小于 1000 表示只定位一次 */
    public int scanSpan;

    /**
     * Only stored; LocationClient never reads scanSpan.
     */
    public void setScanSpan(int span) { scanSpan = span; }

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String type) { }

    public void setIsNeedAddress(boolean need) { }

    public void setOpenGps(boolean open) { }

    public void setLocationNotify(boolean notify) { }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void SetIgnoreCacheException(boolean ignore) { }

    public void setEnableSimulateGps(boolean enable) { }

    public void setProdName(String name) { }
}
