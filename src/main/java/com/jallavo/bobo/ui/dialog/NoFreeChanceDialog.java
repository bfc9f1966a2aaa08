/*
 * Builds a one-button notice that the free chances are used up. Its own show wraps the narrow
 * callback in a full ConfirmDialog callback, and only the cancel button, labelled from
 * uib_dialog_known, reaches it.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.FragmentManager;

import com.jallavo.bobo.R;

/**
 * Tells that today's free gifts are used up; its only button closes it.
 */
public class NoFreeChanceDialog extends ConfirmDialog {

    public static NoFreeChanceDialog newInstance() {
        return new NoFreeChanceDialog();
    }

    /**
     * Overloads rather than overrides the base show, as the callback type differs; the callback
     * passed here must not be null, since the cancel click calls it without a check.
     */
    public void show(final SelectItemCallback callback, FragmentManager manager, String tag) {
        super.show(new ConfirmDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
            }

            @Override
            public void onSelectCancle() {
                callback.onSelectCancle();
            }
        }, manager, tag);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.uib_no_free_chance_message);
    }

    @Override
    protected int getSureText() {
        // Zero makes ConfirmDialog hide the sure button.
        return 0;
    }

    @Override
    protected int getCancelText() {
        return R.string.uib_dialog_known;
    }

    public interface SelectItemCallback {
        void onSelectCancle();
    }
}
