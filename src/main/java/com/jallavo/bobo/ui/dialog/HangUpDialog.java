package com.jallavo.bobo.ui.dialog;

/**
 * Asks whether to end the running video call.
 */
public class HangUpDialog extends ConfirmDialog {

    public static HangUpDialog newInstance(String title, String message) {
        HangUpDialog dialog = new HangUpDialog();
        dialog.setArguments(texts(title, message));
        return dialog;
    }
}
