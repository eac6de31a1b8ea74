// 支付宝 SDK 的替身：计费服务不在这里重建，所以总是回答未付款。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String sResultForTest;

    public PayTask(Activity activity) {
    }

    /** 同步返回支付结果：默认 6001(未付款)，只有测试可用 setResultForTest 改成别的 */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored here, whereas Alipay's payV2 uses them to run
        // checkout.
        Map<String, String> result = new HashMap<String, String>();
        String status = sResultForTest;
        result.put("resultStatus", status == null ? "6001" : status);
        result.put("memo", status == null ? "未接入支付宝，未付款" : "测试设定的结果");
        result.put("result", "");
        return result;
    }

    /** 仅供测试：设定之后 payV2 返回的 resultStatus，null 恢复为 6001；应用代码不得调用 */
    public static void setResultForTest(String status) {
        sResultForTest = status;
    }
}
