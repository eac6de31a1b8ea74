/*
 * Pins down utility rules: money and number formatting, phone masking and picture URLs in
 * CodeString, request signing in HttpMapUtils, resuming SecondCounter across new instances, and
 * network detection in NetWorkHelper and NetStatReceiver. The counter test moves the stored stop
 * time back through away() instead of waiting in real time. The network test swaps Robolectric's
 * active NetworkInfo.
 */
package com.privatia.magicbaby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.receiver.NetStatReceiver;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.HttpMapUtils;
import com.privatia.magicbaby.utils.NetWorkHelper;
import com.privatia.magicbaby.utils.SecondCounter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 工具类的规则 */
public class UtilsTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void codeStringFormats() {
        // 1.239 gives 1.23 and -1.231 gives -1.24, so both cases fit rounding down toward negative
        // infinity; thousands separators are added, as in 1,234.50.
        assertEquals("1.23", CodeString.getMoneyFormat(1.239, 2));
        assertEquals("-1.24", CodeString.getMoneyFormat(-1.231, 2));
        assertEquals("1,234.50", CodeString.getMoneyFormat(1234.5, 2));
        // Pads to the given width with zeros, leaves longer numbers whole, and turns negatives
        // into 0.
        assertEquals("007", CodeString.getFormatNumber(7, 3));
        assertEquals("1234", CodeString.getFormatNumber(1234, 3));
        assertEquals("0", CodeString.getFormatNumber(-5, 3));
        // An 11-digit number keeps its first four and last three digits with four stars between; a
        // 10-digit one comes back unchanged.
        assertEquals("1381****678", CodeString.formatPhoneNumber("13812345678"));
        assertEquals("1381234567", CodeString.formatPhoneNumber("1381234567"));
        // 图片地址指向 magicbaby.domain 设置的服务器
        assertEquals(server.baseUrl() + "product/getPic.json?token=tk&pic=a.png", CodeString.getFormatPicUrl("a.png", "tk"));
    }

    @Test
    public void signMapSignsSortedParamsAndCallerOverrides() throws Exception {
        // The lambda fills the map. The caller's "search" operation wins over the "list" argument
        // given after it, and is stored under the key operate.
        Map<String, String> map = HttpMapUtils.getMap(HttpMapUtils.MapType.SIGN, m -> {
            m.put("token", "t1");
            m.put("page", "2");
            m.put(HttpMapUtils.KEY_OPERATION, "search");
        }, "list");
        assertEquals("search", map.get("operate"));
        // The expected sign is MD5 over key=value pairs sorted by key and joined with &, with
        // SIGN_KEY appended. It is written as 32 lowercase hex digits, and %032x keeps leading
        // zeros that BigInteger would drop.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("operate=search&page=2&token=t1" + AppGlobal.SIGN_KEY).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), map.get("sign"));
        // A STANDARD map gets no sign entry.
        assertFalse(HttpMapUtils.getMap(HttpMapUtils.MapType.STANDARD, m -> m.put("page", "1")).containsKey("sign"));
    }

    @Test
    public void secondCounterResumesWithTimeAwaySubtracted() throws Exception {
        List<Long> ticks = new ArrayList<>();
        int[] starts = new int[1];
        SecondCounter.CounterListener listener = new SecondCounter.CounterListener() {
            @Override
            public void onStart() {
                starts[0]++;
            }

            @Override
            public void onCount(long millis) {
                ticks.add(millis);
            }

            @Override
            public void onFinish() {
            }
        };
        // A 10-second counter under the key "code". A new instance with the same key reads the
        // remaining time from shared preferences, which is how the second counter resumes.
        SecondCounter first = new SecondCounter(app, "code", 10000, listener);
        first.startNewCounter();
        run(2500);
        first.onCountStop("code");          // 停下时约剩 8 秒
        // About 7.5 s were left at the stop; 3 s more away leaves about 4.5 s, so the first
        // resumed tick must fall between 4000 and 5000 ms.
        away(3000);
        ticks.clear();
        SecondCounter second = new SecondCounter(app, "code", 10000, listener);
        second.startCounterWithTimeLeft();
        run(100);
        // starts counts onStart calls, one for each counter that actually began.
        assertEquals(2, starts[0]);
        assertTrue("resumed at " + ticks.get(0), ticks.get(0) <= 5000 && ticks.get(0) > 4000);
        second.onCountStop("code");
        away(4500);                          // 剩余不足约 1 秒：不再开始
        ticks.clear();
        new SecondCounter(app, "code", 10000, listener).startCounterWithTimeLeft();
        run(100);
        // With under about a second left, the third counter neither calls onStart nor ticks.
        assertEquals(2, starts[0]);
        assertTrue(ticks.isEmpty());
    }

    /** 离开 ms 毫秒：SecondCounter 用墙上时钟，这里把它记下的停止时刻提前 */
    private static void away(long ms) throws Exception {
        // sp is a static field, so get(null) reads it. Lowering the stored time under "code" plus
        // TIME_LEFT by ms stands for that much wall-clock time passing.
        Field field = SecondCounter.class.getDeclaredField("sp");
        field.setAccessible(true);
        SharedPreferences sp = (SharedPreferences) field.get(null);
        String key = "code" + SecondCounter.TIME_LEFT;
        // commit writes synchronously, so the next counter reads the shifted time.
        sp.edit().putLong(key, sp.getLong(key, 0) - ms).commit();
    }

    @Test
    public void networkStatusAndReceiver() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetWorkHelper helper = NetWorkHelper.getInstance(app);
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(NetWorkHelper.NetworkStatus.NETWORK_WIFI, helper.checkNetWorkStatus());
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));
        // A mobile network that is only connecting counts as no network.
        assertEquals(NetWorkHelper.NetworkStatus.NETWORK_NONE, helper.checkNetWorkStatus());
        cm.setActiveNetworkInfo(null);
        // Calling onReceive directly runs the receiver without a real broadcast; with no active
        // network it clears Net_state.
        new NetStatReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(AppGlobal.Net_state);
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(NetWorkHelper.NetworkStatus.NETWORK_MOBILE, helper.checkNetWorkStatus());
        new NetStatReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppGlobal.Net_state);
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Both state fields follow connected: CONNECTED when true and CONNECTING otherwise. The
        // network is reported available either way.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING);
    }
}
