// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：主线程询问是否开始，工作线程用 HttpURLConnection 发送，主线程交付结果再通知结束。
 */
public class RequestQueue {

    private final Set<Request<?>> mCurrentRequests = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            begin(request);
        } else {
            mMainHandler.post(() -> begin(request));
        }
        return request;
    }

    /** 取消 tag 相同的全部请求 */
    public void cancelAll(Object tag) {
        for (Request<?> request : mCurrentRequests) {
            // Tags are matched by equals here, while Volley matches them by identity (==). A null
            // tag throws NullPointerException here, where Volley throws IllegalArgumentException.
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private <T> void begin(final Request<T> request) {
        // deliverRequestBegin 返回 false(如无网络)时丢弃该请求
        if (!request.deliverRequestBegin(true)) {
            return;
        }
        mCurrentRequests.add(request);
        mExecutor.execute(() -> {
            Response<T> response = null;
            VolleyError error = null;
            try {
                NetworkResponse networkResponse = perform(request);
                if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                    // Any status outside 200–299 becomes a plain VolleyError here. Volley instead
                    // raises AuthFailureError, ClientError or ServerError, depending on the
                    // status.
                    error = new VolleyError(networkResponse);
                } else {
                    response = request.parseNetworkResponse(networkResponse);
                }
            } catch (VolleyError e) {
                error = e;
            } catch (Exception e) {
                error = new VolleyError(e);
            }
            final Response<T> result = response;
            final VolleyError failure = error;
            mMainHandler.post(() -> {
                mCurrentRequests.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (failure == null) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(failure);
                }
                request.deliverFinish();
            });
        });
    }

    /** 发送请求；超时按重试策略重发，其他异常直接失败 */
    private NetworkResponse perform(Request<?> request) throws Exception {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        float timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return open(request, (int) timeout);
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxNumRetries || request.isCanceled()) {
                    throw e;
                }
                // Here each retry multiplies the timeout, so the default multiplier 1f keeps every
                // attempt at 2500 ms. Volley's DefaultRetryPolicy adds timeout × multiplier
                // instead, growing 2500 to 5000 ms.
                timeout *= policy.backoffMultiplier;
            }
        }
    }

    private NetworkResponse open(Request<?> request, int timeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
