// Stand-in for kogitune's pre-lollipop activity transition: shrinks the view back to the bounds
// it grew from, then finishes the activity.
package com.kogitune.activity_transition;

import android.app.Activity;
import android.view.View;

public class ExitActivityTransition {
    private final View mView;
    private final int[] mFromBounds;
    private final int mDuration;

    ExitActivityTransition(View view, int[] fromBounds, int duration) {
        mView = view;
        mFromBounds = fromBounds;
        mDuration = duration;
    }

    boolean hasBounds() {
        return mView != null && mFromBounds != null && mFromBounds.length == 4;
    }

    /** Sets the scale and translation that lay the view over the recorded bounds at once. */
    void moveToFromBounds() {
        float[] target = target();
        mView.setScaleX(target[0]);
        mView.setScaleY(target[1]);
        mView.setTranslationX(target[2]);
        mView.setTranslationY(target[3]);
    }

    public void exit(final Activity activity) {
        if (!hasBounds() || mView.getWidth() == 0 || mView.getHeight() == 0) {
            activity.finish();
            return;
        }
        float[] target = target();
        mView.animate().setDuration(mDuration)
                .scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                });
    }

    /** scaleX, scaleY, translationX, translationY with the pivot at the top left corner. */
    private float[] target() {
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        float left = location[0] - mView.getTranslationX();
        float top = location[1] - mView.getTranslationY();
        mView.setPivotX(0);
        mView.setPivotY(0);
        float width = Math.max(1, mView.getWidth());
        float height = Math.max(1, mView.getHeight());
        return new float[]{mFromBounds[2] / width, mFromBounds[3] / height,
                mFromBounds[0] - left, mFromBounds[1] - top};
    }
}
