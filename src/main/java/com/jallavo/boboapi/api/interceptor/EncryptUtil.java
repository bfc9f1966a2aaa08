/*
 * encrypt changes the caller's map itself, and md5 turns the joined string into lowercase hex;
 * ParamsInterceptor calls encrypt after merging all params of a request.
 */
package com.jallavo.boboapi.api.interceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a parameter map in place: "asign" becomes the MD5 of its other entries, sorted by key and
 * written as k1=v1&k2=v2.
 */
public class EncryptUtil {

    public static final String SIGN_KEY = "asign";

    public static void encrypt(Map<String, String> params) {
        // Removing any old signature first keeps it out of its own input, so signing the same map
        // twice gives the same value.
        params.remove(SIGN_KEY);
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, whatever map type the caller
        // passes.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Null values are skipped along with their keys; for example, {b=2, a=1, c=null} signs
            // the string a=1&b=2.
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        params.put(SIGN_KEY, md5(sb.toString()));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x gives two lowercase hex digits per
                // byte, 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
