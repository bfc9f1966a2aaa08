// Stand-in for Umeng social: a video to share, by URL.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }
}
