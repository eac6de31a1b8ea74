/*
 * Holds the request URLs, each built by joining a fixed path onto DOMAIN_NAME. The URLs are
 * grouped into nested classes by area: common, user, product and pay. DOMAIN_NAME comes from the
 * system property magicbaby.domain, or the built-in default when that property is unset.
 * DOMAIN_NAME is not a compile-time constant. So the property must be set before AppUrl is first
 * loaded, because every nested constant copies the value when its class initializes.
 */
package com.privatia.magicbaby.constants;

/**
 * 请求URL地址常量类
 * 公共 用户 产品 专辑 章节
 * 订单 支付
 */
public class AppUrl {

    //正式域名（可由系统属性 magicbaby.domain 指向其他服务器，如本机的测试服务）
    public static final String DOMAIN_NAME = System.getProperty("magicbaby.domain", "http://203.0.113.10:8180/");

    /******************************************************************
     * 公共模块{验证码、检测更新}
     ******************************************************************/
    public final static class COMMON {
        /**
         * The suffix is empty, so this base equals DOMAIN_NAME. Paths are joined with no
         * separator, so the domain must end with a slash.
         */
        private static final String COMMON_BASEURL = DOMAIN_NAME + "";
        /**
         * 检测更新升级版本信息
         */
        public static final String UPDATE_URL = "https://updates.example/apk/update-qmh.xml";
        public static final String GET_MOBILE_CODE = COMMON_BASEURL + "login/getCode";//获取验证码
    }

    /********************************************************************
     * 用户模块{登录、意见反馈、订单、头像}
     ********************************************************************/
    public final static class User {
        /**
         * Like the common base, this equals DOMAIN_NAME. A login URL is the domain followed
         * directly by login/login.
         */
        private static final String USER_BASEURL = DOMAIN_NAME + "";
        public static final String USER_LOGIN = USER_BASEURL + "login/login";//登陆
        public static final String USER_LOGIN_TOKEN = USER_BASEURL + "login/tokenLogin";
        public static final String USER_FEEDBACK = USER_BASEURL + "user/feedback";  //意见反馈
        public static final String USER_ORDERS = USER_BASEURL + "user/getOrderList.json";  //订单
        public static final String USER_EDITPIC = USER_BASEURL + "user/editPic.json";  //修改头像

    }

    /********************************************************************
     * 产品模块{轮播、精选、专辑、章节、搜索、图片、视频}
     ********************************************************************/
    public final static class Product {

        /**
         * Product paths share the product/ prefix. For a domain d ending in a slash, GET_PRODUCT
         * becomes d + "product/getProduct.json".
         */
        private static final String PRODUCT_BASEURL = DOMAIN_NAME + "product/";
        public static final String PRODUCT_VIDEO_AutoPlay = PRODUCT_BASEURL + "lunbo.json";//视频轮播列表
        public static final String PRODUCT_VIDEO_RECOMEND = PRODUCT_BASEURL + "jingxuan.json";//视频精选列表
        public static final String PRODUCT_VIDEO_NEW = PRODUCT_BASEURL + "baobaokanlast.json";//视频宝宝看最新更新
        public static final String GET_PRODUCT = PRODUCT_BASEURL + "getProduct.json";//查询专辑列表
        public static final String GET_PRODUCT_CHAPTER = PRODUCT_BASEURL + "getChapterList.json";//查询专辑里的章节
        public static final String PRODUCT_SEARCH = PRODUCT_BASEURL + "searchProduct.json";//产品搜索
        public static final String PRODUCT_PIC = PRODUCT_BASEURL + "getPic.json";//查询产品的图片
        public static final String PRODUCT_MEDIA = PRODUCT_BASEURL + "getVideo.json";//查询专辑的视屏
    }

    /********************************************************************
     * 支付模块
     ********************************************************************/
    public final static class Pay {

        /**
         * Pay paths share the pay/ prefix. The order-creation and payment endpoints differ only in
         * the file name after it.
         */
        private static final String PAY_BASEURL = DOMAIN_NAME + "pay/";
        public static final String PAY_ZFB_ORDERINFO = PAY_BASEURL + "getOrder.json";//创建支付宝支付订单

        public static final String CREATE_TIANYI_ORDER = PAY_BASEURL + "getTianyiOrder.json";//天翼订单号
        public static final String PAY_TIANYI_ORDER = PAY_BASEURL + "getTianyiPay.json";//天翼订单支付
    }

}
