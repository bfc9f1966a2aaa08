/*
 * Gives the project's dialog fragments a shared base: show keeps the caller's callback in
 * mSelectItemCallback for subclasses to call, inflateContent builds a content view with no title
 * bar, and onStart sizes the window to 80% of the screen width with a transparent background.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fatalsignal.util.DeviceUtils;

/**
 * A dialog without title on a transparent window 80% of the screen wide, shown together with the
 * callback that hears the user's choice.
 */
public abstract class CallbackDialog<C> extends DialogFragment {
    protected C mSelectItemCallback;

    public void show(C callback, FragmentManager manager, String tag) {
        // The callback is stored before the fragment is shown, so it is in place when the views
        // are created.
        mSelectItemCallback = callback;
        super.show(manager, tag);
    }

    View inflateContent(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // requestWindowFeature must run before the dialog gets its content, so subclasses call
        // this from onCreateView, where the dialog already exists but has no view yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the window; on a 1080 px wide screen the width is
        // (int) (1080 * 0.8f) = 864 px, and the height follows the content.
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenWidth(getActivity()) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
