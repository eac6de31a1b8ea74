// 极光推送(JPush)的替身：推送服务不在此重建。没有服务器，这里只记下状态；
// 运行或测试时由调用方自己发出推送服务会发的广播(下面的 action 与 extra 名称)。
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags;

    // 没有推送服务要连接，调试开关、初始化与通知样式都无事可做
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /**
     * alias为null时不改别名，tags为null时不改标签；空串与空集合表示清除。结果立即回调，成功码为0。
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            sAlias = alias.isEmpty() ? null : alias;
        }
        if (tags != null) {
            sTags = tags.isEmpty() ? null : tags;
        }
        if (callback != null) {
            // Unlike JPush, which answers after contacting its server and can report nonzero
            // codes, this stub calls back at once on the caller's thread and always with 0.
            callback.gotResult(0, sAlias, sTags);
        }
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }
}
