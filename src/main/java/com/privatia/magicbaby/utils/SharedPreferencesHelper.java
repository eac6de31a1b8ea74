/*
 * Wraps one private SharedPreferences file for the whole app, storing the logged-in user and the
 * last location as Gson JSON strings under fixed keys, plus boolean flags under caller-chosen
 * keys. The singleton keeps only the application context, so passing an Activity to getInstance
 * does not keep that Activity alive. Every write uses apply, which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.utils.location.UserLocationBean;

/**
 * SharedPreferences帮助类，文件名为AppGlobal.share_xml；对象以Gson转成JSON保存
 */
public class SharedPreferencesHelper {
    private static final String KEY_USER = "user_bean";//登录用户，退出登录时删除
    /**
     * Only written here; read back by other code that knows this key.
     */
    private static final String KEY_LOCATION = "user_location";//最近一次定位

    private static volatile SharedPreferencesHelper mInstance = null;

    private SharedPreferences mSharedPreferences;
    private Gson mGson = new Gson();

    private SharedPreferencesHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(AppGlobal.share_xml, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取登录用户，未登录返回null
     */
    public PersonalInfoBean getUserInfo() {
        String json = mSharedPreferences.getString(KEY_USER, null);
        // isEmpty covers both a missing key, which returns the null default, and an empty stored
        // string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Fields absent from the stored JSON keep their Java defaults; malformed JSON makes Gson
        // throw.
        return mGson.fromJson(json, PersonalInfoBean.class);
    }

    /**
     * 保存登录用户
     */
    public void putLoginUser(PersonalInfoBean bean) {
        // A null bean is stored as the text null, which getUserInfo then parses back to null.
        mSharedPreferences.edit().putString(KEY_USER, mGson.toJson(bean)).apply();
    }

    public void putLocation(UserLocationBean bean) {
        mSharedPreferences.edit().putString(KEY_LOCATION, mGson.toJson(bean)).apply();
    }

    /**
     * All removals go through one editor and are applied together; keys that are not present are
     * ignored.
     */
    public void deleteByKeys(String[] keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public boolean getBooleaValue(String key) {
        // Keys never written read as false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }
}
