/*
 * Loads pages of users for a plaza list through ApiHelper.searchList and keeps the next page index
 * between calls. Each list call reads the current location and sends coordinates when the location
 * is valid. Otherwise it posts a PeopleEventEntity on EventBus and still sends the request with
 * null coordinates. Start, failure and success go to the ISearchList given at construction.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.bobo.bean.LiuLianLocation;
import com.jallavo.bobo.bean.PeopleEventEntity;
import com.jallavo.bobo.util.LiuLianLocationUtil;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.apiInterface.ISearchList;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ImgPlazaPresenter extends PresenterBase{
    /**
     * Zero-based page to request next; a refresh resets it, and only a full page of replies
     * advances it.
     */
    private int mListToPage = 0;
    ISearchList mISearchList;

    public ImgPlazaPresenter(ISearchList iSearchList) {
        mISearchList = iSearchList;
    }

    public void list(boolean isRefresh, int sex,int type) {
        // A refresh restarts from page 0; a non-refresh call reuses whatever page the last full
        // reply left.
        if (isRefresh) {
            mListToPage = 0;
        }
        LiuLianLocation location = LiuLianLocationUtil.getInstance().getLocationSync();
        String longitude = null;
        // Both coordinates stay null unless the location is valid, so the server gets either both
        // or neither.
        if (location.isValid()) {
            longitude = location.longitude + "";
        }
        String latitude = null;
        if (location.isValid()) {
            latitude = location.latitude + "";
        }
        Log.e("====longitude====" + longitude + "======latitude====="+latitude);

        // The event is posted before the request, and the search still runs with null coordinates.
        if (longitude==null||latitude==null){
            EventBus.getDefault().post(new PeopleEventEntity("HASLOCATION"));
        }
        addToCycle(ApiHelper.getInstance()
                .searchList(type,sex,mListToPage,latitude,longitude)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<ArrayList<UserEntity>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mISearchList.onListStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mISearchList.onListFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<ArrayList<UserEntity>> matchEntityJsonRetEntity) {
                        mISearchList.onListSuccess(matchEntityJsonRetEntity.getData(),matchEntityJsonRetEntity.getPage());
                        Log.e("=======onListSuccess====="+matchEntityJsonRetEntity.getData().size());
                        // 满页时才翻到下一页
                        if (matchEntityJsonRetEntity.getData().size()==15){
                            mListToPage++;
                        }
                    }
                }));
    }


}
