/*
 * Declares Retrofit endpoints for system services: config, app download info, quick messages, file
 * uploads and phone verification codes. Form calls without a real parameter send a params_stub
 * field, because Retrofit needs at least one field in a form-encoded request. The two upload calls
 * use multipart parts instead of form fields. Each call returns an Observable of JsonRetEntity
 * that is sent only on subscribe.
 */
package com.jallavo.boboapi.services;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.UpdateInfo;
import com.jallavo.boboapi.pojo.UploadEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface SysService {

    /**
     * These are multipart part names. Share images use img, while share videos and plain uploads
     * both use attachment, and each string must match the name built into the corresponding
     * MultipartBody.Part.
     */
    String share_img_upload_file_key = "img";
    String share_video_upload_file_key = "attachment";
    String upload_file_key = "attachment";
    /**
     * The upload kinds are avatar 1 and share 2, and an interface makes these int constants
     * implicitly public static final.
     */
    int UPLOAD_TYPE_AVATAR = 0x1;
    int UPLOAD_TYPE_SHARE = 0x2;

    /**
     *  获得公共配置信息
     * @param t     过滤参数。极光推送需要保存此信息。是不是登陆状态无关紧要
     * @param latitude      经纬度，不必要
     * @param longitude     经纬度，不必要
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/system/config.html")
    Observable<JsonRetEntity<ConfigEntity>> config(@Field("params_stub") String t,@Field("latitude") String latitude,@Field("longitude") String longitude);

    /**
     * 检查app下载地址，版本信息，描述等
     * @param t 过滤参数，是不是登陆状态无关紧要
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @DataKey("download")
    @POST("sys/app_download.html")
    Observable<JsonRetEntity<UpdateInfo>> app_download(@Field("params_stub") String t);

    /**
     * 获得用户快捷消息列表
     * @param t     过滤参数。是不是登陆状态无关紧要
     * @return
     */
    @FormUrlEncoded
    @AutoShowLogin
    @DataPaser
    @DataKey("list")
    @POST("/system/message.html")
    Observable<JsonRetEntity<ArrayList<PushMessage>>> message(@Field("params_stub") String t);


    /**
     * upload_file takes one ready-built part. upload_file_share takes a list of parts and returns
     * a PushMessage instead of an UploadEntity. Neither call is FormUrlEncoded, so neither needs a
     * stub field.
     */
    @DataPaser
    @Multipart
    @POST("/system/upload_file.html")
    Observable<JsonRetEntity<UploadEntity>> upload_file(@Part MultipartBody.Part file);
    /**
     * 上传分享文件
     * @param files 文件列表
     * @return
     */

    @DataPaser
    @Multipart
    @POST("/share/upload.html")
    Observable<JsonRetEntity<PushMessage>> upload_file_share(@Part List<MultipartBody.Part> files);

    /**
     * 发送短信验证
     * @param verifyCodes   手机号
     * @return
     */
    @FormUrlEncoded
    @DataPaser
    @POST("/system/send_phone_verify_code.html")
    Observable<JsonRetEntity<String>> send_phone_verify_code(@Field("mobile") String verifyCodes);


}
