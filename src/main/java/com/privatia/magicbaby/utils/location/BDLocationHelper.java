/*
 * Wraps one Baidu LocationClient in a process-wide singleton and forwards its fixes to a single
 * registered LocationListener. init creates the client, applies the options built by setOption and
 * registers the inner CommonBDLocationListener. start, stop and requestLocation act only once init
 * has created the client. destory tears the client down so that a later init builds a new one.
 * Each received BDLocation is filtered by its location type and handed to the listener set last,
 * as null when the type is one of the listed error types.
 */
package com.privatia.magicbaby.utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privatia.magicbaby.utils.XLog;

public final class BDLocationHelper {

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private volatile static BDLocationHelper mInstance = null;

	private LocationClient mLocationClient = null;

	/**
	 * Holds a single listener: setLocationListener replaces it, and destory leaves it in place.
	 */
	private LocationListener mLocationListener = null;

	private CommonBDLocationListener mBDLocationListener = null;

	private BDLocationHelper() {
	}

	/**
	 * Runs only while no client exists, so repeated calls keep the first context and options; call
	 * destory first to rebuild with new ones. The client is assigned before setOption because
	 * setOption applies its option only to an existing client.
	 */
	public void init(Context _context, boolean _openGps, int _timeSpan) {
		if (null == mLocationClient) {
			mLocationClient = new LocationClient(_context);
			setOption(_openGps, _timeSpan);
			if (null == mBDLocationListener) {
				mBDLocationListener = new CommonBDLocationListener();
			}
			mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数
		}
	}

	public void init(Context _context) {
		init(_context, false, 0);
	}

	public static BDLocationHelper getInstance() {
		if (mInstance == null) {
			synchronized (BDLocationHelper.class) {
				if (mInstance == null) {
					mInstance = new BDLocationHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Needs init to have run first, since it reads the option straight from mLocationClient.
	 */
	public LocationClientOption getLocOption() {
		return mLocationClient.getLocOption();
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	public void requestLocation() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}

	public void start() {
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stop() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * Stops a running client and unregisters the inner listener before dropping the client, so
	 * init can start over cleanly.
	 */
	public void destory() {
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
			if (mBDLocationListener != null) {
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
				mBDLocationListener = null;
			}
			mLocationClient = null;
		}
	}

	/**
	 * 设置相关参数
	 */
	public void setOption(boolean _openGps, int _timeSpan) {
		// A new option is built on every call; when no client exists yet it is simply discarded.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(_timeSpan);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(_openGps); // 是否打开gps
		option.setLocationNotify(false);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setIsNeedLocationDescribe(false);// 位置一句话描述，默认值false
		option.setIsNeedLocationPoiList(true);// 是否需要POI结果，可以在BDLocation
												// 中getPoiList得到
		option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死这个进程
		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);
		option.setProdName("magicbaby.com"); // 设置产品线名称,强烈建议用户使用自己的APPName
		if (mLocationClient != null) {
			mLocationClient.setLocOption(option);
		}
	}

	public void setLocationListener(LocationListener _locationListener) {
		if (mLocationListener != null) {
			mLocationListener = null;
		}
		mLocationListener = _locationListener;
	}

	/**
	 * 实现实位回调监听
	 */
	private class CommonBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			/**
			 * 一些定位标识的判定
			 */
			XLog.d("BDLocationHelper->onReceiveLocation", location.getTime() + "-" + location.getLatitude() + "-"
					+ location.getLongitude());
			// GPS, network and offline fixes pass through unchanged, the three error types below
			// become null, and any other type is forwarded as received.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation) {

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				location = null;
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				location = null;
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				location = null;
			}

			if (mLocationListener != null) {
				mLocationListener.getReceiveLocation(location);
			}
		}
	}

	public interface LocationListener {

		void getReceiveLocation(BDLocation location);
	}
}
