// 极光推送(JPush)的替身：推送服务不在此重建；替身不显示通知，样式只为与调用方相合。
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** 状态栏图标 */
    public int statusBarDrawable;
    /** Notification.flags */
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
