/*
 * Declares Retrofit form-POST endpoints for chat: free chat, posting a chat record, reporting a
 * user, sending a gift, starting a video call, sending a friend request and opening a chat
 * connection. Each call returns an RxJava Observable of JsonRetEntity that sends nothing until it
 * is subscribed. Every method carries DataPaser. free_chat also has DataChecker with an empty
 * DataKey, and free_chat and give_gift also carry AutoShowLogin. send_add_friend_submit posts to
 * the same path and fields as ContactService.friend_apply.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatService {

    /**
     * 自由聊天
     * @param targetId
     * @return
     */
    @FormUrlEncoded
    @DataChecker
    @DataPaser
    @DataKey("")
    @AutoShowLogin
    @POST("chat/chat.html")
    Observable<JsonRetEntity<String>> free_chat(@Field("id")String targetId);

    /**
     * 发送聊天详情
     * @param message
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("chat/message.html")
    Observable<JsonRetEntity<String>> send_chat_record(@Field("message") String message, @Field("status") int status, @Field("shieldWord") String shieldWord);

    /**
     * 举报
     * @param typeId
     * @param userId
     * @param imgUrl
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/profile/report.html")
    Observable<JsonRetEntity<String>> report(@Field("id") String typeId,@Field("reportId") String userId,@Field("img") String imgUrl);


    /**
     * 送礼物
     * @param gift
     * @param commodity
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @AutoShowLogin
    @POST("/gift/gift.html")
    Observable<JsonRetEntity<GiftSendSuccessEntity>> give_gift(@Field("id")int gift, @Field("commodity")String commodity);


    /**
     *  无连接状态下 18+视频通话页点击连接
     * @param userId
     * @param secondTime
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/chat/video.html")
    Observable<JsonRetEntity<String>> chat_video(@Field("targetId")String userId, @Field("time") int secondTime);

    /**
     * 邀请好友
     * @param userId userId
     * @param applyFrom 0 搜索id申请的好友，1来自视频聊天的申请的好友，2来自数学活动的申请
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/friend/application/submit.html")
    Observable<JsonRetEntity<String>> send_add_friend_submit(@Field("id")String userId, @Field("source")int applyFrom);


    /**
     * 聊天连接
     * @param targetId 对方id
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/chat/connection.html")
    Observable<JsonRetEntity<String>> chat_connection(@Field("targetId")String targetId);

}
