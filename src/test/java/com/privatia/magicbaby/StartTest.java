/*
 * Starts SplashActivity with no stored user and again after storeUser, and checks only the class
 * of the next activity it launches.
 */
package com.privatia.magicbaby;

import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.SplashActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 启动：没有登录用户进登录页；存有用户时用 token 登录后进主页 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherWithoutUserOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
    }

    @Test
    public void launcherWithStoredUserOpensMain() {
        storeUser("13800000001", 3);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
    }
}
