/*
 * Receives JPush broadcasts. Custom messages and notifications are each turned into a MsgBean and
 * inserted through MsgDaoHelper, while a tapped notification starts MyMsgActivity. Any other
 * action is only logged.
 */
package com.privatia.magicbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privatia.magicbaby.entity.message.MsgBean;
import com.privatia.magicbaby.ui.activity.message.MyMsgActivity;
import com.privatia.magicbaby.utils.XLog;
import com.privatia.magicbaby.utils.db.MsgDaoHelper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息接收：收到的消息存为MsgBean，点开通知进入我的消息
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        XLog.i(TAG, "onReceive: action: " + action);
        // Custom messages and notifications carry their title and body under different extras, so
        // each branch reads its own keys, but both pass the shared extra JSON to saveMsg.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            //自定义消息
            saveMsg(intent.getStringExtra(JPushInterface.EXTRA_TITLE), intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            //通知
            saveMsg(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            //点开通知：主页面未打开时，MyMsgActivity返回时自己打开主页面
            Intent msgIntent = new Intent(context, MyMsgActivity.class);
            // A receiver's context is not an Activity, so starting one from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(msgIntent);
        }
    }

    /**
     * 保存消息，type取自附加字段JSON的"type"：1 时content为产品id，否则为网页地址
     */
    private void saveMsg(String title, String content, String extras) {
        // type stays 0, the web-address case, when extras are empty, are not valid JSON or lack a
        // type field. optInt also returns 0 for a missing key.
        int type = 0;
        if (!TextUtils.isEmpty(extras)) {
            try {
                type = new JSONObject(extras).optInt("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The time uses the device's default time zone at minute precision, so two messages in the
        // same minute get identical createTime strings.
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        MsgDaoHelper.getmInstance().insertData(new MsgBean(null, title, content, type, createTime));
    }
}
