/*
 * Message carrying an integer logout type, which stays EVENTBUS_DEFAULT_YYPE (0) when the
 * no-argument constructor is used.
 */
package com.privatia.magicbaby.controller.eventMsg;

import com.privatia.magicbaby.controller.ControllerEventsTag;

public class LogoutMsg {

	private int logoutType = ControllerEventsTag.EVENTBUS_DEFAULT_YYPE;

	public LogoutMsg() {
	}

	public LogoutMsg(int logoutType) {
		this.logoutType = logoutType;
	}

	public int getLogoutType() {
		return logoutType;
	}

	public void setLogoutType(int logoutType) {
		this.logoutType = logoutType;
	}

}
