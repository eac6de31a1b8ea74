// 代替 Volley 的一个分支(带开始/结束监听)：该库在这里取不到，按调用方所需重写。
package com.android.volley;

import android.util.Log;

public class VolleyLog {

    public static final String TAG = "Volley";

    public static void e(String format, Object... args) {
        // Unlike Volley, no thread-and-caller prefix is added to the message.
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
