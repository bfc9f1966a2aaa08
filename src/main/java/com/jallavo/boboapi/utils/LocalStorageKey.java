/*
 * Gathers string keys that are looked up by name. Each constant's value is spelled exactly like
 * the constant itself, so the key can be read from either. The class has no methods. Changing a
 * value changes the string that every lookup through that constant uses, while renaming only the
 * constant keeps the string.
 */
package com.jallavo.boboapi.utils;

public class LocalStorageKey {

    /**当前用户uuid**/
    public static final String KEY_STORAGE_UUID = "KEY_STORAGE_UUID";

    /**
     * Two notification flags: the DETAIL key is a separate string, so the two are set and read
     * independently.
     */
    public static final String KEY_STORAGE_SHOW_NOTIFY = "KEY_STORAGE_SHOW_NOTIFY";

    public static final String KEY_STORAGE_SHOW_NOTIFY_DETAIL = "KEY_STORAGE_SHOW_NOTIFY_DETAIL";

    /**
     * Privacy display keys, paired the same way as the notify pair above: one plain key and one
     * for tips.
     */
    public static final String KEY_STORAGE_SHOW_PRIVATE = "KEY_STORAGE_SHOW_PRIVATE";

    public static final String KEY_STORAGE_SHOW_PRIVATE_TIPS = "KEY_STORAGE_SHOW_PRIVATE_TIPS";

    /**当前用户token**/
    public static final String KEY_STORAGE_ACCESS_TOKEN = "KEY_STORAGE_ACCESS_TOKEN";

    /**
     * The value has no underscore between FIRST and REMOTE, so a lookup using a separated form
     * would not match it.
     */
    public static final String KEY_STORAGE_FIRSTREMOTE = "KEY_STORAGE_FIRSTREMOTE";

    /**保存Huanxin密码**/
    public static final String KEY_STORAGE_HUANXIN_PWD = "KEY_STORAGE_HUANXIN_PWD";

    /**推送id**/
    public static final String KEY_STORAGE_PUSH_CLIENT_ID = "KEY_STORAGE_PUSH_CLIENT_ID";

    /**保存用户登录状态**/
    public static final String KEY_STORAGE_LOGIN_STATE = "KEY_STORAGE_LOGIN_STATE";

    /**保存用户认证信息**/
    public static final String KEY_STORAGE_USER_VERDIFIY = "KEY_STORAGE_USER_VERDIFIY";

    /**临时的注册年龄**/
    public static final String KEY_STORAGE_TEMP_AGE = "KEY_STORAGE_TEMP_AGE";


    /**临时的注册性别**/
    public static final String KEY_STORAGE_TEMP_SEX = "KEY_STORAGE_TEMP_SEX";

    /**当前用户MOBILE**/
    public static final String KEY_STORAGE_USER_MOBILE = "KEY_STORAGE_USER_MOBILE";

    /**保存用户信息**/
    public static final String KEY_STORAGE_SAVED_USERINFO = "KEY_STORAGE_SAVED_USERINFO";

    /**保存用户的奖券数量**/
    public static final String KEY_STORAGE_SAVED_TICKET = "KEY_STORAGE_SAVED_TICKET";

    /**保存优惠券张数**/
    public static final String KEY_STORAGE_COUPONACCOUNT = "KEY_STORAGE_COUPONACCOUNT";

    /**工具存放路径**/
    public static final String KEY_STORAGE_TOOL_PATH = "KEY_STORAGE_TOOL_PATH";


    /**美颜**/
    public static final String KEY_STORAGE_MEGIC_BLUR = "KEY_STORAGE_MEGIC_BLUR";
    /**
     * These beauty-filter levels share the MEGIC prefix with the blur key above; all four are
     * independent keys.
     */
    public static final String KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL = "KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL";
    public static final String KEY_STORAGE_MEGIC_EYE_ENLARGE = "KEY_STORAGE_MEGIC_EYE_ENLARGE";
    public static final String KEY_STORAGE_MEGIC_COLOR_LEVEL = "KEY_STORAGE_MEGIC_COLOR_LEVEL";
    public static final String KEY_STORAGE_SAVED_DARKROOM = "KEY_STORAGE_SAVED_DARKROOM";
    /**
     * The only key without the KEY_STORAGE_ prefix; its value still matches its name, mixed case
     * included.
     */
    public static final String KEY_CurrentHomeCondition = "KEY_CurrentHomeCondition";
    /**
     * Age and distance come as Min/Max key pairs, and the exact case of Min, Max, AGE and Distance
     * is part of each string.
     */
    public static final String KEY_STORAGE_PAIR_MinAGE = "KEY_STORAGE_PAIR_MinAGE";
    public static final String KEY_STORAGE_PAIR_MaxAGE = "KEY_STORAGE_PAIR_MaxAGE";
    public static final String KEY_STORAGE_PAIR_MinDistance = "KEY_STORAGE_PAIR_MinDistance";
    public static final String KEY_STORAGE_PAIR_MaxDistance = "KEY_STORAGE_PAIR_MaxDistance";
    /**
     * Home, say-hi, follow and gift each have their own guide flag, separate from
     * KEY_STORAGE_SHOW_GUIDE below.
     */
    public static final String KEY_STORAGE_HOME_GUIDE_SHOW = "KEY_STORAGE_HOME_GUIDE_SHOW";
    public static final String KEY_STORAGE_SAYHI_GUIDE_SHOW= "KEY_STORAGE_SAYHI_GUIDE_SHOW";
    public static final String KEY_STORAGE_FLLOW_GUIDE_SHOW = "KEY_STORAGE_FLLOW_GUIDE_SHOW";
    public static final String KEY_STORAGE_GIFT_GUIDE_SHOW = "KEY_STORAGE_GIFT_GUIDE_SHOW";
    /**
     * One verification key per channel: WeChat, phone, Weibo and QQ.
     */
    public static final String KEY_STORAGE_VERTIFY_WECHAT = "KEY_STORAGE_VERTIFY_WECHAT";
    public static final String KEY_STORAGE_VERTIFY_PHONE = "KEY_STORAGE_VERTIFY_PHONE";
    public static final String KEY_STORAGE_VERTIFY_WEIBO = "KEY_STORAGE_VERTIFY_WEIBO";
    public static final String KEY_STORAGE_VERTIFY_QQ = "KEY_STORAGE_VERTIFY_QQ";
    public static final String KEY_STORAGE_SHOW_GUIDE= "KEY_STORAGE_SHOW_GUIDE";
    public static final String KEY_STORAGE_SELECT_GIFT = "KEY_STORAGE_SELECT_GIFT";
    public static final String KEY_STORAGE_SEARCH_HISTORY = "KEY_STORAGE_SEARCH_HISTORY";
}
