/*
 * Message wrapping a NetworkStatus; the no-argument constructor leaves it at NETWORK_NONE, and the
 * setter can later replace it with any value, null included.
 */
package com.privatia.magicbaby.controller.eventMsg;

import com.privatia.magicbaby.utils.NetWorkHelper.NetworkStatus;

/**
 * 网络状态监听Msg
 * 
 */
public class NetStatMsg {

	private NetworkStatus	networkStatus	= NetworkStatus.NETWORK_NONE;

	public NetStatMsg() {
	}

	public NetStatMsg(NetworkStatus networkStatus) {
		this.networkStatus = networkStatus;
	}

	public NetworkStatus getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(NetworkStatus networkStatus) {
		this.networkStatus = networkStatus;
	}
}
