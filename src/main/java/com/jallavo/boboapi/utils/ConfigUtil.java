/*
 * Keeps one process-wide copy of the server configuration plus a set of locally stored user
 * preferences. The configuration is loaded from a 10 MiB DiskLruCache when init runs;
 * requireRefresh fetches it again through SysService.config, writes the result back to the cache
 * and fans each callback out to registered listeners. Listeners sit in two lists, weakly held ones
 * from addSubscriber and requireRefresh, and strongly held ones passed with addInWeakList false,
 * as getOrRequireConfig does; both lists are emptied once a request completes or fails. init must
 * run before any configuration method, since it creates the cache, the Gson instance and both
 * lists. The remaining getters and setters each read or write one LocalStorage key with a fixed
 * default.
 */
package com.jallavo.boboapi.utils;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.LiuLianLocation;
import com.jallavo.boboapi.services.SysService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fatalsignal.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 配置
 */
public class ConfigUtil {

    /**
     * Private so instances come only from getInstance; the object has no cache, Gson or listener
     * lists until init is called on it.
     */
    private ConfigUtil() {

    }

    private DiskLruCache mDiskLruCache;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ConfigUtil mInstance;
    private Gson gson;

    /**
     * Sets up the disk cache, JSON mapper and listener lists, then loads any saved configuration
     * into memory. Calling it again replaces both lists, dropping listeners still waiting on a
     * request.
     */
    public void init(String cacheDir) {
        // cacheDir is joined to "config" with no separator, so it must end with one:
        // "/data/cache/" gives "/data/cache/config/". The cache uses app version 1, one value per
        // entry (index 0, read and written below) and a limit of 10 * 1024 * 1024 = 10485760
        // bytes.
        mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, new File(cacheDir + "config" + File.separator), 1, 1, 1024 * 1024 * 10L);
        gson = new GsonBuilder().create();
        subscriberWeakReferenceList = new ArrayList<>();
        subscriberList = new ArrayList<>();
        // Primes mConfigEntity from disk so getOrRequireConfig can answer without a request when a
        // saved copy exists.
        getConfig();
    }

    /**
     * Returns the shared instance, creating it on first call; init must still be called on it once
     * before the configuration methods are used.
     */
    public static ConfigUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigUtil();

        }
        return mInstance;
    }
    /**
     * A listener here with no other strong reference may be collected, and is then skipped when
     * results arrive.
     */
    private ArrayList<WeakReference<Subscriber<ConfigEntity>>> subscriberWeakReferenceList;

    /**
     * Holds listeners strongly until the current request completes or fails, for subscribers that
     * nothing else references.
     */
    private ArrayList<Subscriber<ConfigEntity>> subscriberList;

    /**
     * Registers a weakly held listener without starting a request; it hears the outcome of the
     * next refresh, whoever starts it. Null is ignored.
     */
    public void addSubscriber(Subscriber<ConfigEntity> tmpSubscriber) {
        if (tmpSubscriber != null)
            subscriberWeakReferenceList.add(new WeakReference<>(tmpSubscriber));
    }

    /**
     * Key of the single cache entry that holds the configuration as JSON.
     */
    private final static String CONFIG_SAVE_KEY = "com_jallavo_aiduobao_model_utils_configutil_config_save_key";

    /**
     * Null until loaded from disk or set by a response; a response carrying no data sets it back
     * to null.
     */
    private ConfigEntity mConfigEntity;

    /**
     * Reads from disk only while the in-memory copy is null, so later calls return the same object
     * with no I/O. When the cache has no entry for the key, or reading or parsing fails, the
     * exception is printed and null is returned, and the next call tries the disk again.
     */
    public ConfigEntity getConfig() {
        if (mConfigEntity == null) {
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = mDiskLruCache.get(CONFIG_SAVE_KEY);
                // Index 0 is the only value slot, since the cache was created with one value per
                // entry.
                Source s = snapshot.getSource(0);
                BufferedSource bufferedSource = Okio.buffer(s);
                // Uses the same default charset that onNext uses when writing, so the text reads
                // back as written on the same device.
                String savedData = bufferedSource.readString(Charset.defaultCharset());
                mConfigEntity = gson.fromJson(savedData, ConfigEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the snapshot releases its file whether or not parsing succeeded.
                if (snapshot != null)
                    snapshot.close();
            }
        }
        return mConfigEntity;
    }

    /**
     * With a configuration in memory, emits it and completes at once. Otherwise nothing happens
     * until subscription; each subscription then starts a refresh, cancelling any request in
     * flight, and relays that request's onNext, onCompleted or onError to the subscriber.
     */
    public Observable<ConfigEntity> getOrRequireConfig() {
        if (mConfigEntity != null) {
            return Observable.just(mConfigEntity);
        } else {
            return Observable.create(new Observable.OnSubscribe<ConfigEntity>() {
                @Override
                public void call(final Subscriber<? super ConfigEntity> subscriber) {
                    // The forwarding subscriber goes in the strong list (false): it is an
                    // anonymous object with no other reference, so a weak reference to it could be
                    // cleared before the response arrives.
                    requireRefresh(new Subscriber<ConfigEntity>() {

                        @Override
                        public void onCompleted() {
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                        }

                        @Override
                        public void onNext(ConfigEntity entity) {
                            subscriber.onNext(entity);
                        }
                    }, false);
                }
            });
        }

    }

    /**
     * Registers the listener weakly; the caller must keep its own reference for the listener to be
     * notified.
     */
    public void requireRefresh(Subscriber<ConfigEntity> tmpSubscriber) {
        requireRefresh(tmpSubscriber, true);
    }

    /**
     * Adds the listener, if any, to the chosen list, cancels the previous request and starts a new
     * one; passing null only triggers a refresh. Listeners registered for a cancelled request stay
     * in their lists and are notified by the new request, because only its terminal callbacks
     * clear the lists.
     */
    public void requireRefresh(Subscriber<ConfigEntity> tmpSubscriber, boolean addInWeakList) {
        if (tmpSubscriber != null) {
            if (addInWeakList) {
                subscriberWeakReferenceList.add(new WeakReference<>(tmpSubscriber));
            } else {
                subscriberList.add(tmpSubscriber);
            }
        }
        // Cancelling the previous request means a single response at a time updates the cache and
        // notifies listeners.
        if (mCurrentRefreshSub != null)
            mCurrentRefreshSub.unsubscribe();

        // Coordinates are sent only when the location reports itself valid, otherwise both stay
        // null; a valid longitude of 116.4 becomes the string "116.4".
        LiuLianLocation liuLianLocation = LiuLianLocationUtil.getInstance().getLocationSync();
        String longitude = null;
        if (liuLianLocation.isValid())
            longitude = "" + liuLianLocation.longitude;
        String latitude = null;
        if (liuLianLocation.isValid())
            latitude = "" + liuLianLocation.latitude;
        Log.e("==config=longitude=====" + longitude + "====latitude=" + latitude);
        // The subscription is kept so the next requireRefresh can cancel it.
        mCurrentRefreshSub = ApiHelper.getInstance().create(SysService.class).config(null, latitude, longitude)
                .compose(ApiHelper.doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<ConfigEntity>>() {
                    // Notifies weak listeners still alive, skipping collected ones, then strong
                    // ones, clearing each list after its pass so every listener hears this
                    // completion once.
                    @Override
                    public void onCompleted() {
                        for (WeakReference<Subscriber<ConfigEntity>> tmpSub : subscriberWeakReferenceList) {
                            if (tmpSub != null) {
                                Subscriber<ConfigEntity> outSubscriber = tmpSub.get();
                                if (outSubscriber != null)
                                    outSubscriber.onCompleted();
                            }
                        }
                        subscriberWeakReferenceList.clear();
                        for (Subscriber<ConfigEntity> subscriber : subscriberList) {
                            subscriber.onCompleted();
                        }
                        subscriberList.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Mirrors onCompleted: each live listener gets the same error and both
                        // lists are emptied, so the next refresh has no listeners unless new ones
                        // register.
                        for (WeakReference<Subscriber<ConfigEntity>> tmpSub : subscriberWeakReferenceList) {
                            if (tmpSub != null) {
                                Subscriber<ConfigEntity> outSubscriber = tmpSub.get();
                                if (outSubscriber != null)
                                    outSubscriber.onError(e);
                            }
                        }
                        subscriberWeakReferenceList.clear();
                        for (Subscriber<ConfigEntity> subscriber : subscriberList) {
                            subscriber.onError(e);
                        }
                        subscriberList.clear();
                    }

                    @Override
                    public void onNext(JsonRetEntity<ConfigEntity> response) {
                        // The response data replaces the in-memory copy before the null check, so
                        // an empty response clears it; then nothing is saved and no listener gets
                        // onNext, only the terminal callback.
                        mConfigEntity = response.getData();
                        if (mConfigEntity == null)
                            return;
                        DiskLruCache.Editor editor = null;
                        try {
                            // The old entry is removed first; a failure here is only printed and
                            // the write below is still tried.
                            mDiskLruCache.remove(CONFIG_SAVE_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            editor = mDiskLruCache.edit(CONFIG_SAVE_KEY);
                            // The sink is closed before commit so the JSON is flushed to the file
                            // being committed.
                            BufferedSink bufferedSink = Okio.buffer(editor.newSink(0));
                            bufferedSink.writeString(gson.toJson(mConfigEntity), Charset.defaultCharset());
                            bufferedSink.close();
                            editor.commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // abort discards an edit that did not reach commit; any exception it
                            // throws is ignored.
                            if (editor != null) {
                                try {
                                    editor.abort();
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Listeners get onNext after the save attempt whether or not it succeeded;
                        // the lists are not cleared here, as clearing is left to onCompleted and
                        // onError.
                        for (WeakReference<Subscriber<ConfigEntity>> tmpSub : subscriberWeakReferenceList) {
                            if (tmpSub != null) {
                                Subscriber<ConfigEntity> outSubscriber = tmpSub.get();
                                if (outSubscriber != null)
                                    outSubscriber.onNext(mConfigEntity);
                            }
                        }
                        for (Subscriber<ConfigEntity> subscriber : subscriberList) {
                            subscriber.onNext(mConfigEntity);
                        }
                    }
                });
    }

    /**
     * 地址更新
     **/
    private final static String ADDRESSLIST_SAVE_KEY = "com_jallavo_aiduobao_model_utils_addressutil_addresslist_save_key";

    /**
     * Set by each requireRefresh and never reset to null; unsubscribing one that already finished
     * has no effect.
     */
    private Subscription mCurrentRefreshSub;

    private final static String KEY_STORAGE_SHOW_NOTIFY = "KEY_STORAGE_SHOW_NOTIFY";

    /**
     * Defaults to true when never set.
     */
    public boolean getShowNotify() {
        boolean showNotify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_SHOW_NOTIFY, true);
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_SHOW_NOTIFY, showNotify);
    }

    private final static String KEY_STORAGE_SHOW_NOTIFY_DETAIL = "KEY_STORAGE_SHOW_NOTIFY_DETAIL";

    /**
     * Stored under its own key, separate from getShowNotify; also defaults to true.
     */
    public boolean getShowNotifyDetail() {
        boolean showNotify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_SHOW_NOTIFY_DETAIL, true);
        return showNotify;
    }

    public void setShowNotifyDetail(boolean showNotify) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_SHOW_NOTIFY_DETAIL, showNotify);
    }

    /**
     * Each Megic getter in this group returns 2 when nothing is stored, and each setter stores the
     * given int unchanged, with no range check.
     */
    private static final String KEY_STORAGE_MEGIC_COLOR_LEVEL = "KEY_STORAGE_MEGIC_COLOR_LEVEL";

    public void setMegicColor(int level) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_MEGIC_COLOR_LEVEL, level);
    }

    public int getMegicColor() {
        int level = LocalStorage.getInstance().getInt(KEY_STORAGE_MEGIC_COLOR_LEVEL, 2);
        return level;
    }

    private static final String KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL = "KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL";

    public void setMegicThinCheek(int level) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL, level);
    }

    public int getMegicThinCheek() {
        int level = LocalStorage.getInstance().getInt(KEY_STORAGE_MEGIC_THIN_CHEEK_LEVEL, 2);
        return level;
    }

    private static final String KEY_STORAGE_MEGIC_EYE_ENLARGE = "KEY_STORAGE_MEGIC_EYE_ENLARGE";

    public void setMegicEyeEnlarge(int level) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_MEGIC_EYE_ENLARGE, level);
    }

    public int getMegicEyeEnlarge() {
        int level = LocalStorage.getInstance().getInt(KEY_STORAGE_MEGIC_EYE_ENLARGE, 2);
        return level;
    }

    private static final String KEY_STORAGE_SELECT_GIFT = "KEY_STORAGE_SELECT_GIFT";

    public void setSelectGift(int position) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_SELECT_GIFT, position);
    }

    /**
     * Defaults to position 0 when nothing is stored.
     */
    public int getSelectGift() {
        int level = LocalStorage.getInstance().getInt(KEY_STORAGE_SELECT_GIFT, 0);
        return level;
    }

    private static final String KEY_STORAGE_MEGIC_BLUR = "KEY_STORAGE_MEGIC_BLUR";

    public void setMegicBlur(int level) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_MEGIC_BLUR, level);
    }

    public int getMegicBlur() {
        int level = LocalStorage.getInstance().getInt(KEY_STORAGE_MEGIC_BLUR, 2);
        return level;
    }


    private static final String KEY_STORAGE_TOOL_PATH = "KEY_STORAGE_TOOL_PATH";

    public void setToolPath(String path) {

        LocalStorage.getInstance().putString(KEY_STORAGE_TOOL_PATH, path);
    }

    /**
     * Returns an empty path rather than null when nothing is stored.
     */
    public String getToolPath() {
        String path = LocalStorage.getInstance().getString(KEY_STORAGE_TOOL_PATH, "");
        return path;
    }


    private static final String KEY_STORAGE_SHOW_GUIDE = "KEY_STORAGE_SHOW_GUIDE";


    /**
     * Stays true until seGuideShowed stores false; no method here sets it back to true.
     */
    public boolean isNeedGuide() {

        boolean isNeedGuide = LocalStorage.getInstance().getBoolean(KEY_STORAGE_SHOW_GUIDE, true);

        return isNeedGuide;
    }

    public void seGuideShowed() {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_SHOW_GUIDE, false);
    }


    private static final String KEY_STORAGE_SHOW_PRIVATE_TIPS = "KEY_STORAGE_SHOW_PRIVATE_TIPS";

    public void setMsgPrivateShow(boolean isShow) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_SHOW_PRIVATE_TIPS, isShow);
    }

    /**
     * Defaults to false when never set.
     */
    public boolean getMsgPrivateShow() {


        return LocalStorage.getInstance().getBoolean(KEY_STORAGE_SHOW_PRIVATE_TIPS, false);

    }

    private static final String KEY_STORAGE_VERTIFY_PHONE = "KEY_STORAGE_VERTIFY_PHONE";

    /**
     * Only ever stores true; no method here clears the flag, which reads as false until first set.
     */
    public void setVertifyPhone() {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_VERTIFY_PHONE, true);

    }

    public boolean getVertifyPhone() {
        boolean phoneVertify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_VERTIFY_PHONE, false);
        return phoneVertify;

    }

    private static final String KEY_STORAGE_VERTIFY_WECHAT = "KEY_STORAGE_VERTIFY_WECHAT";

    /**
     * The WeChat, QQ and Weibo flags below each store the given value and read as false when
     * unset.
     */
    public void setVertifyWechat(boolean isLogin) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_VERTIFY_WECHAT, isLogin);

    }

    public boolean getVertifyVertifyWechat() {
        boolean wechatVertify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_VERTIFY_WECHAT, false);
        return wechatVertify;

    }

    private static final String KEY_STORAGE_VERTIFY_QQ = "KEY_STORAGE_VERTIFY_QQ";

    public void setVertifyQQ(boolean isLogin) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_VERTIFY_QQ, isLogin);
    }

    public boolean getVertifyVertifyQQ() {
        boolean qqVertify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_VERTIFY_QQ, false);
        return qqVertify;
    }

    private static final String KEY_STORAGE_VERTIFY_WEIBO = "KEY_STORAGE_VERTIFY_WEIBO";

    public void setVertifyWEIBO(boolean isLogin) {
        LocalStorage.getInstance().putBoolean(KEY_STORAGE_VERTIFY_WEIBO, isLogin);

    }

    public boolean getVertifyVertifyWEIBO() {
        boolean weiboVertify = LocalStorage.getInstance().getBoolean(KEY_STORAGE_VERTIFY_WEIBO, false);
        return weiboVertify;

    }

    private static final String KEY_STORAGE_PUSH_CLIENT_ID = "KEY_STORAGE_PUSH_CLIENT_ID";

    /**
     * Returns null when no client id has been saved.
     */
    public String getClientID() {
        String clientID = LocalStorage.getInstance().getString(KEY_STORAGE_PUSH_CLIENT_ID, null);
        return clientID;
    }

    public void saveClientID(String clientID) {
        LocalStorage.getInstance().putString(KEY_STORAGE_PUSH_CLIENT_ID, clientID);
    }

    /**
     * Age bounds 18 to 50; the default of 22 in getTempAge lies inside them, while saveTempAge
     * stores any value without clamping.
     */
    public static final int MAX_AGE = 50;
    public static final int MIN_AGE = 18;
    private static final String KEY_STORAGE_TEMP_AGE = "KEY_STORAGE_TEMP_AGE";

    public int getTempAge() {
        int age = LocalStorage.getInstance().getInt(KEY_STORAGE_TEMP_AGE, 22);
        return age;
    }

    public void saveTempAge(int age) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_TEMP_AGE, age);
    }

    private static final String KEY_STORAGE_TEMP_SEX = "KEY_STORAGE_TEMP_SEX";

    /**
     * Defaults to 1, the same value as LoginService.registerSexMale.
     */
    public int getTempSex() {
        int sex = LocalStorage.getInstance().getInt(KEY_STORAGE_TEMP_SEX, 1);
        return sex;
    }

    public void saveTempSex(int sex) {
        LocalStorage.getInstance().putInt(KEY_STORAGE_TEMP_SEX, sex);
    }

    /**
     * Distance bounds from 10 to 100, exposed as constants; nothing in this class applies them.
     */
    public static final int MAX_DISTANCE = 100;
    public static final int MIN_DISTANCE = 10;
}
