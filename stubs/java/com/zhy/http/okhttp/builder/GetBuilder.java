// 代替 okhttputils：该库在这里取不到，按调用方所需在 OkHttp 3 上重写。
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * GET 请求的构造：url、tag。
 */
public class GetBuilder {

    private String mUrl;
    private Object mTag;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * Unlike okhttputils, this builder supports no params or headers.
     */
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl).tag(mTag).get().build());
    }
}
