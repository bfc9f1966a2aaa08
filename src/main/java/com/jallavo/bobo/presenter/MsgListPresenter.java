/*
 * Builds the private-message list. loadPMList collects the ids of the IM conversations that hold
 * at least one message and sends them in one ProfileService.users request. It then passes the
 * returned users and page to the IMsgListPresenter listener. The listener has to be set through
 * setIpmListPresenter before loadPMList is called, because neither path checks it for null.
 */
package com.jallavo.bobo.presenter;

import android.text.TextUtils;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.user.ProfileService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * The private-message list: the users of the IM conversations that hold messages, fetched from the
 * server by their uids.
 */
public class MsgListPresenter extends PresenterBase {
    private IMsgListPresenter mIMsgListPresenter;

    public void setIpmListPresenter(IMsgListPresenter iMsgListPresenter) {
        mIMsgListPresenter = iMsgListPresenter;
    }

    public interface IMsgListPresenter {
        void onListSuccess(ArrayList<UserEntity> users, Page page);

        void onListFailed(Throwable e);
    }

    public void loadPMList() {
        ArrayList<String> uids = new ArrayList<String>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are skipped, and each kept conversation's id is used
            // as a user uid.
            if (conversation.getAllMsgCount() > 0) {
                uids.add(conversation.conversationId());
            }
        }
        // With no ids the server is not called: the listener gets an empty list and a Page(1, 1)
        // at once.
        if (uids.isEmpty()) {
            mIMsgListPresenter.onListSuccess(new ArrayList<UserEntity>(), new Page(1, 1));
            return;
        }
        // The ids go as one comma-joined string, e.g. ["a", "b"] becomes "a,b".
        addToCycle(ApiHelper.getInstance().create(ProfileService.class)
                .users(TextUtils.join(",", uids))
                .compose(ApiHelper.<JsonRetEntity<ArrayList<UserEntity>>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<ArrayList<UserEntity>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIMsgListPresenter.onListFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<ArrayList<UserEntity>> r) {
                        // Data and page are handed over as the server sent them, without checks.
                        mIMsgListPresenter.onListSuccess(r.getData(), r.getPage());
                    }
                }));
    }
}
