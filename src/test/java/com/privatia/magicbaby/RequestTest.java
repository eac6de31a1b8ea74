/*
 * Drives Request through its error paths. AnyDao calls the url overload the way the DAOs do, Got
 * records the response and whether onStart ran, and retcode waits for a response and returns its
 * retcode. Failures come from a local JDK HttpServer, or from the shared test server's unknown
 * path and XML file. The offline case goes through UserDao with Net_state cleared.
 */
package com.privatia.magicbaby;

import android.content.Context;

import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.dao.Request;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.StringResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Request 的出错路径：空应答、HTTP 错误、非 JSON 应答、无网络 */
public class RequestTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** 像各个 Dao 那样用 Request 带 url 的重载 */
    static class AnyDao extends Request {
        void post(Context context, String url, RequestCallBack<StringResponse> callback) {
            // An empty parameter map keeps the request minimal; the reply is parsed into
            // StringResponse.
            request(context, url, new HashMap<String, String>(), StringResponse.class, callback);
        }
    }

    static class Got implements RequestCallBack<StringResponse> {
        StringResponse response;
        boolean started;

        @Override
        public void onResponse(StringResponse jsonResult) {
            response = jsonResult;
        }

        @Override
        public boolean onStart() {
            // Recording started lets the offline test tell that the request never began.
            started = true;
            return false;
        }

        @Override
        public boolean onFinish() {
            return false;
        }
    }

    private String retcode(String url) {
        Got got = new Got();
        new AnyDao().post(app, url, got);
        // The error paths still deliver a response object carrying a status code, so waiting for
        // non-null works for failures too.
        waitFor(() -> got.response != null);
        return got.response.getRetcode();
    }

    @Test
    public void emptyBodyIsConnectBusy() throws Exception {
        // Port 0 lets the OS pick a free loopback port, read back through getAddress; a backlog of
        // 0 uses the system default.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends status 200 with no body, which gives the empty-response case.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            assertEquals(AppStatus.ServiceState.ConnectBusy.getResponseCode(),
                    retcode("http://127.0.0.1:" + empty.getAddress().getPort() + "/"));
        } finally {
            // stop(0) closes the server at once, so the port is released even when the assertion
            // fails.
            empty.stop(0);
        }
    }

    @Test
    public void httpErrorIsConnectBusyAndNonJsonIsParseError() {
        // 替身对未知路径答 404；apk/update.xml 是 XML
        assertEquals(AppStatus.ServiceState.ConnectBusy.getResponseCode(), retcode(server.baseUrl() + "no/such.json"));
        assertEquals(AppStatus.ServiceState.ParseError.getResponseCode(), retcode(server.baseUrl() + "apk/update.xml"));
    }

    @Test
    public void offlineRequestIsNotSent() {
        AppGlobal.Net_state = false;
        Map<String, String> params = new HashMap<>();
        params.put("token", server.tokenFor("13800000001"));
        params.put("content", "离线时的反馈");
        Got got = new Got();
        new UserDao().sendFeedback(app, params, got);
        // 500 ms gives a sent request time to reach the server, so an empty feedback list shows
        // none was sent.
        run(500);
        assertEquals(app.getString(R.string.string_invalid_network), toast());
        // started staying false shows the offline check runs before onStart is called.
        assertFalse(got.started);
        assertNull(got.response);
        assertTrue(server.feedbacks().isEmpty());
    }
}
