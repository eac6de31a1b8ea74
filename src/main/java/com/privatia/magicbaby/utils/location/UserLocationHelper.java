/*
 * Lets a subclass receive location fixes from the BDLocationHelper singleton and saves each
 * non-null fix to shared preferences. When the scan span is under 1000 it runs the client on
 * demand, starting it for a request and stopping it after a fix. Constructing an instance replaces
 * the singleton's listener, so the newest instance receives all callbacks.
 */
package com.privatia.magicbaby.utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;

public abstract class UserLocationHelper {

	private Context context;

	public UserLocationHelper(Context context) {
		super();
		this.context = context;
		BDLocationHelper.getInstance().setLocationListener(new BDLocationHelper.LocationListener() {

			@Override
			public void getReceiveLocation(BDLocation location) {
				setUserLocation(location);
				if (null != location) {
					setUserLocation2SP(location);
					// With a scan span under 1000, such as the 0 set by init(Context), the client
					// is stopped after the first non-null fix; a null fix leaves it running.
					if (BDLocationHelper.getInstance().getLocOption().scanSpan < 1000 && BDLocationHelper.getInstance().getLocationClient().isStarted()) {
						BDLocationHelper.getInstance().stop();
					}
				}
			}
		});
	}

	public void requestLocation() {
		// In the same short-span case the client is started here, because
		// BDLocationHelper.requestLocation does nothing unless the client is started.
		if (BDLocationHelper.getInstance().getLocOption().scanSpan < 1000 && !BDLocationHelper.getInstance().getLocationClient().isStarted()) {
			BDLocationHelper.getInstance().start();
		}
		BDLocationHelper.getInstance().requestLocation();
	}

	public abstract void setUserLocation(BDLocation location);

	public void setUserLocation2SP(BDLocation location) {
		UserLocationBean userLocation = new UserLocationBean();
		userLocation.setLocTime(location.getTime());
		userLocation.setUserLat(location.getLatitude());
		userLocation.setUserLon(location.getLongitude());
		userLocation.setUserLocation(location.getAddrStr());
		SharedPreferencesHelper.getInstance(context).putLocation(userLocation);
	}
}
