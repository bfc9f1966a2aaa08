/*
 * Declares Retrofit form-POST endpoints for friends: deleting and remarking a friend, sending and
 * answering friend requests, and paging the contact list and the request list. Each call returns
 * an Observable of JsonRetEntity that sends only when it is subscribed.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.FriendApplyEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.UserEntity;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ContactService {

    /**
     * These are the source codes for friend_apply's source field: 0 for a search by id, 1 for
     * video chat and 2 for the math activity, the same values that
     * ChatService.send_add_friend_submit documents.
     */
    public static final int FRIEND_APPLY_SOURCE_SEARCHID = 0x0;
    public static final int FRIEND_APPLY_SOURCE_VIDEOCHAT = 0x1;
    public static final int FRIEND_APPLY_SOURCE_MATH = 0x2;

    @FormUrlEncoded
    @DataPaser
    @POST("/friend/unfriend.html")
    Observable<JsonRetEntity<String>> delete_friend(@Field("id") String userId);


    @FormUrlEncoded
    @DataPaser
    @POST("/friend/remark.html")
    Observable<JsonRetEntity<String>> friend_remark(@Field("id") String userId,@Field("remark")String remark);

    @FormUrlEncoded
    @DataPaser
    @POST("/friend/application/submit.html")
    Observable<JsonRetEntity<String>> friend_apply(@Field("id")String uid, @Field("source")int source);

    @FormUrlEncoded
    @DataPaser
    @POST("/friend/application/dealwith.html")
    Observable<JsonRetEntity<String>> friend_apply_dealwith(@Field("id")String uid, @Field("status")int status);

    /**
     * Within this interface only this call has DataChecker and DataKey("list"). Its result type is
     * the bare ArrayList of users, not a page wrapper like the FriendApplyEntity that
     * get_friend_apply_list returns.
     */
    @FormUrlEncoded
    @DataChecker
    @DataPaser
    @DataKey("list")
    @POST("/friend/list.html")
    Observable<JsonRetEntity<ArrayList<UserEntity>>> get_contact_list(@Field("toPage")int toPage);

    @FormUrlEncoded
    @DataPaser
    @POST("/friend/application/list.html")
    Observable<JsonRetEntity<FriendApplyEntity>> get_friend_apply_list(@Field("toPage") int page);
}
