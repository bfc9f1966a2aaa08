/*
 * Loads the contact list one page at a time and caches each page locally. getFriendList builds the
 * ContactService request for the current page, hands the list to the view and saves non-null lists
 * through UserUtil. mToPage is the only state shared across calls: a refresh resets it and each
 * successful response moves it forward.
 */
package com.jallavo.bobo.presenter;

import android.util.Log;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.ContactService;
import com.jallavo.boboapi.utils.UserUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

public class ContactListPresenter extends PresenterBase
{
    private static final String TAG = "ContactListPresenter";
    private IContactListPresenter mIContactListPresenter;
    /**
     * Next page to request; it starts at the int default of 0 until a refresh sets it to 1.
     */
    private int mToPage;


    public ContactListPresenter(IContactListPresenter iContactListPresenter)
    {
        mIContactListPresenter = iContactListPresenter;
    }


    //获取通讯录列表
    public interface IContactListPresenter
    {
        void onRequireStatusSuccess(ArrayList<UserEntity> friendlist);

        void onReuireStatusFailed(ResponseResult result);
    }


    /**
     * Passing true restarts at page 1; passing false requests whatever mToPage holds. For example,
     * a refresh requests page 1 and a success sets the page to 2, so the next call with false
     * requests page 2.
     */
    public void getFriendList(boolean isRefresh)
    {
        if (isRefresh)
        {
            mToPage = 1;
        }
        Subscription subscription = ApiHelper.getInstance().create(ContactService.class)
                .get_contact_list(
                        mToPage)
                .compose(ApiHelper.<JsonRetEntity<ArrayList<UserEntity>>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<ArrayList<UserEntity>>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        // The page counter is not touched here, so the next non-refresh call asks
                        // for the same page again.
                        mIContactListPresenter.onReuireStatusFailed(t);
                        Log.e(TAG, "onError: " + e.getMessage());
                    }


                    @Override
                    public void onNext(JsonRetEntity<ArrayList<UserEntity>> contactEntityJsonRetEntity)
                    {

                        // The view gets the list before it is saved. A null list is logged as
                        // size 0 and has nothing to save.
                        mIContactListPresenter.onRequireStatusSuccess(contactEntityJsonRetEntity.getData());
                        fatalsignal.util.Log.e("===mIContactListPresenter===contactEntityJsonRetEntity==" + (contactEntityJsonRetEntity.getData() == null ? 0 : contactEntityJsonRetEntity.getData().size()));
                        // 得到数据后更新本地
                        if (contactEntityJsonRetEntity.getData() != null)
                        {
                            UserUtil.saveUsers(contactEntityJsonRetEntity.getData());
                        }
                        // The counter advances only after a successful response, even when the
                        // returned list is null.
                        mToPage++;
                    }
                });
        addToCycle(subscription);
    }

}
