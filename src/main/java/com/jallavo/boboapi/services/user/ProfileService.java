package com.jallavo.boboapi.services.user;

import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.GetUserEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.SearchUserEntity;
import com.jallavo.boboapi.pojo.SettingEntity;
import com.jallavo.boboapi.pojo.UserEntity;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProfileService {
    /**
     * 获取当前登录用户信息(需认证登录)
     *
     * @return Observable<JsonRetEntity<CurrentUserEntity>>
     */
    @FormUrlEncoded
    @POST("/profile/detail.html")
    @DataPaser
    Observable<JsonRetEntity<CurrentUserEntity>> getCurrentUser(@Field("id") String id);

    /**
     * 获取其他人信息(无需认证登录)
     *
     * @return Observable<JsonRetEntity<GetUserEntity>>
     */
    @FormUrlEncoded
    @POST("/profile/user.html")
    @DataPaser
    Observable<JsonRetEntity<GetUserEntity>> get_user(@Field("params_stub") String params_stub);

    /**
     * 获取搜索的用户
     *
     * @param id 搜索内容
     * @return Observable<JsonRetEntity<ArrayList<UserEntity>>> 用户列表
     */
    @FormUrlEncoded
    @POST("/profile/users.html")
    @DataPaser
    @DataChecker
    @DataKey("list")
    Observable<JsonRetEntity<ArrayList<UserEntity>>> users(@Field("id") String id);

    /**
     * 用户搜索结果
     * @param code   id
     * @return Observable<JsonRetEntity<SearchUserEntity>>
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/profile/search.html")
    Observable<JsonRetEntity<SearchUserEntity>> user_search(@Field("id") String code);

    /**
     * 用户注销
     *
     * @param params_stub params_stub
     * @return Observable<JsonRetEntity<String>> JsonRetEntity 的data 无意义
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/logout.html")
    Observable<JsonRetEntity<String>> logout(@Field("params_stub") String params_stub);

    /**
     * 更新用户信息
     *
     * @param portrait    用户头像
     * @param nickname    用户昵称
     * @param birthdate   用户生日
     * @param pictureList 用户照片墙
     * @param hometown    用户家乡
     * @param current     用户现居
     * @param industry    行业
     * @param tags        标签
     * @param interests   兴趣爱好
     * @return Observable<JsonRetEntity<String>> JsonRetEntity 的data无意义
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/update.html")
    Observable<JsonRetEntity<String>> update_user(@Field("portrait") String portrait,
                                                  @Field("nickname") String nickname,
                                                  @Field("birthdate") String birthdate,
                                                  @Field("pictureList") String pictureList,
                                                  @Field("hometown") String hometown,
                                                  @Field("currentCity") String current,
                                                  @Field("industry") String industry,
                                                  @Field("tags") String tags,
                                                  @Field("interest") String interests);

    /**
     * 用户喜欢
     *
     * @param userId 用户Id
     * @return Observable<JsonRetEntity<String>> JsonRetEntity 的data无意义
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/like.html")
    Observable<JsonRetEntity<String>> like(@Field("id") String userId);

    /**
     * 卡券列表
     *
     * @param page page
     * @return Observable<JsonRetEntity<CouponEntity>>
     */
    @FormUrlEncoded
    @POST("/profile/coupon_list.html")
    @DataPaser
    Observable<JsonRetEntity<CouponEntity>> get_coupon_list(@Field("toPage") int page);


    /**
     * 提交反馈
     *
     * @param content content
     * @param email   email
     * @return Observable<JsonRetEntity<String>>
     */
    @FormUrlEncoded
    @POST("/system/feedback.html")
    @DataPaser
    Observable<JsonRetEntity<String>> feedback_submit(@Field("content") String content, @Field("email") String email);

    /**
     * 开启/关闭 勿扰模式
     *
     * @param mode 0 、 1 （0：关闭，1 :开启）
     * @return Observable<JsonRetEntity<String>> JsonRetEntity 的data 无意义
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/disturb.html")
    Observable<JsonRetEntity<String>> setDisturbMode(@Field("status") int mode);


    /**
     * 获取个人设置按钮列表
     *
     * @return Observable<JsonRetEntity<SettingEntity>>
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/setting/list.html")
    Observable<JsonRetEntity<SettingEntity>> getSettingList(@Field("params_stub") String empty);


    /**
     * 个人设置按钮操作
     *
     * @param setting id
     * @return Observable<JsonRetEntity<String>> 成功即可
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/setting/operate.html")
    Observable<JsonRetEntity<String>> settingOperate(@Field("settingId") String setting, @Field("status") int status);
}
