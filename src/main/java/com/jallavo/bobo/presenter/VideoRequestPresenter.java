/*
 * Stores the IVideoRequestPresenter callback for video request state results, and defines no
 * request methods of its own.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;

public class VideoRequestPresenter extends PresenterBase {
    private IVideoRequestPresenter mIVideoRequestPresenter;

    public VideoRequestPresenter(IVideoRequestPresenter iIVideoRequestPresenter) {
        this.mIVideoRequestPresenter = iIVideoRequestPresenter;
    }

    public interface IVideoRequestPresenter {
        void getStateSuccess(VideoRequestStateUserEntity data);
        void getStateFailed(Throwable throwable);
    }
}
