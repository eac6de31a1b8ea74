// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

import java.util.Map;

/**
 * 服务器的原始应答：状态码、数据、头(名称不分大小写)。
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
