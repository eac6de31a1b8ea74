// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

/**
 * 超时与重试：每次超时后重试，超时时间乘以 backoffMultiplier。
 */
public class DefaultRetryPolicy {

    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
