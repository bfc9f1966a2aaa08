/*
 * Builds the single Retrofit client of the API layer and offers typed service proxies plus
 * ready-made calls that work on the IO scheduler and deliver on the Android main thread. init
 * wires an OkHttp client carrying ParamsInterceptor to a converter chain whose first factory
 * handles @DataPaser methods; create and every call helper rely on the Retrofit built there. One
 * Gson instance is shared by both converters and exposed through getGson.
 */
package com.jallavo.boboapi.api;

import com.jallavo.boboapi.api.converter.DataParserConverterFactory;
import com.jallavo.boboapi.api.handler.IResultHandler;
import com.jallavo.boboapi.api.interceptor.ParamsInterceptor;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.SearchService;
import com.jallavo.boboapi.services.user.LoginService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the one Gson and Retrofit of the app; init must run before create.
 */
public class ApiHelper {

    /**
     * Created eagerly at class load; its Retrofit stays null until init runs.
     */
    private static ApiHelper instance = new ApiHelper();

    private Gson gson = new GsonBuilder().create();
    private Retrofit retrofit;

    private ApiHelper() {
    }

    public static ApiHelper getInstance() {
        return instance;
    }

    /**
     * The base URL is the system property bobo.host, else defaultHost.
     */
    public void init(String defaultHost, IResultHandler resultHandler) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor())
                .build();
        // Converter factories are asked in order, so DataParserConverterFactory claims @DataPaser
        // methods first and returns null for the rest, which then fall to the plain Gson
        // converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bobo.host", defaultHost))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new DataParserConverterFactory(gson, resultHandler))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Throws NullPointerException if init has not run, since retrofit is only assigned there.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Moves subscription work onto the IO pool and delivery onto the main thread; it is applied
     * with compose so the chain keeps its element type.
     */
    public static <T> Observable.Transformer<T, T> doIoObserveMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unwraps the JsonRetEntity envelope to its data; the map itself runs on the IO thread because
     * subscribeOn applies to the whole chain.
     */
    public Observable<LoginRetEntity> verifyCodeValidation(String mobile, String verifyCode) {
        return create(LoginService.class).verify_code_validation(mobile, verifyCode)
                .map(JsonRetEntity::getData)
                .compose(ApiHelper.<LoginRetEntity>doIoObserveMain());
    }

    /**
     * Same as the two-argument form, but it also sends the open login type and id to the
     * verify_code_validation_new endpoint.
     */
    public Observable<LoginRetEntity> verifyCodeValidation(String mobile, String verifyCode, String openType, String openId) {
        return create(LoginService.class).verify_code_validation_new(mobile, verifyCode, openType, openId)
                .map(JsonRetEntity::getData)
                .compose(ApiHelper.<LoginRetEntity>doIoObserveMain());
    }

    /**
     * Keeps the whole envelope instead of mapping to its data, so callers receive the user list
     * wrapped in JsonRetEntity.
     */
    public Observable<JsonRetEntity<ArrayList<UserEntity>>> searchList(int type, int sex, int toPage, String latitude, String longitude) {
        return create(SearchService.class).select_list(type, sex, toPage, latitude, longitude)
                .compose(ApiHelper.<JsonRetEntity<ArrayList<UserEntity>>>doIoObserveMain());
    }
}
