// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 一个网络请求：由 RequestQueue 在工作线程发送，结果回到主线程。
 */
public abstract class Request<T> {

    /**
     * Only GET and POST are defined here, while Volley also defines PUT, DELETE and other methods.
     * RequestQueue.open sends any value other than POST as GET.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private final Response.FinshRequestListener mFinshListener;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Object mTag;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener errorListener,
                   Response.FinshRequestListener finshListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
        mFinshListener = finshListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** POST 时以表单提交的参数，null 表示没有请求体 */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** 加入队列前在主线程调用，返回 false 则不发送 */
    protected boolean deliverRequestBegin(boolean isAdd) {
        return isAdd;
    }

    /** 在工作线程把原始响应解析成结果 */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 在主线程交付结果 */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    void deliverFinish() {
        if (mFinshListener != null) {
            mFinshListener.onFinshRequest();
        }
    }

    /** 表单编码(UTF-8)的请求体；GET 或没有参数时为 null */
    byte[] getBody() throws AuthFailureError, UnsupportedEncodingException {
        Map<String, String> params = getParams();
        if (mMethod != Method.POST || params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return body.toString().getBytes("UTF-8");
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /** 取消后不再交付任何回调 */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
