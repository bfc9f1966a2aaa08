/*
 * Serializable payment data covering several pay channels in one flat record, so each channel
 * fills only the fields it needs. The STR_BUY_TYPE_* constants are String channel codes, while the
 * type field is an int. Gson annotations map the JSON keys package and ali_pay or aliPay onto Java
 * fields. Some fields are public, and others also have getters and setters; ali_pay is private and
 * has only accessors.
 */
package com.jallavo.boboapi.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *Describe： 支付之后的数据
 */

public class PayOrderInfo implements Serializable {
    //留聊信息账单
    public static final String STR_BUY_TYPE_LIULIANBILL = "0";
    //阿里支付宝
    public static final String STR_BUY_TYPE_ALI = "1";
    //微信支付
    public static final String STR_BUY_TYPE_WEIXIN = "2";
    //NOWPAY微信支付
    public static final String STR_BUY_TYPE_NOWPAY_wx = "4";

    /**
     * These extra codes have no comment of their own, and each is a separate String, so a check
     * against one code never matches another.
     */
    public static final String STR_BUY_TYPE_NOWPAY_wx_2 = "994";

    public static final String STR_BUY_TYPE_NOWPAY_wx_3 = "995";

    public static final String STR_BUY_TYPE_NOWPAY_wx_4 = "996";
    //NOWPAY支付宝支付
    public static final String STR_BUY_TYPE_NOWPAY_ALIPAY = "3";
    //NOWPAYQQ支付
    public static final String STR_BUY_TYPE_NOWPAY_QQ = "7";
    //赚我支付宝支付
    public static final String STR_BUY_TYPE_JB_AL = "29";
    //赚我微信支付
    public static final String STR_BUY_TYPE_JB_WX = "28";
    //WFT支付
    public static final String STR_BUY_TYPE_WFT = "6";
    /**
     * Same as above: "997", "998" and "999" are each distinct codes.
     */
    public static final String STR_BUY_TYPE_WFT_2 = "997";
    public static final String STR_BUY_TYPE_WFT_3 = "998";
    public static final String STR_BUY_TYPE_WFT_4 = "999";

    //包年支付宝支付
    public static final String STR_BUY_TYPE__LFT_ALI = "9";

    //包年微信支付
    public static final String STR_BUY_TYPE_LFT_WX = "10";


    //钱方支付宝支付
    public static final String STR_BUY_TYPE_SFT_ALPAY = "16";


    //餐币支付宝支付
    public static final String STR_BUY_TYPE_IAPPPAY_wx = "5";
    /**
     * type is an int while the codes above are Strings, so matching needs a conversion; for
     * example, String.valueOf(type).equals(STR_BUY_TYPE_ALI) is true when type is 1.
     */
    public int type;//支付方式
    public String prepayid;
    public double price;
    public String orderId;
    public String sign;
    /**
     * appId and appid are two distinct fields; Gson matches names by case, so JSON appId fills
     * this one and appid fills the one further down, each with its own accessors.
     */
    public String appId;
    public String timestamp;
    public String noncestr;
    public String partnerid;
    public String payServicesString;
    public String goodsName;
    /**
     * Gson reads this from either ali_pay or aliPay, and if both appear the one read last wins;
     * when writing it always uses ali_pay.
     */
    @SerializedName(value = "ali_pay", alternate = "aliPay")
    private String ali_pay;
    public String transid;
    public String web_pay;
    public String nowPay;
    public String token;

    /**
     * package is a Java keyword, so the JSON key package is bound to packageX.
     */
    @SerializedName("package")
    public String packageX;//必须要写
    public String appid;

    public String ipppay_appid;
    /**
     * Primitive boolean, so it reads false when the key is absent.
     */
    public boolean mayPaySuccess;
    public String playerId;//平台要求显示的用户id

    /**
     * Prints sixteen fields but leaves out type, price, appId, goodsName and playerId.
     */
    @Override
    public String toString() {
        return "PayOrderInfo{" +
                "timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageX='" + packageX + '\'' +
                ", appid='" + appid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payServicesString='" + payServicesString + '\'' +
                ", ali_pay='" + ali_pay + '\'' +
                ", ipppay_appid='" + ipppay_appid + '\'' +
                ", transid='" + transid + '\'' +
                ", web_pay='" + web_pay + '\'' +
                ", nowPay='" + nowPay + '\'' +
                ", token='" + token + '\'' +
                ", mayPaySuccess=" + mayPaySuccess +
                '}';
    }

    /**
     * The only way for outside code to reach the private ali_pay field.
     */
    public String getAli_pay() {
        return ali_pay;
    }

    public void setAli_pay(String ali_pay) {
        this.ali_pay = ali_pay;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageX() {
        return packageX;
    }


    public String getAppid() {
        return appid;
    }


    /**
     * Returns the camel-case appId field, not appid; see getAppid for the other one.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;

    }
}
