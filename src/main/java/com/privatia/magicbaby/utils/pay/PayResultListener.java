/*
 * Callbacks that report payment success, failure with a code and message, or a pending result.
 */
package com.privatia.magicbaby.utils.pay;

public interface PayResultListener {

	// 支付成功
	public void success();

	// 支付失败
	public void fail(String code, String message);

	// 支付进行中
	public void paying();

}
