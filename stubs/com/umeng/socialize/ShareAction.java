// Stand-in for Umeng social: a share that reports the outcome a test set on UMShareAPI
// (a cancel when none was set).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike Umeng, which sends media and text to the platform app, this stub drops them and
     * reports a preset outcome.
     */
    public void share() {
        Boolean result = UMShareAPI.takeNextShareResult();
        if (mListener == null) {
            return;
        }
        mListener.onStart(mPlatform);
        if (result == null) {
            mListener.onCancel(mPlatform);
        } else if (result) {
            mListener.onResult(mPlatform);
        } else {
            mListener.onError(mPlatform, new Throwable("share failed"));
        }
    }
}
