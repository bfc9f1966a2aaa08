/*
 * Replays a scripted list of messages to one chat partner on timers. onCreate registers with
 * EventBus and schedules a one-shot disconnect event. onStartCommand reads the partner from the
 * intent, builds a ChatMsgListPresenter and queues each content item of the saved trick entity to
 * fire after its own delay. Each delayed worker hands its item to a main-thread Handler, which
 * sends it through the presenter and reloads the message list. onDestroy shuts the pool, clears
 * pending handler messages and cancels the timer.
 */
package com.jallavo.bobo.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.jallavo.bobo.bean.AIEventEntity;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.TrickEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter's view callbacks below have empty bodies, so results the presenter reports back
 * are not acted on here.
 */
public class HandleAiService extends Service implements ChatMsgListPresenter.IChatMsgList {
    public static boolean running = false;

    UserEntity mUserEntity;
    /**
     * A cached pool gives each scheduled item its own thread, so all the delays run at the same
     * time.
     */
    ExecutorService es = Executors.newCachedThreadPool();

    Timer finishTimer;
    ChatMsgListPresenter mChatMsgListPresenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new HandleAiService.Binder();
    }

    public class Binder extends android.os.Binder {
        public HandleAiService getService() {
            // 返回该service对象
            return HandleAiService.this;
        }
    }

    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMsg) {

    }

    @Override
    public void onDeleteMessage(String msg) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> msgs, boolean more) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> msgs, boolean more) {

    }

    @Override
    public void onEMmsgSend(EMMessage message) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage emMessage, int code, String error) {

    }

    @Override
    public void onEmmsgSended(EMMessage message) {

    }

    @Override
    public void onMessageReceived(EMMessage message) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void sendChatRecordSuccess(String s) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String s) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void deleteFriendSuccess(String s) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String s) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage message) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The start intent must carry a Bundle under "data" holding a serializable UserEntity.
        // Each start call rebuilds the presenter and schedules the whole list again.
        Bundle data = intent.getBundleExtra("data");
        mUserEntity = (UserEntity) data.getSerializable("INTENT_EXTRA_KEY_USERINFO");
        mChatMsgListPresenter = new ChatMsgListPresenter(this,mUserEntity.uid, mUserEntity, UserUtil.getSavedUserInfoNotNull(),this);

        int size = MySelfInfo.getInstance().getmTrickEntity().content.size();
        for (int i =0 ;i<size;i++){
            final TrickEntity.ContentBean bean= MySelfInfo.getInstance().getmTrickEntity().content.get(i);
            // time is a whole number of seconds counted from the start call, not from the previous
            // item, so times "3" and "10" send at 3 s and 10 s.
            final int sendTime = Integer.parseInt(bean.time);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    // SystemClock.sleep keeps sleeping when interrupted, so after shutdownNow a
                    // worker still wakes at the end of its delay; the isShutdown check then stops
                    // it from posting.
                    SystemClock.sleep( sendTime * 1000);
                    if (es.isShutdown()) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.obj = bean;
                    message.what = 1;
                    // The item is passed to the handler so that the presenter is driven on the
                    // main thread rather than on a pool thread.
                    handler.sendMessage(message);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.e("==============downloadservice onCreate");
        running = true;
        EventBus.getDefault().register(this);
        if (finishTimer == null) {
            finishTimer = new Timer();
        }
        // After the trick entity's disconnect seconds (e.g. "60" gives 60000 ms), an
        // AIEventEntity(true) is posted from the Timer's own thread.
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AIEventEntity(true));
            }
        }, Integer.parseInt(MySelfInfo.getInstance().getmTrickEntity().disconnect) * 1000);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        running = false;
        EventBus.getDefault().unregister(this);
        // shutdownNow marks the pool as shut down for sleeping workers. Removing handler messages
        // drops sends already queued, and cancelling the timer stops a pending disconnect event.
        es.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        if (finishTimer != null) {
            finishTimer.cancel();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Object obj) {
    }


    // 用于接收消息
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages with what 1 come from the pool workers. The handler was built during
            // service construction on the main thread, so this runs on the main looper.
            if(msg.what==1) {
                TrickEntity.ContentBean bean = (TrickEntity.ContentBean) msg.obj;
                // The message is sent only when the user's own entity is known, but the list is
                // reloaded either way.
                if(MySelfInfo.getInstance().getmUserEntity()!=null) {
                    mChatMsgListPresenter.sendAIEMessage(bean, MySelfInfo.getInstance().getmUserEntity().uid);
                }
                mChatMsgListPresenter.loadAllMsg();
            }
            return false;
        }
    });
}
