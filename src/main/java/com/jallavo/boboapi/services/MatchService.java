/*
 * Declares Retrofit form-POST endpoints for one-to-one matching: starting and cancelling a match,
 * finishing and scoring a room, reporting success, claiming a reward, grabbing an order, and
 * fetching the recent-meet and activity lists. Each call returns an Observable of JsonRetEntity
 * that sends only when it is subscribed. Room ids are Strings in every method except score, which
 * takes an int roomId. Only math carries AutoShowLogin.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.ActivityAllowEntity;
import com.jallavo.boboapi.pojo.ActivityListEntity;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.RecentMeetEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 之间的一对一配对
 */
public interface MatchService {

    /**
     * @param type 1=男, 2=女,3=数学
     * @param sex  传0、不传不筛选性别
     * @return
     * new return params roomId和 isAudition 是否是试播
     */

    @DataPaser
    @AutoShowLogin
    @FormUrlEncoded
    @POST("/match/match.html")
    Observable<JsonRetEntity<MatchEntity>> math(@Field("type") int type, @Field("sex") int sex, @Field("signal") String signal, @Field("activityId") int activityId, @Field("reward") int price/*无效参数，做个兼容*/);


    /**
     * 开始计时
     * @param roomId
     * @param time
     * @return
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/finish.html")
    Observable<JsonRetEntity<String>> match_finish(@Field("roomId")String roomId, @Field("time")int time);


    /**
     * 挂断
     * @param duration
     * @param roomId
     * @return
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/score.html")
    Observable<JsonRetEntity<String>> score(@Field("roomId") int roomId, @Field("id") int duration, /*这两个是个不知道什么废参数 */@Field("score") int score);

    /**
     * 根据时间时长进行接下来任务
     * @param roomId
     * @return
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/success.html")
    Observable<JsonRetEntity<IncomeEntity>> match_success(@Field("roomId")String roomId);

    /**
     * 抢单
     * @param id
     * @return
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/grab.html")
    Observable<JsonRetEntity<GrabEntity>> grab(@Field("id") String id, @Field("reward") int reward);

    /**
     *取消匹配
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/cancel.html")
    Observable<JsonRetEntity<String>> canclematch(@Field("type") int type);

    /**
     *返回
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/reward.html")
    Observable<JsonRetEntity<String>> getReward(@Field("roomId") String roomId);

    /**
     * The result wraps paging data and a list of meet entries, each with a user and a datetime, as
     * RecentMeetEntity defines.
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/list.html")
    Observable<JsonRetEntity<RecentMeetEntity>> get_recent_meet_list(@Field("type") int type/*0线上，1线下*/);

    @DataPaser
    @FormUrlEncoded
    @POST("/match/activity/list.html")
    Observable<JsonRetEntity<ActivityListEntity>> get_activityList(@Field("params_stub") String stub);


    /**
     * Takes an int activityId, the same type as math's activityId field, and returns
     * ActivityAllowEntity data.
     */
    @DataPaser
    @FormUrlEncoded
    @POST("/match/activity/allow.html")
    Observable<JsonRetEntity<ActivityAllowEntity>> activity_allow(@Field("activityId") int activityId);
}
