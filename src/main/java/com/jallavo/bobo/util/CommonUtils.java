/*
 * Builds web page URLs that carry the app's common parameters and opens them in CommonWebActivity.
 * getArguments parses a URL's query into a map. getCommonPageUrl strips the query and merges the
 * global parameters, the URL's own parameters and any extra ones. It then encrypts the map and
 * writes it back as a new query. showWebActivity checks its arguments, builds either the plain or
 * the common URL, and starts the web screen with that URL as an extra.
 */
package com.jallavo.bobo.util;

import android.content.Context;
import android.content.Intent;

import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.boboapi.api.ParamsHelper;
import com.jallavo.boboapi.api.interceptor.EncryptUtil;

import fatalsignal.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 一些常用方法封装
 */

public class CommonUtils {
    private static int SEARCHLATELYTSUM = 10;


    /**
     * 获取url中的参数
     *
     * @param url
     * @return
     */
    public static HashMap<String, String> getArguments(String url) {

        HashMap<String, String> urlData = new HashMap<String, String>();

        URL u;
        try {

            // An unparsable URL throws MalformedURLException, which is printed, and an empty map
            // is returned.
            u = new URL(url);
            String query = u.getQuery();
            if (query != null) {
                // Pairs without '=' are skipped, and the value keeps everything after the first
                // '=', so "a=b=c" maps a to "b=c". A repeated name keeps its last value, and
                // nothing is URL-decoded.
                String[] pairs = query.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    int pos = pairs[i].indexOf("=");
                    if (pos == -1)
                        continue;
                    String argname = pairs[i].substring(0, pos);
                    String value = pairs[i].substring(pos + 1);
                    urlData.put(argname, value);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlData;
    }


    /**
     * 获取拼接完通用参数的url
     *
     * @param url
     * @return
     */
    public static String getCommonPageUrl(String url, HashMap<String, String> extraParams) {
        HashMap<String, String> result = getArguments(url);
        int i = url.indexOf("?");
        String tempUrl = url;
        if (i >= 0) {
            tempUrl = url.substring(0, i);
        }
        Map<String, String> globalParams = ParamsHelper.getInstance().getGlobalParamsMap();
        if (result != null) {
            // The order of putAll sets precedence: the page's own parameters override global ones
            // with the same key, and extra parameters override both.
            globalParams.putAll(result);
        }
        if (extraParams != null) {
            globalParams.putAll(extraParams);
        }

        // 加入参数后参数要进行加密
        EncryptUtil.encrypt(globalParams);
        Set<Map.Entry<String, String>> sets = globalParams.entrySet();
        StringBuilder sb = new StringBuilder(tempUrl);
        int index = 0;
        // The first entry gets '?' and later ones '&'. The separator is appended even when an
        // entry is skipped for an empty key or value, so entries (a,1),(b,""),(c,2) give
        // "?a=1&&c=2".
        for (Map.Entry<String, String> entry : sets) {
            if (index != 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * 公用方法，用于大部分的WebViewActivity打开普通的h5，并且附带通用参数
     *
     * @param activity       current activity
     * @param urlStr         Url
     * @param isCommonUrl    是否是通用页面（拼接网站地址，token，设备相关信息等）
     * @param addtionalParam 除通用参数以外需要附加的参数
     */
    public static boolean showWebActivity(Context activity, String urlStr, boolean isCommonUrl,
                                          final HashMap<String, String> addtionalParam) {
        // Same as the full overload with isTransparent set to false.
        return showWebActivity(activity, urlStr, isCommonUrl, addtionalParam, false);
    }

    /**
     * 公用方法，用于大部分的WebViewActivity打开普通的h5，并且附带通用参数
     *
     * @param activity       current activity
     * @param urlStr         Url
     * @param isCommonUrl    是否是通用页面（拼接网站地址，token，设备相关信息等）
     * @param addtionalParam 除通用参数以外需要附加的参数
     * @param isTransparent  是否是透明activity
     */
    public static boolean showWebActivity(Context activity, String urlStr, boolean isCommonUrl,
                                          final HashMap<String, String> addtionalParam, boolean isTransparent) {
        // Precondition: extra parameters are accepted only when the common parameters are being
        // added.
        if (!isCommonUrl && addtionalParam != null) {
            throw new IllegalArgumentException("不需要拼参数的时候传入额外参数是无效的");
        }

        // A null or empty URL starts nothing and returns false.
        if (!StringUtils.isEmpty(urlStr)) {

            try {
                URL url = null;
                // Wrapping the string in URL validates it. A malformed result jumps to the catch
                // and the method returns false.
                if (isCommonUrl) {
                    url = new URL(getCommonPageUrl(urlStr, addtionalParam));
                } else {
                    url = new URL(urlStr);
                }
                // No transparent web screen exists, so every page opens in CommonWebActivity.
                Intent intent = new Intent(activity, CommonWebActivity.class);
                // The final URL, including any common parameters, is passed to the web screen
                // under this extra key.
                intent.putExtra("WEBURL_WEBACTIVITY_EXTRA", url.toString());
                activity.startActivity(intent);
                return true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Reached only for an empty URL or one that failed to parse.
        return false;
    }


}
