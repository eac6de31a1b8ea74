/*
 * Computes a signature over request parameters, returning an empty string instead of throwing if
 * the MD5 digest or UTF-8 encoding is unavailable.
 */
package com.privatia.magicbaby.utils;

import com.privatia.magicbaby.constants.AppGlobal;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SecurityUtils {

    /**
     * 参数按key排序拼成 k1=v1&k2=v2，末尾加AppGlobal.SIGN_KEY，取MD5(小写十六进制)
     */
    public static String getMD5Sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by natural String order, so the result does not depend on
        // the caller's map order; a null key makes TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is appended as the text null.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(AppGlobal.SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and treats the byte as unsigned, so each byte gives
                // exactly two characters and the digest 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
