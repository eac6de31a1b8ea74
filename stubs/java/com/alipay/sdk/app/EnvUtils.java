// 支付宝 SDK 的替身：计费服务不在这里重建，只记下所选环境。
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum sEnv = EnvEnum.ONLINE;

    /**
     * Only stored here; Alipay's SDK actually switches to its sandbox gateway.
     */
    public static void setEnv(EnvEnum env) {
        sEnv = env;
    }
}
