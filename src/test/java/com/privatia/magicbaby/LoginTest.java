/*
 * Exercises SMS-code login. The success path requests a code and waits for the button to disable
 * as the countdown starts. It then enters the code the server issued and expects the user to be
 * stored with the server's token and profile, push resumed, the main screen opened and the login
 * screen finishing. The failure path checks that malformed numbers are rejected on the field
 * without a request, and that a wrong code shows the server's message without logging in.
 */
package com.privatia.magicbaby;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 短信验证码登录 */
public class LoginTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** 取码（倒计时开始）、填入下发的码、登录：存下服务端给的用户，恢复推送，进主页 */
    @Test
    public void loginWithIssuedCodeStoresUserAndOpensMain() {
        // Push is stopped first, so the later isPushStopped check proves that login resumed it.
        JPushInterface.stopPush(app); // 上次退出登录时停了推送
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile_edt)).setText("13800000002");
        click(login, R.id.login_getCode_btn);
        waitFor(() -> !login.findViewById(R.id.login_getCode_btn).isEnabled()); // 发送成功，开始倒计时

        ((EditText) login.findViewById(R.id.login_code_edt)).setText(server.codeFor("13800000002"));
        login.findViewById(R.id.login_submit_btn).performClick(); // 连点两下：等待框只加一次
        click(login, R.id.login_submit_btn);
        // nextIntent waits for the start, so this also covers the round trip of the login request.
        assertEquals(MainActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        PersonalInfoBean user = SharedPreferencesHelper.getInstance(app).getUserInfo();
        assertEquals(server.tokenFor("13800000002"), user.getToken());
        assertEquals("乐乐爸爸", user.getNickname());
        assertEquals(1, user.getMemberType());
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(login.isFinishing());
    }

    /** 手机号不对：提示在输入框上，不发请求；验证码错：显示服务端的说明，不登录 */
    @Test
    public void badMobileAndWrongCodeAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        EditText mobile = (EditText) login.findViewById(R.id.login_mobile_edt);
        Button getCode = (Button) login.findViewById(R.id.login_getCode_btn);
        // Two malformed inputs: one too short, and one of the right length ending in a letter.
        for (String bad : new String[]{"1380000", "1380000000a"}) {
            mobile.setText(bad);
            getCode.performClick();
            // Runs pending fragment transactions, so a waiting dialog, had the click added one,
            // could be found by tag.
            login.getSupportFragmentManager().executePendingTransactions();
            assertNull(login.getSupportFragmentManager().findFragmentByTag("LoginActivity")); // 发请求会先显示等待框
            assertEquals(login.getString(R.string.string_login_mobileError), mobile.getError().toString());
            run(100);
            // The button is still enabled after 100 ms, which shows no countdown began.
            assertTrue(getCode.isEnabled());
        }

        mobile.setText("13800000003");
        click(login, R.id.login_getCode_btn);
        waitFor(() -> server.codeFor("13800000003") != null);
        // Picks a code that always differs from the issued one. Example: an issued "000000" gives
        // "111111"; any other code gives "000000".
        String wrong = server.codeFor("13800000003").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.login_code_edt)).setText(wrong);
        click(login, R.id.login_submit_btn);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Still null, because nothing was stored before this test and the failed login saved
        // nothing.
        assertNull(SharedPreferencesHelper.getInstance(app).getUserInfo());
    }
}
