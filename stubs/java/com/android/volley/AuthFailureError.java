// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

/**
 * getParams()/getHeaders() 可以抛出的认证错误。
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
