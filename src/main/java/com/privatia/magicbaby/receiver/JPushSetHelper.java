/*
 * Wraps the JPush SDK calls behind a lazily created singleton that keeps only the application
 * context. init starts the SDK, setStyleBasic registers notification builder 1, setAlias and
 * cancelAliasAndTags bind or clear the device's alias, and stopPush halts delivery. Alias results
 * are only logged, through one shared callback.
 */
package com.privatia.magicbaby.receiver;

import android.app.Notification;
import android.content.Context;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.utils.XLog;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送设置：初始化、通知样式、别名与停止推送
 */
public class JPushSetHelper {
    private static final String TAG = JPushSetHelper.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile JPushSetHelper mInstance = null;

    private Context mContext;

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            XLog.i(TAG, "gotResult: code=" + code + " alias=" + alias + " tags=" + tags);
        }
    };

    private JPushSetHelper(Context context) {
        // Keeping the application context lets the singleton outlive any Activity passed to
        // getInstance without holding on to it.
        mContext = context.getApplicationContext();
    }

    public static JPushSetHelper getInstance(Context context) {
        // Only the first call's context is kept; later calls ignore their argument.
        if (mInstance == null) {
            synchronized (JPushSetHelper.class) {
                if (mInstance == null) {
                    mInstance = new JPushSetHelper(context);
                }
            }
        }
        return mInstance;
    }

    public void init() {
        JPushInterface.setDebugMode(AppGlobal.ISDEBUG);
        JPushInterface.init(mContext);
    }

    /**
     * 基础通知样式：应用图标，点击后自动消失
     */
    public void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 登录后设置别名；退出登录时推送已停止，先恢复
     */
    public void setAlias(String alias) {
        // Resuming first means a device halted by stopPush starts receiving again before the new
        // alias is set.
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }
        JPushInterface.setAliasAndTags(mContext, alias, null, mAliasCallback);
    }

    /**
     * 清除别名和标签
     */
    public void cancelAliasAndTags() {
        // An empty alias and an empty tag set clear both. setAlias instead passes null tags, which
        // leaves the tags unchanged.
        JPushInterface.setAliasAndTags(mContext, "", new HashSet<String>(), mAliasCallback);
    }

    public void stopPush() {
        JPushInterface.stopPush(mContext);
    }
}
