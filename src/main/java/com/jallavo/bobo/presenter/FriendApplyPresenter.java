/*
 * Fetches friend requests page by page and sends accept or reject decisions back to the server.
 * getFriendApplyList requests page mToPage and passes the data and Page info to the view; a
 * refresh resets the counter to 1, and each success advances it. dealwithFriendApply is
 * independent of paging and reports its own success or failure. Both calls use ApiHelper's
 * IO-then-main-thread transformer, a 1000 ms debounce and addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.FriendApplyEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.ContactService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

/**
 * Pages through friend requests and handles them.
 */
public class FriendApplyPresenter extends PresenterBase
{

    private IFriendApplyPresenter mIFriendApplyPresenter;
    /**
     * Next page to request; it stays 0 until the first refresh sets it to 1.
     */
    private int mToPage;

    public FriendApplyPresenter(IFriendApplyPresenter iFriendApplyPresenter)
    {
        mIFriendApplyPresenter = iFriendApplyPresenter;
    }

    public interface IFriendApplyPresenter
    {
        void getFriendApplyListSuccess(FriendApplyEntity result, Page page);
        void getFriendApplyFailed(Throwable e);
        void dealwithFriendApplySuccess(String result);
        void dealwitFriendApplyFailed(Throwable e);
    }

    /**
     * For example, a refresh requests page 1 and a success moves the counter to 2; a failed call
     * leaves it at 2, so the next call with false retries page 2.
     */
    public void getFriendApplyList(boolean isRefresh)
    {
        if(isRefresh){
            mToPage = 1;
        }

        Subscription subscription = ApiHelper.getInstance().create(ContactService.class)
                .get_friend_apply_list(mToPage)
                .compose(ApiHelper.<JsonRetEntity<FriendApplyEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<FriendApplyEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Errors are wrapped by ResponseResult.fromThrowable before reaching the
                        // view, and the page counter does not change.
                        mIFriendApplyPresenter.getFriendApplyFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<FriendApplyEntity> friendApplyEntityJsonRetEntity)
                    {
                        mIFriendApplyPresenter.getFriendApplyListSuccess(
                                friendApplyEntityJsonRetEntity.getData(),
                                friendApplyEntityJsonRetEntity.getPage());
                        // The counter advances even when the returned data is empty, so each
                        // success moves to the next page.
                        mToPage++;
                    }
                });

        addToCycle(subscription);
    }

    /**
     * The type value is passed to the server as is; this method does not touch mToPage, so
     * handling a request does not reload or shift the list.
     */
    public void dealwithFriendApply(String friendshipId, int type)
    {
        Subscription subscription = ApiHelper.getInstance().create(ContactService.class)
                .friend_apply_dealwith(
                        friendshipId,
                        type)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failed decision is wrapped the same way as a failed list load but goes
                        // to its own callback.
                        mIFriendApplyPresenter.dealwitFriendApplyFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> friendApplyEntityJsonRetEntity)
                    {
                        mIFriendApplyPresenter.dealwithFriendApplySuccess(
                                friendApplyEntityJsonRetEntity.getData());
                    }
                });

        addToCycle(subscription);
    }

}
