package com.jallavo.boboapi.services.user;

import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.LoginRetEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {
    /**
     * Values for the string openType field of verify_code_validation_new and login_by_open.
     */
    String OPENTYPE_WX = "wechat";
    String OPENTYPE_QQ = "qq";
    /**
     * Date pattern for register's birthdate. For example, 8 March 1995 is sent as "1995-03-08".
     */
    String registerBithFm = "yyyy-MM-dd";
    /**
     * Values for register's sex field: 0 is female and 1 is male.
     */
    int registerSexFemale = 0;
    int registerSexMale = 1;

    /**
     * 验证手机号+验证码
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     * @return Observable<JsonRetEntity<LoginRetEntity>>
     */
    @FormUrlEncoded
    @POST("/login/login_by_mobile.html")
    @DataPaser
    Observable<JsonRetEntity<LoginRetEntity>> verify_code_validation(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode);


    /**
     * 验证手机号+验证码
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     * @param openType   第三方登录方式  wechat(微信)  weibo(微博)  qq
     * @param openId     第三方openId
     * @return Observable<JsonRetEntity<LoginRetEntity>>
     */
    @FormUrlEncoded
    @POST("/login/check_phone_verify_code.html")
    @DataPaser
    Observable<JsonRetEntity<LoginRetEntity>> verify_code_validation_new(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("openType") String openType, @Field("openId") String openId);

    /**
     * 第三方登录
     *
     * @param openId   第三方Id
     * @param openType 第三方类型 wechat(微信)  weibo(微博)  qq  等
     * @return Observable<JsonRetEntity<LoginRetEntity>>
     */
    @FormUrlEncoded
    @POST("/login/login_by_open_new.html")
    @DataPaser
    Observable<JsonRetEntity<LoginRetEntity>> login_by_open(@Field("openId") String openId, @Field("openType") String openType);

    /**
     * 上传PushId
     *
     * @param pushId push id
     * @return Observable<JsonRetEntity> 返回信息体
     */
    @FormUrlEncoded
    @POST("/profile/bind_push_id.html")
    @DataPaser
    Observable<JsonRetEntity<String>> bind_push_id(@Field("pushId") String pushId, @Field("environment") String environment);


    /**
     * 注册
     *
     * @param nickname  昵称
     * @param openId    第三方Id
     * @param sex       性别
     * @param type      第三方类型
     * @param portrait  头像
     * @param mobile    电话号码
     * @param inviteId  邀请Id null为无邀请
     * @param birthdate 生日日期“yyyy-MM-dd”
     * @return Observable<JsonRetEntity<LoginRetEntity>>
     */
    @FormUrlEncoded
    @POST("/login/register.html")
    @DataPaser
    Observable<JsonRetEntity<LoginRetEntity>> register(
            @Field("nickname") String nickname,
            @Field("openId") String openId,
            @Field("sex") int sex,
            @Field("openType") int type,
            @Field("portrait") String portrait,
            @Field("mobile") String mobile,
            @Field("inviteCode") String inviteId,
            @Field("birthdate") String birthdate, @Field("isNew") int isNew);
}
