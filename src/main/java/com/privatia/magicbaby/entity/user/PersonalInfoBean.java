/*
 * Mutable holder for the logged-in user's profile and membership, plus one static helper that
 * turns a membership type code into a display-string resource id. Every field stays null or zero
 * until it is set.
 */
package com.privatia.magicbaby.entity.user;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;

/**
 * 用户信息，登录后以 JSON 存入 SharedPreferences
 */
public class PersonalInfoBean {

    //登录凭证
    private String token;

    //昵称
    private String nickname;

    //头像
    private String pic;

    //会员类型，取值同 AppGlobal.PayType 的开通类型
    private int memberType;

    //手机号
    private String mobile;

    //会员有效期 yyyy-MM-dd HH:mm:ss
    private String expires;

    /**
     * 会员类型对应的名称
     *
     * @param memberType 会员类型
     * @return 字符串资源id
     */
    public static int getMemberTypeName(int memberType) {
        // Any code that does not equal one of the three open-membership constants, such as an
        // unknown type, maps to the none string instead of throwing, so callers always get a valid
        // resource id. The case labels must stay compile-time constants for this switch to
        // compile.
        switch (memberType) {
            case AppGlobal.PayType.PAY_OPEN_VIDEO:
                return R.string.string_member_type_video;
            case AppGlobal.PayType.PAY_OPEN_VOICE:
                return R.string.string_member_type_voice;
            case AppGlobal.PayType.PAY_OPEN_VIP:
                return R.string.string_member_type_vip;
            default:
                return R.string.string_member_type_none;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
