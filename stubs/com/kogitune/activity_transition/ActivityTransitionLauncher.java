// Stand-in for kogitune's pre-lollipop activity transition: starts an activity and hands it the
// screen bounds of the view it grows from.
package com.kogitune.activity_transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ActivityTransitionLauncher {
    static final String EXTRA_FROM_BOUNDS = "com.kogitune.activity_transition.FROM_BOUNDS";

    private final Activity mActivity;
    private View mFromView;

    private ActivityTransitionLauncher(Activity activity) {
        mActivity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View view) {
        mFromView = view;
        return this;
    }

    public void launch(Intent intent) {
        if (mFromView != null) {
            int[] location = new int[2];
            mFromView.getLocationOnScreen(location);
            intent.putExtra(EXTRA_FROM_BOUNDS, new int[]{location[0], location[1], mFromView.getWidth(), mFromView.getHeight()});
        }
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }
}
