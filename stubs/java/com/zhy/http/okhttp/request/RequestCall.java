// 代替 okhttputils：该库在这里取不到，按调用方所需在 OkHttp 3 上重写。
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次调用：可单独设置超时，execute 异步执行；解析在工作线程，回调在主线程。
 */
public class RequestCall {

    private static final int ID = 0;

    private final Request mRequest;
    private long mConnTimeOut, mWriteTimeOut;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public RequestCall connTimeOut(long ms) {
        mConnTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        mWriteTimeOut = ms;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient.Builder builder = utils.getOkHttpClient().newBuilder();
        if (mConnTimeOut > 0) builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
        if (mWriteTimeOut > 0) builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
        // okhttputils calls onBefore directly on the calling thread before enqueueing. Here it is
        // posted to the main thread, so it runs only after execute returns.
        utils.post(() -> callback.onBefore(mRequest, ID));
        builder.build().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled!"), callback);
                    } else if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response's code is: " + response.code()), callback);
                    } else {
                        final T result = callback.parseNetworkResponse(response, ID);
                        utils.post(() -> {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        });
                    }
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendFail(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.getInstance().post(() -> {
            callback.onError(call, e, ID);
            callback.onAfter(ID);
        });
    }
}
