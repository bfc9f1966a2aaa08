/*
 * Describes a user profile shared by the search, contact, meeting and message types in this
 * package. It covers identity, password, display data, balances, profile details, membership and
 * presence flags. Almost every value is a string, even counts and balances, while only sex and age
 * are ints. toString prints every field except that it masks the password.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserEntity implements Serializable{

    /**
     * Female is 0, which is also the default value of an int field, so a user whose sex was never
     * set reads as female.
     */
    public static final int SEX_FEMALE = 0;//女
    public static final int SEX_MALE = 1;//男
    public String id;
    public String uid;
    /**
     * toString never prints this value: a non-null password shows as ****.
     */
    public String password;//密码
    public String nickname;//昵称
    public String portrait;//头像
    public int sex;//性别
    public String income;//收入
    /**
     * Balances are strings, so a value such as "120" must go through Integer.parseInt before any
     * arithmetic, and that call throws on null or non-numeric text.
     */
    public String coupons;//钻石币
    public String coin;//积分
    public String friend;//朋友
    public String remark;//简介
    /**
     * pictureList and tags stay null unless they are assigned, and toString then prints null
     * rather than an empty list.
     */
    public ArrayList<String> pictureList;//相片
    public ArrayList<String> tags;//标签
    public String constellation;//星座
    public String activeTime;//活跃时间
    public int age;//年龄
    public String birthdate;//生日
    public String hometown;//老家
    public String currentCity;//所在城市
    public String industry;//行业
    public String interest;//爱好
    public String memberLevel;//会员等级
    public String memberDate;//会员到期时间
    public String occupation;//职位
    public String connection;//连接状态
    public String distance;//距离状态
    public String grabReward;//提成
    public String like;//点赞数有的字段根据你所在的页面会有所不同
    public String disturb;//目前勿扰标志位
    public String disturbDate;//解除勿扰时间
    public String charm;

    /**
     * The password ternary checks for null first. A missing password yields null, which string
     * concatenation turns into password='null', so it still reads differently from a set one,
     * which prints as password='****'.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", sex=" + sex +
                ", income='" + income + '\'' +
                ", coupons='" + coupons + '\'' +
                ", coin='" + coin + '\'' +
                ", friend='" + friend + '\'' +
                ", remark='" + remark + '\'' +
                ", pictureList=" + pictureList +
                ", tags=" + tags +
                ", constellation='" + constellation + '\'' +
                ", activeTime='" + activeTime + '\'' +
                ", age=" + age +
                ", birthdate='" + birthdate + '\'' +
                ", hometown='" + hometown + '\'' +
                ", currentCity='" + currentCity + '\'' +
                ", industry='" + industry + '\'' +
                ", interest='" + interest + '\'' +
                ", memberLevel='" + memberLevel + '\'' +
                ", memberDate='" + memberDate + '\'' +
                ", occupation='" + occupation + '\'' +
                ", connection='" + connection + '\'' +
                ", distance='" + distance + '\'' +
                ", grabReward='" + grabReward + '\'' +
                ", like='" + like + '\'' +
                ", disturb='" + disturb + '\'' +
                ", disturbDate='" + disturbDate + '\'' +
                ", charm='" + charm + '\'' +
                '}';
    }
}
