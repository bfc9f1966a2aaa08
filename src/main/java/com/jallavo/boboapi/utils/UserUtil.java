/*
 * Keeps the signed-in session in LocalStorage: access token, chat password, uuid, Gson-serialized
 * user and dark-room records, the login flag and a coupon count. Reads return null or false when a
 * key is absent, and isLoginValid builds on two of those reads to decide whether a session exists.
 * clearLoginInfo removes the session keys and writes the flag as false, so any later check reads
 * as logged out. bindPushId and logout reach the server through ApiHelper services composed with
 * doIoObserveMain, and saveUsers writes to the SqlBriteUtil user database instead of LocalStorage.
 */
package com.jallavo.boboapi.utils;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.api.ParamsHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.DarkRoomEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.user.LoginService;
import com.jallavo.boboapi.services.user.ProfileService;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * The signed-in user's session, kept in LocalStorage under the LocalStorageKey keys.
 */
public class UserUtil {

    /**
     * One Gson instance is shared by every read and write here; Gson instances hold no per-call
     * state, so sharing across calls is fine.
     */
    private static final Gson gson = new Gson();

    public static String getAccessToken() {
        // The null default lets callers test for absence with == null, which isLoginValid and
        // bindPushId both do.
        return LocalStorage.getInstance().getString(LocalStorageKey.KEY_STORAGE_ACCESS_TOKEN, null);
    }

    public static void saveAccessToken(String accessToken) {
        LocalStorage.getInstance().putString(LocalStorageKey.KEY_STORAGE_ACCESS_TOKEN, accessToken);
    }

    public static String getHuanxinPwd() {
        return LocalStorage.getInstance().getString(LocalStorageKey.KEY_STORAGE_HUANXIN_PWD, null);
    }

    public static void saveHuanxinPwd(String pwd) {
        LocalStorage.getInstance().putString(LocalStorageKey.KEY_STORAGE_HUANXIN_PWD, pwd);
    }

    public static void saveUUID(String uuid) {
        LocalStorage.getInstance().putString(LocalStorageKey.KEY_STORAGE_UUID, uuid);
    }

    public static void saveUserInfo(UserEntity userEntity) {
        LocalStorage.getInstance().putString(LocalStorageKey.KEY_STORAGE_SAVED_USERINFO, gson.toJson(userEntity));
    }

    /**
     * Null when no user is saved.
     */
    public static UserEntity getSavedUserInfo() {
        String json = LocalStorage.getInstance().getString(LocalStorageKey.KEY_STORAGE_SAVED_USERINFO, null);
        // A stored string that is not valid JSON for UserEntity makes Gson throw rather than
        // return null.
        return json == null ? null : gson.fromJson(json, UserEntity.class);
    }

    public static UserEntity getSavedUserInfoNotNull() {
        UserEntity userEntity = getSavedUserInfo();
        // The fallback entity is new on each call and is not stored, so changes to it last only if
        // passed to saveUserInfo.
        return userEntity == null ? new UserEntity() : userEntity;
    }

    /**
     * The saved user when a token and a user are saved, else null; with saveState a valid session
     * also marks the user as logged in.
     */
    public static UserEntity isLoginValid(boolean saveState) {
        UserEntity userEntity = getSavedUserInfo();
        // Nothing is cleared on this path and the login flag keeps whatever value it had.
        if (getAccessToken() == null || userEntity == null) {
            return null;
        }
        if (saveState) {
            saveLoginState(true);
        }
        return userEntity;
    }

    public static boolean getLoginState() {
        // Defaults to false, so a fresh install and a cleared session both read as logged out.
        return LocalStorage.getInstance().getBoolean(LocalStorageKey.KEY_STORAGE_LOGIN_STATE, false);
    }

    public static void saveLoginState(boolean loginState) {
        LocalStorage.getInstance().putBoolean(LocalStorageKey.KEY_STORAGE_LOGIN_STATE, loginState);
    }

    /**
     * Sends the saved push client id to the server when a user is signed in and the id is known.
     */
    public static void bindPushId() {
        String clientId = ConfigUtil.getInstance().getClientID();
        // Both checks happen before any request, so a call made before sign-in or before the push
        // client id is known does nothing; nothing here retries later.
        if (getAccessToken() == null || clientId == null) {
            return;
        }
        // The value is passed as is and is null when the global params map has no "environment"
        // entry.
        String environment = ParamsHelper.getInstance().getGlobalParamsMap().get("environment");
        ApiHelper.getInstance().create(LoginService.class).bind_push_id(clientId, environment)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    // All three callbacks are empty, so the caller gets no result or error and the
                    // method returns before the request finishes.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                    }
                });
    }

    public static void clearLoginInfo() {
        LocalStorage storage = LocalStorage.getInstance();
        storage.remove(LocalStorageKey.KEY_STORAGE_ACCESS_TOKEN);
        storage.remove(LocalStorageKey.KEY_STORAGE_HUANXIN_PWD);
        storage.remove(LocalStorageKey.KEY_STORAGE_UUID);
        storage.remove(LocalStorageKey.KEY_STORAGE_SAVED_USERINFO);
        storage.remove(LocalStorageKey.KEY_STORAGE_SAVED_DARKROOM);
        // The flag is written as false rather than removed; the push client id in ConfigUtil and
        // the coupon count are left in place.
        storage.putBoolean(LocalStorageKey.KEY_STORAGE_LOGIN_STATE, false);
    }

    public static Observable<JsonRetEntity<String>> logout() {
        // Local session data is not touched here; the caller decides when to call clearLoginInfo
        // after the response.
        return ApiHelper.getInstance().create(ProfileService.class).logout(null)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain());
    }

    public static DarkRoomEntity getSavedDarkRoominfo() {
        String json = LocalStorage.getInstance().getString(LocalStorageKey.KEY_STORAGE_SAVED_DARKROOM, null);
        // Same null-when-absent rule as getSavedUserInfo; clearLoginInfo removes this key as well.
        return json == null ? null : gson.fromJson(json, DarkRoomEntity.class);
    }

    public static void saveDarmRoom(DarkRoomEntity darkRoomEntity) {
        LocalStorage.getInstance().putString(LocalStorageKey.KEY_STORAGE_SAVED_DARKROOM, gson.toJson(darkRoomEntity));
    }

    /**
     * True when the user is the helper account named in the config.
     */
    public static boolean isHelper(UserEntity userEntity) {
        ConfigEntity config = ConfigUtil.getInstance().getConfig();
        // Any missing piece yields false instead of an exception.
        if (userEntity == null || config == null || config.helper == null) {
            return false;
        }
        // Either identifier matching is enough: a user whose uid is null but whose id equals
        // config.helper.id is still the helper. A null field on the user is skipped, and a null
        // helper field never matches because equals(null) is false.
        return (userEntity.uid != null && userEntity.uid.equals(config.helper.uid))
                || (userEntity.id != null && userEntity.id.equals(config.helper.id));
    }

    public static void saveCouponAccout(int count) {
        // Overwrites any earlier count under its own key, which clearLoginInfo does not remove.
        LocalStorage.getInstance().putInt(LocalStorageKey.KEY_STORAGE_COUPONACCOUNT, count);
    }

    /**
     * Caches the users in the local database.
     */
    public static void saveUsers(ArrayList<UserEntity> users) {
        // Each user is written by its own saveUser call with no transaction around the loop; a
        // null list throws NullPointerException.
        for (UserEntity user : users) {
            SqlBriteUtil.getInstance().getUserDb().saveUser(user);
        }
    }
}
