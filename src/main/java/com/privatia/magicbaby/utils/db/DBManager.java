/*
 * Opens the app's greenDAO database and hands out one shared DaoSession. Unlike the lazily built
 * singletons elsewhere, the instance is created by init, so getInstance returns null until init
 * has run, and a second init replaces the instance and its session.
 */
package com.privatia.magicbaby.utils.db;

import android.content.Context;

import com.privatia.magicbaby.greenDao.DaoMaster;
import com.privatia.magicbaby.greenDao.DaoSession;

/**
 * 数据库管理：整个应用只用一个数据库文件，首次打开时建表
 */
public class DBManager {
    private static final String DB_NAME = "magicbaby.db";

    private static volatile DBManager mInstance = null;

    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // DevOpenHelper drops and recreates all tables when the schema version goes up, so stored
        // rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // getWritableDb opens or creates the file right away on the calling thread.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 在Application中初始化，须先于getInstance调用
     */
    public static void init(Context context) {
        mInstance = new DBManager(context.getApplicationContext());
    }

    public static DBManager getInstance() {
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
