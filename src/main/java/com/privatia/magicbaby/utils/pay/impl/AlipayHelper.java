/*
 * Runs an Alipay payment in steps joined by mHandler. pay asks the server through PayDao for an
 * order string. The handler passes a successful reply to sendPay, which calls PayTask.payV2 on a
 * new thread. The handler then turns the SDK result map into PayResultListener calls through
 * parsePayResult. A server-side error skips the SDK step and goes straight to fail. All callbacks
 * run on the thread whose Looper mHandler was bound to.
 */
package com.privatia.magicbaby.utils.pay.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.pay.PayDao;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.XLog;
import com.privatia.magicbaby.utils.pay.PayHelper;
import com.privatia.magicbaby.utils.pay.PayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付实现类
 */
public class AlipayHelper {

	/**
	 * 支付宝支付业务返回码
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * 支付宝支付失败返回码
	 */
	private static final int SDK_PAY_ERROR_FLAG = 0;

	/**
	 * 支付宝支付订单返回码
	 */
	private static final int SDK_ORDERINFO_FLAG = 2;

	private Activity mContext;

	private PayTask payTask;

	private PayResultListener mPayResultListener = null;

	/**
	 * Must be constructed on a thread that has a Looper, normally the main thread, because the
	 * mHandler field initializer uses the no-argument Handler constructor, which binds to the
	 * constructing thread's Looper.
	 */
	public AlipayHelper(Activity context, PayResultListener payResultListener) {
		super();
		mContext = context;
		payTask = new PayTask(context);
		mPayResultListener = payResultListener;
	}

	public void pay(Map<String, String> params) {
		/**
		 * 获取订单信息
		 */
		getOrderInfo(params);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 carries a server error text, 2 carries the order string, and 1
			// carries the SDK result map, which is parsed only while mContext is non-null.
			if (msg.what == SDK_PAY_ERROR_FLAG) {
				if (mPayResultListener != null) {
					// A server-side failure is reported with the ConnectBusy response code, and
					// the server's description becomes the message.
					mPayResultListener.fail(AppStatus.ServiceState.ConnectBusy.getResponseCode(), (String) msg.obj);
				}
			} else if (msg.what == SDK_ORDERINFO_FLAG) {
				sendPay((String) msg.obj);
			} else if (msg.what == SDK_PAY_FLAG && null != mContext) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				parsePayResult(payResult);
			}
		}
	};

	/**
	 * 获取支付必要的信息
	 */
	private void getOrderInfo(Map<String, String> params) {
		XLog.i(AlipayHelper.class.getSimpleName(), params.toString());
		Map<String, String> values = new HashMap<String, String>();
		values.put(PayHelper.PAY_TOKEN_TAG, params.get(PayHelper.PAY_TOKEN_TAG));
		values.put(PayHelper.PAY_AMOUNT_TAG, params.get(PayHelper.PAY_AMOUNT_TAG));
		values.put(PayHelper.PAY_SUBJECT_TAG, params.get(PayHelper.PAY_SUBJECT_TAG));
		values.put(PayHelper.PAY_BODY_TAG, params.get(PayHelper.PAY_BODY_TAG));
		values.put(PayHelper.PAY_TYPE_TAG, params.get(PayHelper.PAY_TYPE_TAG));
		values.put(PayHelper.PAY_PUBDUCTID_TAG, params.get(PayHelper.PAY_PUBDUCTID_TAG));
		values.put(PayHelper.PAY_DAYS_TAG, params.get(PayHelper.PAY_DAYS_TAG));
		// The server reply is routed through mHandler: a Success retcode posts getRetcontent as
		// the order string, and any other retcode posts getRetdesc as an error text.
		new PayDao().getOrderInfo(mContext, params, new RequestCallBack<StringResponse>() {

			@Override
			public boolean onStart() {
				ToastUtil.showShortToast(mContext, "正在发起支付请求...");
				return false;
			}

			@Override
			public boolean onFinish() {
				return false;
			}

			@Override
			public void onResponse(StringResponse mResponseInfo) {
				Message msg = mHandler.obtainMessage();

				if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
					msg.what = SDK_ORDERINFO_FLAG;
					msg.obj = mResponseInfo.getRetcontent();
				} else {
					msg.what = SDK_PAY_ERROR_FLAG;
					msg.obj = mResponseInfo.getRetdesc();
				}
				msg.sendToTarget();
			}
		});
	}

	/**
	 * 发送支付宝支付订单
	 */
	private void sendPay(final String orderInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 调用支付接口，获取支付结果
				Map<String, String> result = payTask.payV2(orderInfo, true);

				Message msg = mHandler.obtainMessage();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				msg.sendToTarget();

			}
		};

		// payV2 returns its result map synchronously, so it runs on a separate thread and posts
		// that map back to mHandler as SDK_PAY_FLAG.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 解析支付结果
	 */
	private void parsePayResult(PayResult payResult) {
		// Nothing is reported when no listener is set. Statuses 5000, 6001 and 6002 are passed on
		// with their own code and a fixed message. Any other status, for example 4000, reaches
		// fail with code 10000.
		if (mPayResultListener != null) {
			payResult.getResult(); // 同步返回需要验证的信息
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (resultStatus.equals("9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				mPayResultListener.success();
			} else if (resultStatus.equals("8000") || resultStatus.equals("6004")) {
				// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
				mPayResultListener.paying();
			} else if (resultStatus.equals("5000")) {
				mPayResultListener.fail("5000", "重复请求");
			} else if (resultStatus.equals("6001")) {
				mPayResultListener.fail("6001", "用户中途取消");
			} else if (resultStatus.equals("6002")) {
				mPayResultListener.fail("6002", "网络连接出错");
			} else {
				mPayResultListener.fail("10000", "订单支付失败");
			}
		}

	}

	class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		/**
		 * Copies only the resultStatus, result and memo entries and ignores other keys; a null map
		 * leaves all three fields null.
		 */
		public PayResult(Map<String, String> rawResult) {
			if (rawResult != null) {
				for (String key : rawResult.keySet()) {
					if (TextUtils.equals(key, "resultStatus")) {
						resultStatus = rawResult.get(key);
					} else if (TextUtils.equals(key, "result")) {
						result = rawResult.get(key);
					} else if (TextUtils.equals(key, "memo")) {
						memo = rawResult.get(key);
					}
				}
			}
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}
}
