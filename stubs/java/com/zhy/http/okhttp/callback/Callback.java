// 代替 okhttputils：该库在这里取不到，按调用方所需在 OkHttp 3 上重写。
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程，其余在主线程。
 */
public abstract class Callback<T> {

    /** 请求发出前 */
    public void onBefore(Request request, int id) {
    }

    /** 成功或失败之后 */
    public void onAfter(int id) {
    }

    /** 下载进度，progress 为 0~1 */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
