/*
 * Keeps one app-wide record of whether an activity is in front, and pulls pending system messages
 * on each resume. onResume marks the app as foreground and starts a SysService.message request.
 * Each returned item is posted on EventBus as an ACTION_SYS_MESSAGE event. onPause clears the flag
 * and drops the request. PushMessageReceiver reads isForeground to choose between an in-app event
 * and a notification.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.services.SysService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Fetches the system messages whenever an activity comes to the foreground and posts each one as
 * an ACTION_SYS_MESSAGE event.
 */
public class SysMessagePresenter extends PresenterBase {

    /**
     * Created eagerly; with the constructor private, getInstance is the only way in, so all
     * activities share one flag and one set of subscriptions.
     */
    private static SysMessagePresenter instance = new SysMessagePresenter();

    /**
     * True between an activity's onResume and onPause.
     */
    private boolean mForeground;

    private SysMessagePresenter() {
    }

    public static SysMessagePresenter getInstance() {
        return instance;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void onResume() {
        mForeground = true;
        addToCycle(ApiHelper.getInstance().create(SysService.class)
                .message(null)
                .compose(ApiHelper.<JsonRetEntity<ArrayList<PushMessage>>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<ArrayList<PushMessage>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are dropped silently; the next onResume fetches again.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonRetEntity<ArrayList<PushMessage>> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        for (PushMessage pushMessage : response.getData()) {
                            EventBus.getDefault().post(new BaseEvent<>("ACTION_SYS_MESSAGE", pushMessage));
                        }
                    }
                }));
    }

    public void onPause() {
        mForeground = false;
        onDestoryView();
    }
}
