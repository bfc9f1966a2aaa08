package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Describe:记录各种跳转支付的页面
 */
public interface GoToPayService {



    /**
     * 点击聊天图片去支付
     * @param  userId
     * @param  coin
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/consume/pay_picture.html")
    Observable<JsonRetEntity<String>> payfor_pic(@Field("targetId") String userId,@Field("coin")int coin);


    /**
     * 点击聊天视频去支付
     * @param  userId
     * @param  coin
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/consume/pay_video.html")
    Observable<JsonRetEntity<String>> payfor_video(@Field("targetId") String userId, @Field("coin")int coin);


    /**
     * 可使用的优惠券展示列表
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/order/coupon_list.html")
    Observable<JsonRetEntity<CouponEntity>> pay_canuse_coupon(@Field("amount") int amount);

    /**
     * 活动关系之间的支付
     * @param activityId
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/consume/pay_activity.html")
    Observable<JsonRetEntity<String>> payfor_activity(@Field("activityId") int activityId);

}
