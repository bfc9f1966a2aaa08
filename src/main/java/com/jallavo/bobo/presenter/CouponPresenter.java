/*
 * Loads coupons page by page, passes each page to the view and stores how many coupons have status
 * "0". getCoupons builds the ProfileService request for mToPage. On success it notifies the view,
 * counts the matching coupons in the page's list and saves that count through UserUtil. A refresh
 * resets the counter and each success advances it.
 */
package com.jallavo.bobo.presenter;

import android.util.Log;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.user.ProfileService;
import com.jallavo.boboapi.utils.UserUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

public class CouponPresenter extends PresenterBase
{
    private static final String TAG = "CouponPresenter";
    private ICouponPresenter mICouponPresenter;
    /**
     * Page counter; a refresh resets it to 0, unlike the contact and friend-request presenters,
     * which restart at 1.
     */
    private int mToPage;


    public CouponPresenter(ICouponPresenter iCouponPresenter)
    {
        mICouponPresenter = iCouponPresenter;
    }


    public interface ICouponPresenter
    {
        void onRequireStatusSuccess(CouponEntity result, Page page);

        void onReuireStatusFailed(ResponseResult result);
    }


    /**
     * A refresh requests page 0; later calls with false request the counter as advanced by earlier
     * successes.
     */
    public void getCoupons(boolean isRefresh)
    {
        if (isRefresh)
        {
            mToPage = 0;
        }
        Subscription subscription = ApiHelper.getInstance().create(ProfileService.class)
                .get_coupon_list(
                        mToPage)
                .compose(ApiHelper.<JsonRetEntity<CouponEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<CouponEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        mICouponPresenter.onReuireStatusFailed(t);
                        Log.e(TAG, "onError: " + e.getMessage());
                    }


                    @Override
                    public void onNext(JsonRetEntity<CouponEntity> listCouponEntityJsonRetEntity)
                    {
                        // The view gets the data and the Page info before the count is computed;
                        // the count below reads getData().list directly.
                        mICouponPresenter.onRequireStatusSuccess(listCouponEntityJsonRetEntity.getData(), listCouponEntityJsonRetEntity.getPage());
                        List<CouponEntity.CouponBean> couponBeens = listCouponEntityJsonRetEntity.getData().list;

                        // 统计状态为 "0" 的可用优惠券
                        int couponCount = 0;
                        // For example, statuses "0", "1", "0" give a count of 2. The count covers
                        // only this response's list, so each page overwrites the saved number
                        // rather than adding to it.
                        for (int i = 0; i < couponBeens.size(); i++)
                        {
                            if ("0".equals(couponBeens.get(i).status))
                            {
                                couponCount++;
                            }
                        }

                        UserUtil.saveCouponAccout(couponCount);

                        // Advanced only on success; an error leaves the counter so the same page
                        // is retried.
                        mToPage++;
                    }
                });
        addToCycle(subscription);
    }

}
