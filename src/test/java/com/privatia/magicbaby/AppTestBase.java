/*
 * Shared base for the app's Robolectric tests. Before each test it starts and resets the local
 * AppServer and registers media info for each chapter file, so ShadowMediaPlayer can prepare those
 * URLs. After each test it nulls static singleton fields, so the next test's fresh Application
 * does not get old instances. The static helpers move the main looper forward in 50 ms steps with
 * short real sleeps, so background threads can post results back. waitFor, nextIntent and next
 * build on that loop, while start, click, toast and storeUser handle setup and interaction.
 */
package com.privatia.magicbaby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.receiver.JPushSetHelper;
import com.privatia.magicbaby.server.AppServer;
import com.privatia.magicbaby.utils.ActivityStackManager;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.NetWorkHelper;
import com.privatia.magicbaby.utils.SecondCounter;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.db.MsgDaoHelper;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;
import com.privatia.magicbaby.utils.db.SearchKeyWordDaoHelper;
import com.privatia.magicbaby.utils.location.BDLocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同部分：本机的服务替身、播放器的媒体信息（宿主的部分）、主线程的推进与等待，
 * 以及每个测试后清掉应用的单例（Robolectric 每个测试新建 Application，单例却留在类里）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start();
        server.reset();
        for (String file : server.chapterFiles()) {
            // Keyed by the URL that CodeString.getFormatMediaUrl builds for the file. A player
            // given that URL gets a duration of 60 000 ms and a preparation delay of 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CodeString.getFormatMediaUrl(file, null)),
                    new ShadowMediaPlayer.MediaInfo(60 * 1000, 100));
        }
    }

    @After
    public void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{MsgDaoHelper.class, ProductDaoHelper.class, SearchKeyWordDaoHelper.class,
                NetWorkHelper.class, BDLocationHelper.class, SharedPreferencesHelper.class, ActivityStackManager.class,
                JPushSetHelper.class, EventBus.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the class itself are cleared, which is the
                // usual holder of a singleton. Any other static state survives.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Handled separately by field name, because the loop above only clears fields typed as
        // their own class.
        Field counterPrefs = SecondCounter.class.getDeclaredField("sp");
        counterPrefs.setAccessible(true);
        counterPrefs.set(null, null);
        // Global flags are put back to fixed starting values before the next test.
        AppGlobal.hasOpenMainActivity = false;
        AppGlobal.Net_state = true;
    }

    /** 主线程走过 millis 毫秒，其间后台线程（网络）的结果送回主线程 */
    protected static void run(long millis) {
        // The time is rounded up to whole 50 ms steps. Example: run(120) steps at t = 0, 50 and
        // 100, which is three idles and 150 ms of looper time. The 5 ms real sleep in each step
        // gives background threads a chance to post back.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 推进主线程直到条件成立（最多约 20 秒） */
    protected static void waitFor(BooleanSupplier condition) {
        // 400 rounds of run(50) give about 20 s of looper time. The condition is checked before
        // each advance, so a condition that is already true returns without moving the clock.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return;
            run(50);
        }
        fail("等待超时");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** 等 from 打开下一个界面，返回那个 Intent */
    protected static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array carries the value out, because a lambda cannot assign a local
        // variable. getNextStartedActivity consumes the intent it returns, so it is read once and
        // kept.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 像系统那样把 from 打开的下一个界面建起来 */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = nextIntent(from);
        // The class is loaded from the intent's component name, so the intent must name an
        // explicit component.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** 存一个已登录用户（种子里的手机号和它的 token），返回它 */
    protected PersonalInfoBean storeUser(String mobile, int memberType) {
        PersonalInfoBean user = new PersonalInfoBean();
        user.setToken(server.tokenFor(mobile));
        user.setMobile(mobile);
        // Uses the characters from index 7 onward, so mobile needs at least seven characters. An
        // 11-digit number gives its last four digits.
        user.setNickname("用户" + mobile.substring(7));
        user.setMemberType(memberType);
        // Saved through the app's own preferences helper, so screens started afterwards read it as
        // the logged-in user.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putLoginUser(user);
        return user;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // The 100 ms advance lets the click handler's posted work run before the caller asserts.
        run(100);
    }
}
