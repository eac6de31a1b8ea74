/*
 * On each connectivity broadcast, checks the network once, stores whether any connection exists in
 * the shared AppGlobal.Net_state flag, and posts the full status on the default EventBus. The flag
 * is set before the post, so subscribers that read it see the new value.
 */
package com.privatia.magicbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.controller.eventMsg.NetStatMsg;
import com.privatia.magicbaby.utils.NetWorkHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化广播：更新AppGlobal.Net_state并发出NetStatMsg
 */
public class NetStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkHelper.NetworkStatus status = NetWorkHelper.getInstance(context).checkNetWorkStatus();
        AppGlobal.Net_state = status != NetWorkHelper.NetworkStatus.NETWORK_NONE;
        EventBus.getDefault().post(new NetStatMsg(status));
    }
}
