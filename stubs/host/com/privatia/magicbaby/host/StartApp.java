// 宿主启动（设备的替身，设备本身不重建）：在 Robolectric 下像设备那样启动本应用。
// 它在本机回环口启动服务替身并把 magicbaby.domain 和 magicbaby.update 指向它，给播放器每个章节的媒体信息（宿主的部分），
// 启动启动页，等闪屏走完，打印当前界面和它的可见文字（连同显示着的对话框）。
// 带 -Dmagicbaby.mobile=手机号 时，再在登录页用服务替身发出的验证码登录，打印主界面、首页列表和更新对话框。
package com.privatia.magicbaby.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.server.AppServer;
import com.privatia.magicbaby.ui.activity.SplashActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.utils.CodeString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        for (String file : server.chapterFiles()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CodeString.getFormatMediaUrl(file, null)),
                    new ShadowMediaPlayer.MediaInfo(3 * 60 * 1000, 200));
        }
        Activity screen = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        print(screen);
        String mobile = System.getProperty("magicbaby.mobile");
        if (mobile != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.login_mobile_edt)).setText(mobile);
            screen.findViewById(R.id.login_getCode_btn).performClick();
            for (int i = 0; i < 200 && server.codeFor(mobile) == null; i++) run(50);
            System.out.println("短信验证码: " + server.codeFor(mobile));
            ((EditText) screen.findViewById(R.id.login_code_edt)).setText(server.codeFor(mobile));
            screen.findViewById(R.id.login_submit_btn).performClick();
            screen = next(screen);
            run(3000);
            print(screen);
        }
    }

    /** 让主线程走一段时间（后台线程的网络结果也在这期间送回） */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** 等当前界面打开下一个界面，再像系统那样把它建起来 */
    private static Activity next(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            run(50);
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) return from;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("===== 当前界面: " + screen.getClass().getSimpleName() + " =====");
        print(screen.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("----- 对话框 -----");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // 空输入框打印它的提示
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
