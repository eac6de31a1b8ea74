/*
 * Pairs each server response code string with a display message for that code. Each constant's
 * code and message can be read or replaced through the getters and setters. The enum is the only
 * type in this file.
 */
package com.privatia.magicbaby.constants;

/**
 * 返回状态码常量
 */
public class AppStatus {
    public enum ServiceState {
        //服务端操作状态
        Success("0000", "请求成功"),
        SysBusy("1001", "身份超时!"),
        PaypwdError("8060", "支付密码错误次数超过5次，账号冻结23小时!"),
        ParseError("8000", "数据解析错误!"),
        ConnectBusy("9999", "服务器异常!"),
        ConnectNotScurity("4000", "环境不安全!");

        private ServiceState(String responseCode, String responseMsg) {
            this.responseCode = responseCode;
            this.responseMsg = responseMsg;
        }

        private String responseCode;
        private String responseMsg;

        public String getResponseMsg() {
            return responseMsg;
        }

        /**
         * Enum constants exist once per class loader, so replacing a message or code here changes
         * it everywhere that constant is used afterwards.
         */
        public void setResponseMsg(String responseMsg) {
            this.responseMsg = responseMsg;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }
    }

}
