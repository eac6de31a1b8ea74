package com.privatia.magicbaby.ui.activity;

import android.os.Bundle;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.SplashUtils;

/**
 * 启动页：显示约两秒后，按本地token判断进入首页或登录页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // SplashUtils 跳转后会关闭本页
        new SplashUtils(this).judgeLogin();
    }
}
