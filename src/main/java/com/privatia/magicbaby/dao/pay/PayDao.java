/*
 * Payment requests: each method passes its context, parameter map and callback to the inherited
 * request method with one AppUrl.Pay endpoint, and all three decode the reply as StringResponse.
 * The class enforces no order between createTariffeOrder and tariffeOrderPay, so any sequencing is
 * up to the caller.
 */
package com.privatia.magicbaby.dao.pay;

import android.content.Context;

import com.privatia.magicbaby.constants.AppUrl;
import com.privatia.magicbaby.dao.Request;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.entity.StringResponse;

import java.util.Map;

public class PayDao extends Request {
    public void getOrderInfo(Context mContext, Map<String, String> _params, RequestCallBack<StringResponse> callback) {
        request(mContext, AppUrl.Pay.PAY_ZFB_ORDERINFO, _params, StringResponse.class, callback);
    }

    public void createTariffeOrder(Context mContext, Map<String, String> _params, RequestCallBack<StringResponse> callback) {
        request(mContext, AppUrl.Pay.CREATE_TIANYI_ORDER, _params, StringResponse.class, callback);
    }

    public void tariffeOrderPay(Context mContext, Map<String, String> _params, RequestCallBack<StringResponse> callback) {
        request(mContext, AppUrl.Pay.PAY_TIANYI_ORDER, _params, StringResponse.class, callback);
    }

}
