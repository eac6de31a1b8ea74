/*
 * Dispatches a payment by PayType. For ZFB it builds a new AlipayHelper on each call and hands it
 * the caller's parameter map and result listener.
 */
package com.privatia.magicbaby.utils.pay;

import android.app.Activity;

import com.privatia.magicbaby.utils.pay.impl.AlipayHelper;

import java.util.Map;

public class PayHelper {

	/**
	 * Keys the caller uses in the params map; AlipayHelper looks up these names when preparing the
	 * order request.
	 */
	public static final String PAY_AMOUNT_TAG = "total_amount";
	public static final String PAY_BODY_TAG = "body";
	public static final String PAY_PUBDUCTID_TAG = "productId";
	public static final String PAY_TYPE_TAG = "type";
	public static final String PAY_SUBJECT_TAG = "subject";
	public static final String PAY_TOKEN_TAG = "token";
	public static final String PAY_DAYS_TAG = "days";
	public static final String PAY_MOBILE_TAG = "mobile";

	public static final void pay(final PayType payType, Activity context, Map<String, String> params, PayResultListener payResultListener) {
		switch (payType) {
		case ZFB:
			AlipayHelper zfbPher = new AlipayHelper(context, payResultListener);
			zfbPher.pay(params);
			break;
		case WEIXIN:

			break;
		}

	}
}
