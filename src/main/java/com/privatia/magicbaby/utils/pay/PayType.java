/*
 * Payment channels that PayHelper.pay switches on.
 */
package com.privatia.magicbaby.utils.pay;

/**
 * 支付类型枚举
 */
public enum PayType {
	ZFB, WEIXIN;
}
