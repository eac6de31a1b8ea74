/*
 * Lazily created singleton around the connectivity service, plus a scan of network interfaces for
 * a local IPv4 address. getInstance uses double-checked locking on a volatile field. The Context
 * from the first call therefore fixes the ConnectivityManager, and later Contexts are ignored.
 * checkNetWorkStatus maps the active network's type onto NetworkStatus.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkHelper {
	private volatile static NetWorkHelper mInstance = null;

	private ConnectivityManager cwjManager = null;

	private NetWorkHelper(Context context) {
		cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetWorkHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (NetWorkHelper.class) {
				if (mInstance == null) {
					mInstance = new NetWorkHelper(context);
				}
			}
		}
		return mInstance;
	}

	public enum NetworkStatus {
		NETWORK_NONE, // 无网络
		NETWORK_MOBILE, // 移动网络
		NETWORK_WIFI, // 无线网络
		NETWORK_ETHERNET, // 有线网络
		NETWORK_OTHER // 以上所述之外的网络
	}

	/**
	 * 判断当前网络的连接状态
	 * 
	 * @return
	 */
	public NetworkStatus checkNetWorkStatus() {
		// NETWORK_NONE is returned both when there is no active network and when the active one is
		// not connected.
		NetworkStatus networkStatus = NetworkStatus.NETWORK_NONE;
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 连接的是wifi
				networkStatus = NetworkStatus.NETWORK_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 连接的是手机连接
				networkStatus = NetworkStatus.NETWORK_MOBILE;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {// 连接的是有线
				networkStatus = NetworkStatus.NETWORK_ETHERNET;
			} else {
				networkStatus = NetworkStatus.NETWORK_OTHER;
			}
		}
		return networkStatus;
	}

	public String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address found in interface order. It returns
			// null when there is none or when enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex)

		{
		}
		return null;
	}
}
