// Stand-in for Umeng social: sign-in options (no platform is reached, so they change nothing).
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
