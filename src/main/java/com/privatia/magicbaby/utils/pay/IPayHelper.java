package com.privatia.magicbaby.utils.pay;

/**
 * 支付接口
 */
public interface IPayHelper {

	/**
	 * 启动支付
	 */
	public void pay(PayType payType);

}
