// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /** 新建一个请求队列(没有磁盘缓存) */
    public static RequestQueue newRequestQueue(Context context) {
        // context is ignored; Volley uses it to place its disk cache.
        return new RequestQueue();
    }
}
