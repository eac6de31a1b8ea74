/*
 * Runs once per process at startup to publish the application instance through a static field and
 * to prepare shared services before any activity starts. onCreate stores the instance first, then
 * initApplication sets library logging and environment options, copies display metrics into
 * AppGlobal, initialises the crash handler, push helper, location helper and DBManager with the
 * application context, and loads numeric input limits from a raw properties resource. Other code
 * reads the results through AppGlobal and getIns.
 */
package com.privatia.magicbaby.ui;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;

import com.alipay.sdk.app.EnvUtils;
import com.talvatia.fragment.rigger.rigger.Rigger;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.receiver.JPushSetHelper;
import com.privatia.magicbaby.utils.CrashHandler;
import com.privatia.magicbaby.utils.FileUtils;
import com.privatia.magicbaby.utils.db.DBManager;
import com.privatia.magicbaby.utils.location.BDLocationHelper;

import java.io.InputStream;
import java.util.Properties;

import razerdp.basepopup.BasePopupWindow;

public class SkylorBabyApplication extends Application {
    /**
     * Assigned in onCreate before any initialisation runs, so getIns returns null only before
     * Application.onCreate has been called.
     */
    public static SkylorBabyApplication ins = null;
    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        initApplication();
    }

    private void initApplication() {
        Rigger.enableDebugLogging(false);
        initScreen();
        initShare();
        CrashHandler.getInstance().init(getApplicationContext());
        initJPush();
        initConfine();
        BDLocationHelper.getInstance().init(getApplicationContext());
        BasePopupWindow.debugLog(false);
        DBManager.init(getApplicationContext());
        DBManager.getInstance();
        ButterKnife.setDebug(false);
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }

    /**
     * Display values are read once at startup; nothing here refreshes AppGlobal when the
     * configuration changes later.
     */
    private void initScreen() {
        DisplayMetrics display = getResources().getDisplayMetrics();
        AppGlobal.screenWidth = display.widthPixels;
        AppGlobal.screenHeight = display.heightPixels;
        AppGlobal.screenDensityDpi = display.densityDpi;
        AppGlobal.screenDensityDpiRadio = display.density;
        AppGlobal.scaledDensity = display.scaledDensity;
        AppGlobal.externalFileDir = FileUtils.getFilesPath(getApplicationContext(), Environment.DIRECTORY_PICTURES);
    }

    private void initShare() {
    }

    private void initJPush() {
        JPushSetHelper.getInstance(this).init();
        JPushSetHelper.getInstance(this).setStyleBasic();
    }

    /**
     * Parses the confine resource as Java properties and converts three keys to ints, in order. A
     * missing key yields null, which parseInt rejects. Any exception is swallowed, so limits
     * assigned before the failure keep their new values and the rest keep whatever they held: a
     * bad bankCardMin leaves PHONE updated and both bank limits unchanged.
     */
    private void initConfine() {
        Properties prop = new Properties();
        try (InputStream in = getResources().openRawResource(R.raw.confine)) {
            prop.load(in);
            AppGlobal.Confine.PHONE = Integer.parseInt(prop.getProperty("mobile"));
            AppGlobal.Confine.BANKNUM_MIN = Integer.parseInt(prop.getProperty("bankCardMin"));
            AppGlobal.Confine.BANKNUM_MAX = Integer.parseInt(prop.getProperty("bankCardMax"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The process is ended outright after the framework callback returns.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static SkylorBabyApplication getIns() {
        return ins;
    }
}
