/*
 * Startup screen: after setting its layout, it starts a one-off location request whose callback
 * only logs the coordinates, then hands the login check to SplashUtils.
 */
package com.privatia.magicbaby.ui.activity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.SplashUtils;
import com.privatia.magicbaby.utils.XLog;
import com.privatia.magicbaby.utils.location.UserLocationHelper;

/**
 * 启动页：请求一次定位（结果由UserLocationHelper保存），显示约两秒后，按本地token判断进入首页或登录页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The anonymous subclass supplies setUserLocation. A null location means the request
        // failed, so the log does not read coordinates from it.
        new UserLocationHelper(getApplicationContext()) {
            @Override
            public void setUserLocation(BDLocation location) {
                XLog.i("SplashActivity", location == null ? "定位失败" : "定位: " + location.getLatitude() + "," + location.getLongitude());
            }
        }.requestLocation();
        // SplashUtils 跳转后会关闭本页
        new SplashUtils(this).judgeLogin();
    }
}
