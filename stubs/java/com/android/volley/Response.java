// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

import java.util.Map;

/**
 * 解析后的结果，以及各回调接口。
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** 请求加入队列时回调 */
    public interface BeginRequestListener {
        boolean onBeginRequest(boolean isAdd);
    }

    /** 结果(或错误)交付之后回调 */
    public interface FinshRequestListener {
        boolean onFinshRequest();
    }

    public final T result;

    private Response(T result) {
        this.result = result;
    }

    /** 这里没有磁盘缓存，cacheHeaders 只为保持调用方的写法 */
    public static <T> Response<T> success(T result, Map<String, String> cacheHeaders) {
        // Volley's Response also offers error(VolleyError); this one can carry only a result.
        return new Response<T>(result);
    }
}
