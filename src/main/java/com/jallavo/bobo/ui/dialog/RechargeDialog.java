/*
 * Builds a confirm dialog with the recharge message and its own sure label; the default title
 * shows.
 */
package com.jallavo.bobo.ui.dialog;

import com.jallavo.bobo.R;

public class RechargeDialog extends ConfirmDialog {

    public static RechargeDialog newInstance() {
        return new RechargeDialog();
    }

    @Override
    protected String getMessage() {
        return getString(R.string.uib_recharge_message);
    }

    @Override
    protected int getSureText() {
        return R.string.uib_recharge_sure;
    }
}
