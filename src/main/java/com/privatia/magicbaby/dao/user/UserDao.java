/*
 * User account requests: each method forwards the caller's context, parameter map and callback to
 * the inherited request method with one AppUrl.User endpoint and the response class matching the
 * callback's type. sendFeedback yields StringResponse and getOrdersByToken yields BuyResponse.
 */
package com.privatia.magicbaby.dao.user;

import android.content.Context;

import com.privatia.magicbaby.constants.AppUrl;
import com.privatia.magicbaby.dao.Request;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.entity.user.BuyResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoResponse;

import java.util.Map;

public class UserDao extends Request {

    public void login(Context mContext, Map<String, String> _params, RequestCallBack<PersonalInfoResponse> callback) {
        request(mContext, AppUrl.User.USER_LOGIN, _params, PersonalInfoResponse.class, callback);
    }

    /**
     * Uses a different endpoint from login but parses the same PersonalInfoResponse, so callers
     * can handle both login paths with one callback type.
     */
    public void loginByToken(Context mContext, Map<String, String> _params, RequestCallBack<PersonalInfoResponse> callback) {
        request(mContext, AppUrl.User.USER_LOGIN_TOKEN, _params, PersonalInfoResponse.class, callback);
    }

    public void sendFeedback(Context context, Map<String, String> _params, RequestCallBack<StringResponse> callback) {
        request(context, AppUrl.User.USER_FEEDBACK, _params, StringResponse.class, callback);
    }

    public void getOrdersByToken(Context context, Map<String, String> _params, RequestCallBack<BuyResponse> callback) {
        request(context, AppUrl.User.USER_ORDERS, _params, BuyResponse.class, callback);
    }

}
