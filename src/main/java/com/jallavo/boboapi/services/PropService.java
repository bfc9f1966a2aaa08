/*
 * Declares one Retrofit form-POST that fetches the prop catalogue as a PropEntity. It carries
 * AutoShowLogin and sends a stub field, because a form-encoded request needs at least one field.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.PropEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PropService {

    /**
     *获取道具列表接口
     *
     */
    @FormUrlEncoded
    @DataPaser
    @AutoShowLogin
    @POST("/prop/list.html")
    Observable<JsonRetEntity<PropEntity>> get_propList(@Field("params_stub") String stub);
}
