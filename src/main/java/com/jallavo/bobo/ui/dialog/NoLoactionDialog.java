/*
 * Builds a confirm dialog with the no-location message and its own sure label; it takes no
 * arguments, so the default title shows.
 */
package com.jallavo.bobo.ui.dialog;

import com.jallavo.bobo.R;

public class NoLoactionDialog extends ConfirmDialog {

    public static NoLoactionDialog newInstance() {
        return new NoLoactionDialog();
    }

    @Override
    protected String getMessage() {
        return getString(R.string.uib_no_location_message);
    }

    @Override
    protected int getSureText() {
        return R.string.uib_no_location_sure;
    }
}
