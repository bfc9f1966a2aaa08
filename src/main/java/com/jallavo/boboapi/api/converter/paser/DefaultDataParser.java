/*
 * Turns a raw JSON response into a JsonRetEntity returned as the caller's type. Gson first maps
 * the text to a ResponseResult, which is passed to the optional result handler and thrown at once
 * when its code is nonzero. org.json then reads an optional advert (falling back to
 * payResultShare) and a darkRoom object, which is also saved through UserUtil. It then reads the
 * data object, which supplies paging and the payload, taken from dataKey when one is given.
 * Parsing failures and checker rejections set code -1 and end in a throw.
 */
package com.jallavo.boboapi.api.converter.paser;

import android.text.TextUtils;
import android.util.Log;

import com.jallavo.boboapi.api.converter.checker.IDataChecker;
import com.jallavo.boboapi.api.handler.IResultHandler;
import com.jallavo.boboapi.pojo.AdvertEntity;
import com.jallavo.boboapi.pojo.DarkRoomEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.UserUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDataParser<R> implements IDataParser {

    private static DefaultDataParser parser = null;

    private DefaultDataParser() {

    }

    public static DefaultDataParser getInstance() {
        if (parser == null) {
            parser = new DefaultDataParser();
        }
        return parser;
    }


    @Override
    public <R> R parse(Gson gson, String response, String mDataKey, Type mDataType, IDataChecker mDataChecker, IResultHandler responseDataProcessor, boolean autoShowLogin) {
        JsonRetEntity retDo = new JsonRetEntity();
        ResponseResult responseResult = gson.fromJson(response, ResponseResult.class);
        if (responseDataProcessor != null) {
            // The handler sees every result, including error codes and a null result, before the
            // code check; its boolean return is ignored.
            responseDataProcessor.handleResponse(responseResult, autoShowLogin);
        }
        if (responseResult != null) {
            if (responseResult.getCode() != 0) {
                //返回结果错误，直接抛错误出去
                throw responseResult;
            }
        }

        // The page is always attached; optInt yields 0 when the page object lacks toPage or
        // totalPage.
        Page page = new Page();
        retDo.setPage(page);
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject dataObj = jsonObj.optJSONObject("data");
            JSONObject darkRoomObj = jsonObj.optJSONObject("darkRoom");
            // optString yields an empty string when advert is absent, which triggers the
            // payResultShare fallback.
            String advert = jsonObj.optString("advert");
            if(TextUtils.isEmpty(advert)){
                advert = jsonObj.optString("payResultShare");
            }

            if (!TextUtils.isEmpty(advert)) {
                AdvertEntity advertEntity = gson.fromJson(advert, AdvertEntity.class);
                retDo.advert = advertEntity;
            }
            if (darkRoomObj != null) {
                DarkRoomEntity darkRoomEntity = gson.fromJson(darkRoomObj.toString(), DarkRoomEntity.class);
                retDo.setDarkRoom(darkRoomEntity);
                UserUtil.saveDarmRoom(darkRoomEntity);
            }
            if (dataObj != null) {
                JSONObject pageObj = dataObj.optJSONObject("page");
                if (pageObj != null) {
                    page.toPage = pageObj.optInt("toPage");
                    page.totalPage = pageObj.optInt("totalPage");
                }
                if(!TextUtils.isEmpty(mDataKey)){
                    // optString gives an empty string for a missing key, which Gson turns into
                    // null data. With dataKey token and data {"token":"abc"}, a String type
                    // receives abc unparsed.
                    String objData = dataObj.optString(mDataKey);
                    if (mDataType.equals(String.class)){
                        retDo.setData(objData);
                    } else if (objData != null){
                        R data = gson.fromJson(objData, mDataType);
                        retDo.setData(data);
                    }
                }
                else{
                    // Without a key the whole data object is the payload: raw JSON text for
                    // String, Gson-mapped for any other type.
                    if (mDataType.equals(String.class)) {
                        retDo.setData(dataObj.toString());
                    } else {
                        R data = gson.fromJson(dataObj.toString(), mDataType);
                        retDo.setData(data);
                    }
                }
            }
            retDo.setPage(page);
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
            if (responseResult != null) {
                responseResult.setCode(-1);
                responseResult.setInfo("数据解析失败！");
            }
        } catch (Exception e){
            Log.e(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
            if (responseResult != null) {
                responseResult.setCode(-1);
                responseResult.setInfo("数据解析失败！");
            }
        }

        if (responseResult != null) {
            if (responseResult.getCode() == 0) {
                // The checker runs only on success and may receive null data when the data object
                // or its key was absent.
                if (mDataChecker == null || (mDataChecker != null && mDataChecker.isDataValid(retDo.getData()))) {
                    retDo.setError(responseResult);
                    return (R) retDo;
                } else {
                    // Rejected data becomes a -1 error, thrown the same way as a server error.
                    responseResult.setCode(-1);
                    responseResult.setInfo("数据无效！");
                    throw responseResult;
                }
            } else {
                //返回结果错误，直接抛错误出去
                throw responseResult;
            }
        } else {
            //返回结果错误，直接抛错误出去
            throw responseResult;
        }

    }
}
