/*
 * Builds a confirm dialog with the need-location message and its own sure label; it takes no
 * arguments, so the default title shows.
 */
package com.jallavo.bobo.ui.dialog;

import com.jallavo.bobo.R;

public class NeedLoactionDialog extends ConfirmDialog {

    public static NeedLoactionDialog newInstance() {
        return new NeedLoactionDialog();
    }

    @Override
    protected String getMessage() {
        return getString(R.string.uib_need_location_message);
    }

    @Override
    protected int getSureText() {
        return R.string.uib_need_location_sure;
    }
}
