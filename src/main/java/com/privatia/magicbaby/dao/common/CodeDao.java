/*
 * Requests a mobile code by posting the parameters to AppUrl.COMMON.GET_MOBILE_CODE through
 * Request's typed form, so the body arrives Gson-parsed as a StringResponse, tagged with the
 * caller's class name.
 */
package com.privatia.magicbaby.dao.common;

import android.content.Context;

import com.privatia.magicbaby.constants.AppUrl;
import com.privatia.magicbaby.dao.Request;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.entity.StringResponse;

import java.util.Map;

public class CodeDao extends Request {

    public void sendMsgCode(Context mContext, Map<String, String> _params,
                            RequestCallBack<StringResponse> callback) {
        request(mContext, AppUrl.COMMON.GET_MOBILE_CODE, _params, StringResponse.class, callback);
    }
}
