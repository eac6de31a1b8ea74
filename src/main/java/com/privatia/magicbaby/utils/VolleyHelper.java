/*
 * Holds the app's single Volley request queue, created on the first getInstance call from the
 * application context so no Activity is retained. addToRequestQueue tags each request so a group
 * can later be cancelled through the queue's cancelAll with the same tag.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列，整个应用共用一个
 */
public class VolleyHelper {
    private static volatile VolleyHelper mInstance = null;

    private RequestQueue mRequestQueue;

    private VolleyHelper(Context context) {
        // newRequestQueue also starts the queue's dispatcher threads, so this runs once per
        // process.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static VolleyHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VolleyHelper.class) {
                if (mInstance == null) {
                    mInstance = new VolleyHelper(context);
                }
            }
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 加入请求队列，tag用于取消请求
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag replaces any tag the request already had.
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
