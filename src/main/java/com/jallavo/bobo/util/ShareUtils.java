package com.jallavo.bobo.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fatalsignal.util.DeviceUtils;

/**
 * Shares a web link to one platform.
 */
public class ShareUtils {

    public static boolean isWeixinAvilible(Context context) {
        return DeviceUtils.isWeixinAvilible(context);
    }

    public static boolean isQQClientAvailable(Context context) {
        return DeviceUtils.isQQClientAvailable(context);
    }

    /**
     * @param context the Activity sharing
     * @param thumb   the link's thumbnail, or null for none
     */
    public static void getShare(Context context, SHARE_MEDIA platform, String title, UMImage thumb, String content, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        if (thumb != null) {
            web.setThumb(thumb);
        }
        web.setDescription(content);
        new ShareAction((Activity) context).setPlatform(platform).withMedia(web).share();
    }
}
