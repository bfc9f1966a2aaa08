/*
 * Declares the Retrofit form-POST endpoints of the ordering flow: create_order sends the
 * commodity, order type, payment type, coupon id and account number and yields a PayOrderInfo,
 * while pay_result and order_result each take an order id and, per their own comments, are polled.
 * Each call returns an RxJava Observable of a JsonRetEntity, and all three methods carry
 * @DataPaser, @AutoShowLogin and an empty @DataKey; only pay_result also adds @DataChecker with
 * ValidPayResultChecker.
 */
package com.jallavo.boboapi.services.order;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.api.converter.checker.ValidPayResultChecker;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.OrderResultEntitiy;
import com.jallavo.boboapi.pojo.PayOrderInfo;
import com.jallavo.boboapi.pojo.PayResultEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths without a leading slash resolve against the base URL's path, while order_result's leading
 * slash makes it resolve from the host root.
 */
public interface PlaceService {
    /**
     * 生成订单
     *
     * @param commodity     商品
     * @param orderType     订单类型
     * @param payType       支付类型
     * @param couponId      卡券Id
     * @param accountNo     账号
     * @return Observable<JsonRetEntity>
     */
    @FormUrlEncoded
    @POST("order/create_order.html")
    @DataKey("")
    @DataPaser
    @AutoShowLogin
    Observable<JsonRetEntity<PayOrderInfo>> create_order(
            @Field("commodity") String commodity,
            @Field("orderType") String orderType,
            @Field("payType") String payType,
            @Field("couponId") String couponId,
            @Field("accountNo") String accountNo);

    /**
     * 支付轮询接口
     *
     * @param orderId 订单Id
     * @return Observable<JsonRetEntity>
     */
    @AutoShowLogin
    @FormUrlEncoded
    @DataPaser
    @POST("order/pay_result.html")
    @DataKey("")
    @DataChecker(ValidPayResultChecker.class)
    Observable<JsonRetEntity<PayResultEntity>> pay_result(@Field("orderId") String orderId);

    /**
     * 轮询Pingpp创建订单结果
     * @param orderId 创建订单Id
     * @return Observable<JsonRetEntity>
     */
    @FormUrlEncoded
    @POST("/order/result.html")
    @AutoShowLogin
    @DataKey("")
    @DataPaser
    Observable<JsonRetEntity<OrderResultEntitiy>> order_result(@Field("orderId") String orderId);

}
