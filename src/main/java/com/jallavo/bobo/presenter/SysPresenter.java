/*
 * Wraps two services for a view. getConfig asks ConfigUtil to refresh the app config and forwards
 * the result. uploadFile hands a file to an inner AlbumEditPresenter and relays its error,
 * progress and URL. Both report through the ISysPresenter given to the constructor. onDestoryView
 * ends the upload, the config subscriber and this presenter's own subscriptions, in that order.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.ConfigUtil;

import java.io.File;

import rx.Subscriber;

/**
 * Refreshes the app config and uploads single files.
 */
public class SysPresenter extends PresenterBase {

    private ISysPresenter mISysPresenter;

    /**
     * ConfigUtil holds its subscribers weakly, so this one is kept here.
     */
    private Subscriber<ConfigEntity> mConfigSubscriber;

    /**
     * Owned by this presenter and ended in its onDestoryView.
     */
    private AlbumEditPresenter mAlbumEditPresenter = new AlbumEditPresenter();

    public SysPresenter(ISysPresenter iSysPresenter) {
        mISysPresenter = iSysPresenter;
    }

    public interface ISysPresenter {
        void onUploadFileSuccess(String url);

        void onUploadFileFailed(Throwable e);

        void onUploadFileProgress(File file, long readedSize, long totalSize);

        void onGetConfigSuccess(ConfigEntity configEntity);

        void onGetConfigFailed(Throwable e);
    }

    public void getConfig() {
        // A new subscriber is made on each call and replaces the field, so onDestoryView
        // unsubscribes the latest one.
        mConfigSubscriber = new Subscriber<ConfigEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Here and in onNext, once onDestoryView has unsubscribed this subscriber, a late
                // result from ConfigUtil is dropped instead of reaching the view.
                if (!isUnsubscribed()) {
                    mISysPresenter.onGetConfigFailed(ResponseResult.fromThrowable(e));
                }
            }

            @Override
            public void onNext(ConfigEntity configEntity) {
                if (!isUnsubscribed()) {
                    mISysPresenter.onGetConfigSuccess(configEntity);
                }
            }
        };
        ConfigUtil.getInstance().requireRefresh(mConfigSubscriber);
    }

    public void uploadFile(File file) {
        mAlbumEditPresenter.uploadFile(file, new AlbumEditPresenter.UploadCallback() {
            @Override
            public void onError(Throwable ret) {
                // Upload errors reach the view as a ResponseResult built from the throwable.
                mISysPresenter.onUploadFileFailed(ResponseResult.fromThrowable(ret));
            }

            @Override
            public void onProgress(File f, long readed, long count) {
                mISysPresenter.onUploadFileProgress(f, readed, count);
            }

            @Override
            public void onComplete(String url) {
                mISysPresenter.onUploadFileSuccess(url);
            }
        });
    }

    @Override
    public void onDestoryView() {
        mAlbumEditPresenter.onDestoryView();
        if (mConfigSubscriber != null && !mConfigSubscriber.isUnsubscribed()) {
            mConfigSubscriber.unsubscribe();
        }
        super.onDestoryView();
    }
}
