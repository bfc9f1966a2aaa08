/*
 * Declares one Retrofit form-POST that pages through user search results filtered by type and sex,
 * and returns the bare user list unwrapped by DataKey("list").
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.UserEntity;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * latitude and longitude travel as strings, so callers must format them, and Retrofit drops a null
 * one from the form rather than sending it empty.
 */
public interface SearchService {

    /**
     *
     *
     * @param toPage    页码
     * @param latitude  通过经纬度进行定位
     * @param longitude 通过经纬度进行定位
     * @return
     */
    @FormUrlEncoded
    @DataChecker
    @DataPaser
    @DataKey("list")
    @POST("/search/search_list.html")
    Observable<JsonRetEntity<ArrayList<UserEntity>>> select_list(@Field("type")int type, @Field("sex")int sex, @Field("toPage")int toPage, @Field("latitude")String latitude, @Field("longitude")String longitude);
}
