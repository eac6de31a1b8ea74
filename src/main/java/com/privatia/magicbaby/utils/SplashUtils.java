/*
 * Picks where the splash screen leads and keeps it on screen for at least two seconds. judgeLogin
 * sends the user to login when no stored user or token exists. Otherwise it asks the server to log
 * in with the token: on success it stores the returned user and goes to the main screen, and on
 * failure it shows the server message and goes to login. Each choice becomes a delayed handler
 * message, and handling that message starts the target activity and finishes the splash activity.
 * startTime is static and is reset by each constructor.
 */
package com.privatia.magicbaby.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.entity.user.PersonalInfoResponse;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashUtils {
    /**
     * Message codes read by mHandler; LOGOUT_TAG starts no activity and only finishes the splash.
     */
    public static final int LOGIN_TAG=0,MAIN_TAG=1,LOGOUT_TAG=2;
    /**
     * Minimum splash duration in milliseconds.
     */
    private static final int SLEEP_TIME=2000;
    private static long startTime=0;
    private Activity context;
    public SplashUtils(Activity context){
        this.context=context;
        // Writes the static startTime through the instance, so a newer SplashUtils moves the
        // timing base for all instances.
        this.startTime=System.currentTimeMillis();
    }

    /**
     * 请求接口数据使用时间要大于startTime，但同时又要控制splash时间为两秒
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==MAIN_TAG){
                Intent intent=new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }else if(msg.what==LOGIN_TAG){
                Intent intent=new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }else if(msg.what==LOGOUT_TAG){

            }
            // Reached for every message code, so the splash activity always closes after
            // navigating.
            context.finish();
        }
    };

    private void return2Activity(int msgTag){
        long costTime = System.currentTimeMillis() - startTime;//计算耗时
        // Example: a server reply after 500 ms gives a delay of 1500 ms; a reply after 2600 ms
        // gives 0, so navigation happens at once.
        mHandler.sendEmptyMessageDelayed(msgTag, SLEEP_TIME-costTime > 0 ? SLEEP_TIME-costTime: 0);
    }

    public void judgeLogin(){
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(context).getUserInfo();
        // A missing user and an empty token both skip the server call.
        if(userBean==null||TextUtils.isEmpty(userBean.getToken())){
            return2Activity(LOGIN_TAG);
        }else {
            initPersonalInfoData(userBean.getToken());
        }
    }

    private void initPersonalInfoData(String userToken) {

        Map<String,String> personalParams=new HashMap<>();
        personalParams.put("token",userToken);
        UserDao userDao = new UserDao();
        userDao.loginByToken(context, personalParams, new RequestCallBack<PersonalInfoResponse>() {
            @Override
            public boolean onStart() {
                return false;
            }

            @Override
            public boolean onFinish() {
                return false;
            }

            @Override
            public void onResponse(PersonalInfoResponse mResponseInfo) {
                // Only the success code together with a non-null retcontent leads to the main
                // screen; every other reply falls through to the toast and login.
                if(AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())){
                    PersonalInfoBean personalInfoBean = mResponseInfo.getRetcontent();
                    if(personalInfoBean!=null){
                        SharedPreferencesHelper.getInstance(context).putLoginUser(personalInfoBean);
                        return2Activity(MAIN_TAG);
                        // Stops the fall-through into the failure path below.
                        return;
                    }
                }
                ToastUtil.showShortToast(context,mResponseInfo.getRetdesc());
                return2Activity(LOGIN_TAG);
            }
        });

    }
}
