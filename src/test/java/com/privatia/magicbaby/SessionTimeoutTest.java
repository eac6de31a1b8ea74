/*
 * Shows what happens when a stored token goes stale. The test logs in on the main page and then
 * replaces the token by logging in again over plain HTTP. It then opens the purchased page, whose
 * request still uses the old token. It expects the invalid-login toast, a LoginActivity start from
 * that page, and both activities finishing.
 */
package com.privatia.magicbaby;

import android.app.Activity;
import android.view.ViewGroup;

import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.ui.activity.user.PurchasedActivity;

import org.junit.Test;

import java.io.IOException;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 身份超时：账号在别处登录后，旧 token 的请求得到 1001，提示并回到登录页 */
public class SessionTimeoutTest extends AppTestBase {

    @Test
    public void requestWithReplacedTokenReturnsToLogin() throws Exception {
        storeUser("13800000001", 3);
        MainActivity main = start(MainActivity.class);
        // Waiting for the home layout to fill lets the main page's own requests finish with the
        // old token before it is replaced.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.home_new_layout)).getChildCount() > 0);

        // 另一台设备用同一手机号登录，服务端换了 token
        get("login/getCode?mobile=13800000001");
        get("login/login?mobile=13800000001&code=" + server.codeFor("13800000001"));

        click(main, R.id.main_my_layout);
        click(main, R.id.my_purchased_row_txt);
        Activity purchased = next(main);
        assertEquals(PurchasedActivity.class, purchased.getClass());
        waitFor(() -> main.getString(R.string.string_invalid_login).equals(toast()));
        assertEquals(LoginActivity.class.getName(), nextIntent(purchased).getComponent().getClassName());
        assertTrue(purchased.isFinishing());
        // Both checks together show the timeout finishes the main page as well as the page whose
        // request failed.
        assertTrue(main.isFinishing());
    }

    private void get(String path) throws IOException {
        // Opening and closing the stream is enough to send the GET; the body is ignored.
        new URL(server.baseUrl() + path).openStream().close();
    }
}
