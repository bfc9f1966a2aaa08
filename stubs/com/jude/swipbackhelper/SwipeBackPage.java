// Stand-in for jude's SwipeBackHelper: the swipe-back settings of one activity. The app turns
// swipe-back off on every page, so the settings change nothing and the activity's touches are untouched.
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackPage {
    final Activity mActivity;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        return this;
    }
}
