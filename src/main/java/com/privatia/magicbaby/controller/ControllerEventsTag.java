/*
 * Shared integer event tags and string keys; Logout_Event_Tag and EVENTBUS_LOGOUT_YYPE both hold
 * 10002, so a check on the number alone treats them alike.
 */
package com.privatia.magicbaby.controller;

/**
 * 事件消息标记
 * 
 */
public class ControllerEventsTag {

	/**
	 * 启动页权限游戏启动标记
	 */
	public static final int SplashEventTag = 10000;
	public static final int Main_Event_Tag = 10001;
	/**
	 * 退出成功的标记
	 */
	public static final int Logout_Event_Tag = 10002;

	/**
	 * EventBus默认标识
	 */
	public static final int EVENTBUS_DEFAULT_YYPE = 0;

	/**
	 * EventBus响应登出操作标识
	 */
	public static final int EVENTBUS_LOGOUT_YYPE = 10002;

	public static final String REQUEST_EVENT_TAG = "request_event_tag";
	/**
	 * 服务器请求类的所在Activity名
	 */
	public static final String RESPONSE_ACTIVITY_NAME = "response_activity_name";

}
