package com.privatia.magicbaby.constants;

/**
 * APP全局常量类
 */
public class AppGlobal {

    /**
     * A compile-time constant, so code guarded by it is decided at build time and needs a rebuild
     * to change.
     */
    public static final boolean ISDEBUG = false;//是否开启DEBUG
    /**
     * 产品类型
     */
    public static final int PRODUCT_TYPE_VIDEO = 100001;//视频
    public static final int PRODUCT_TYPE_VOICE = 100002;//音频
    /**
     * 产品类型TAG
     */
    public static final String PRODUCT_TYPE_TAG = "product_type_tag";
    /**
     * 产品名称
     */
    public static final String PRODUCT_NAME_VIDEO = "宝宝看";
    public static final String PRODUCT_NAME_VOICE = "宝宝听";
    //APPICON 大小
    public static final int APPICON_SIZE = 72;
    //分页数量
    public static final int pageSize = 10;
    //全局签名Key
    public static final String SIGN_KEY = "";
    //三十一天
    public static final int DAYS_MONTH = 31;
    /**
     * 屏幕尺寸与密度
     */
    public static int screenWidth = 720;//屏幕宽度
    public static int screenHeight = 1280;//屏幕高度
    /**
     * 320 dpi pairs with the 2.0 ratio below, since 320 / 160 = 2.0; keep the two in step if
     * either default changes.
     */
    public static int screenDensityDpi = 320;
    public static float screenDensityDpiRadio = 2.0f;
    public static float scaledDensity = 2.0f;

    /**
     * 外置存储根路径
     */
    public static String externalFileDir;

    public static final float GODEN_RADIO = 0.58f;

    /**
     * Name of the shared preferences file; renaming it leaves data saved earlier under the old
     * name.
     */
    public static String share_xml = "magicbaby_data";//SP名称
    /**
     * 网络状态,true为通畅。false为断开
     */
    public static boolean Net_state = true;


    /**
     * Not stored anywhere here, so it is false again each time the class loads.
     */
    public static boolean hasOpenMainActivity = false;//进入程序时控制欢迎页面，是否切换页面

    public static class Confine { //限定常量
        /**
         * Non-final statics, so these limits can change at runtime and are read fresh by callers.
         */
        public static int PHONE = 11;// 手机最少位数
        public static int BANKNUM_MIN = 16; // 银行卡号最小位数
        public static int BANKNUM_MAX = 20; // 银行卡号最大位数
    }

    /**
     * 付款类型常量
     */
    public static final class PayType {
        /**
         * Codes are not in declaration order: open is 1-3, renew 4-6, upgrade 7-8, and -1 means
         * none; keep every code unique.
         */
        public static final int PAY_PRODUCT = 0;//商品单品支付 ERP

        public static final int PAY_XUFEI_VIDEO = 4;//开通宝宝看的续费
        public static final int PAY_XUFEI_VOICE = 5;//开通宝宝听的续费
        public static final int PAY_XUFEI_VIP = 6;//开通VIP续费

        public static final int PAY_OPEN_VIDEO = 1;//开通宝宝看
        public static final int PAY_OPEN_VOICE = 2;//开通宝宝听
        public static final int PAY_OPEN_VIP = 3;//开通VIP

        public static final int PAY_UPDATE_VIDEO = 7;//宝宝看的开通升级
        public static final int PAY_UPDATE_VOICE = 8;//宝宝听的开通升级
        public static final int PAY_NONE = -1;//不存在


    }

    /**
     * Monthly plan 10 gives 60 for six months and 120 for twelve, while the one-off half year and
     * year cost 90 and 180.
     */
    public static final class PayMemberPrice {
        //宝宝听 开通 连续 包月
        public static final int MEMBER_VOICEOFMONTH_PRICE = 10;
        //宝宝听 开通 连续 半年
        public static final int MEMBER_VOICEOFHALFYEAR_PRICE = 60;
        //宝宝听 开通 连续 一年
        public static final int MEMBER_VOICEOFYEAR_PRICE = 120;
        //宝宝听 非开通 半年
        public static final int MEMBER_VOICEOFHALFYEAR_PRICE1 = 90;
        //宝宝听 非开通 一年
        public static final int MEMBER_VOICEOFYEAR_PRICE1 = 180;
    }
}
