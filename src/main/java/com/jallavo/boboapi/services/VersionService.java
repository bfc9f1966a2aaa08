/*
 * Declares one Retrofit form POST to /system/version.html that sends a single params_stub field
 * and returns an RxJava Observable of a JsonRetEntity wrapping a VersionEntity.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.VersionEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface VersionService {
    /**
     * 获取版本号
     *
     * @return Observable<JsonRetEntity<VersionEntity>>
     */
    @FormUrlEncoded
    @POST("/system/version.html")
    @AutoShowLogin
    @DataPaser
     Observable<JsonRetEntity<VersionEntity>> get_version(@Field("params_stub") String params_stub);
}
