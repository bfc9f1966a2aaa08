// Stand-in for kogitune's pre-lollipop activity transition: grows the target view from the
// bounds the launcher recorded to its own place.
package com.kogitune.activity_transition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public class ActivityTransition {
    private final Intent mIntent;
    private View mToView;
    private int mDuration = 1000;

    private ActivityTransition(Intent intent) {
        mIntent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition to(View toView) {
        mToView = toView;
        return this;
    }

    public ActivityTransition duration(int duration) {
        mDuration = duration;
        return this;
    }

    /** Plays the entry (only on a first start) and returns what plays it backwards on exit. */
    public ExitActivityTransition start(Bundle savedInstanceState) {
        final ExitActivityTransition exit = new ExitActivityTransition(mToView,
                mIntent.getIntArrayExtra(ActivityTransitionLauncher.EXTRA_FROM_BOUNDS), mDuration);
        if (savedInstanceState == null && exit.hasBounds()) {
            mToView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mToView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mToView.getWidth() == 0 || mToView.getHeight() == 0) {
                        return true;
                    }
                    exit.moveToFromBounds();
                    mToView.animate().setDuration(mDuration)
                            .scaleX(1f).scaleY(1f).translationX(0f).translationY(0f);
                    return true;
                }
            });
        }
        return exit;
    }
}
