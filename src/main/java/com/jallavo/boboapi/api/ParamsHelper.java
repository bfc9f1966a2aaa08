/*
 * Singleton that gathers the common parameters sent with API requests. init stores the client id
 * and environment and, on its first call only, fills a shared map with channel, device, screen,
 * OS, app version and network values. init must run before getGlobalParamsMap, which otherwise
 * throws IllegalAccessError. Each getGlobalParamsMap call refreshes the timestamp, network type
 * and access token in that map and returns a key-sorted copy without empty values.
 * removeCommonParams uses that copy to strip the common keys back out of a request map.
 */
package com.jallavo.boboapi.api;

import android.content.Context;

import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.MetaDataUtil;
import fatalsignal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ParamsHelper {


    /**
     * Held weakly so the singleton does not keep the Context alive; once it is cleared,
     * getGlobalParamsMap skips the network refresh.
     */
    private WeakReference<Context> contextRef;
    private static String TAG = ParamsHelper.class.getSimpleName();

    /**
     * Built by init and rewritten on every getGlobalParamsMap call; callers only receive copies of
     * it.
     */
    private HashMap<String, String> globalParams;

    private static String _smEnvironment;
    private static String _smClientId;

    public final static String PARAMS_STUB = "params_stub";
    public final static String HEADER_WITH_CLIENTTOKEN = "WITH_CLIENTTOKEN";

    static ParamsHelper instance = new ParamsHelper();

    private ParamsHelper() {

    }

    public static ParamsHelper getInstance() {
        return instance;
    }

    /**
     * Context, client id and environment are replaced on every call, but the map is filled only
     * once, so later calls leave its stored values unchanged.
     */
    public void init(Context appContext, String clientId, String environment) {
        contextRef = new WeakReference<>(appContext);
        _smEnvironment = environment;
        _smClientId = clientId;

        if (globalParams == null) {
            synchronized (ParamsHelper.class) {
                if (globalParams == null) {
                    globalParams = new HashMap<>();
                    globalParams.put("channel", MetaDataUtil.getString(appContext, "UMENG_CHANNEL"));
                    globalParams.put("device_name", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getDeviceModel());
                    globalParams.put("size", DeviceUtils.getScreenWidth(appContext) + "x" +
                            DeviceUtils.getScreenHeight(appContext));
                    globalParams.put("os", "android");
                    globalParams.put("system_version", DeviceUtils.getReleaseVersion());
                    globalParams.put("idfa", DeviceUtils.getDeviceId(appContext));
                    globalParams.put("version", "" + (DeviceUtils.getVersionName(appContext)));
                    globalParams.put("app_version", "" + DeviceUtils.getVersionCode(appContext));
                    globalParams.put("environment", _smEnvironment);
                    globalParams.put("clientId", _smClientId);

                    //默认网络
                    if (DeviceUtils.isNetwotEnable(appContext) == 0) {
                        globalParams.put("app_network", "mobile");
                    } else if (DeviceUtils.isNetwotEnable(appContext) == 1) {
                        globalParams.put("app_network", "wifi");
                    }
                }
            }
        }
    }


    public Map<String, String> getGlobalParamsMap() {
        if (globalParams == null) {
            throw new IllegalAccessError("没有调用 init 方法初始化必要参数！！！");
        }
        globalParams.put("t", "" + System.currentTimeMillis());

        Context appContext = contextRef.get();
        if (appContext != null) {
            //动态网络
            if (DeviceUtils.isNetwotEnable(appContext) == 0) {
                globalParams.put("app_network", "mobile");
            } else if (DeviceUtils.isNetwotEnable(appContext) == 1) {
                globalParams.put("app_network", "wifi");
            }
        }
        String access_token = UserUtil.getAccessToken();
        if (access_token != null) {
            globalParams.put("accessToken", access_token);
        } else {
            globalParams.remove("accessToken");
        }
        //sort the request params
        TreeMap<String, String> requestMap = new TreeMap<>(globalParams);

        Iterator<String> iterator = globalParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtils.isEmpty(requestMap.get(key))) {
                requestMap.remove(key);
            }
        }
        return requestMap;
    }

    /**
     * Removes every common key found in the current copy from params, except accessToken, then
     * drops asign; e.g. {t, channel, accessToken, id} becomes {accessToken, id}. Null or empty
     * params return before getGlobalParamsMap is called.
     */
    public void removeCommonParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        Map<String, String> commonParams = getGlobalParamsMap();
        Iterator<String> iterator = commonParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!"accessToken".equals(key)) {
                if (params.containsKey(key))
                    params.remove(key);
            }
        }

        if (params.containsKey("asign")) {
            params.remove("asign");
        }
    }

    /**
     * Returns the stored ticket; if it is missing or empty, generates a random UUID and persists
     * it so later calls return that same value.
     */
    private String getSavedTicket() {
        String ticket = LocalStorage.getInstance().getString("KEY_STORAGE_SAVED_TICKET", null);
        if (ticket == null || ticket.length() <= 0) {
            UUID uuid = UUID.randomUUID();
            ticket = uuid.toString();
            LocalStorage.getInstance().putString("KEY_STORAGE_SAVED_TICKET", ticket);
        }
        return ticket;
    }

}
