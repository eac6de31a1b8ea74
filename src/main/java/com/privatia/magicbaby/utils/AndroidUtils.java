/*
 * Helpers that query the package manager and Wi-Fi state of the running device. turnToOther ties
 * the two install checks together: checkApkIsExist chooses between launching and installing,
 * checkApkExist then supplies the launch intent, and an explicit component is the fallback. If the
 * package is missing, the APK is copied out of assets and handed to the system installer.
 * getAppVersion and getMacAddress return fallback strings instead of failing.
 */
package com.privatia.magicbaby.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AndroidUtils {

	/**
	 * 检测APK是否安装 安装返回intent 否则null
	 * 
	 * @param ctx
	 * @param packageName
	 *            APK包名
	 * @return
	 */
	public static Intent checkApkExist(Context ctx, String packageName) {
		// The result is the package's launch intent, or null when the name is null or blank, when
		// there is no launcher entry, or when the lookup throws.
		Intent mainintent = null;
		if (packageName == null || "".equals(packageName.trim()))
			return mainintent;
		try {
			PackageManager packageManager = ctx.getPackageManager();

			mainintent = packageManager.getLaunchIntentForPackage(packageName);

		} catch (Exception e) {
		}
		return mainintent;
	}

	/**
	 * 检测某个APK是否安装
	 * 
	 * @param ctx
	 * @param packageName
	 *            APK包名
	 * @return
	 */
	public static boolean checkApkIsExist(Context ctx, String packageName) {
		boolean flag = false;
		if (packageName == null || "".equals(packageName))
			return flag;
		try {
			// This scans every installed application in turn. The name is not trimmed here, unlike
			// in checkApkExist.
			List<ApplicationInfo> packageInfo = ctx.getPackageManager()
					.getInstalledApplications(0);
			for (ApplicationInfo pn : packageInfo) {
				if (pn.packageName.equals(packageName)) {
					flag = true;
					break;
				}
			}

		} catch (Exception e) {
		}
		return flag;
	}

	/***********************************************************************************
	 * 函数名称: turnToOther 参数： _context:当前Activity上下文 _packageName:要启动的APK包名
	 * _apkName:要启动的APK名称 _MainClassActivity:要启动的APK的主Activity类
	 * 返回值：无
	 *************************************************************************************/

	public static void turnToOther(Context _context, String _packageName,
			String _apkName, String _MainClassActivity) {
		if (checkApkIsExist(_context, _packageName)) {
			Intent intent = checkApkExist(_context, _packageName);
			if (intent != null) {
				_context.startActivity(intent);
			} else {
				// This branch runs when the package is installed but has no launch intent. An
				// explicit component built from the given activity class is started instead, and
				// any failure shows a toast.
				try {
					Intent intent1 = new Intent();
					ComponentName tComp = new ComponentName(_packageName,
							_MainClassActivity);
					intent1.setComponent(tComp);
					intent1.setAction("Android.intent.action.MAIN");
					// NEW_TASK lets the activity start from a Context that is not an Activity.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent1);
				} catch (Exception e) {
					Toast.makeText(_context, "没有找到该应用!", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			}
		} else {
			// 如果没有安装应用，则安装该应用
			// 建立File对象
			File tempFile = new File("mnt/sdcard/Download/" + _apkName);
			// Only the download folder is created; the asset copy then writes the APK file into it.
			if (!tempFile.exists()) {
				tempFile.getParentFile().mkdirs();
			}
			String tempFileStr = tempFile.toString();
			// The installer intent is sent only when the asset copy reports success.
			if (FileUtils.copyFileFromAssets(_context, _apkName, tempFileStr)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(tempFile),
						"application/vnd.android.package-archive");
				_context.startActivity(intent);
			}
		}
	}

	public static String getAppVersion(Context context) {
		PackageManager mPM = context.getPackageManager();
		// This value is returned if the package manager cannot find this app's own package.
		String mVersion = "1.0.0";

		try {
			PackageInfo mPI = mPM.getPackageInfo(context.getPackageName(), 0);
			mVersion = mPI.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return mVersion;
	}
	
	public static String getMacAddress(Context mContext) {
		WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// When no address is reported, the literal string "null" is returned rather than a null
		// reference.
		String macStr = "null";
		if (wifiInfo.getMacAddress() != null) {
			macStr = wifiInfo.getMacAddress();
		}
		return macStr;
	}

}
