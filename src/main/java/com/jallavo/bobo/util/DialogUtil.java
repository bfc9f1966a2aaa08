package com.jallavo.bobo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Message and progress dialogs, at most one per activity, so hideDialog(activity) closes the one
 * that activity shows.
 */
public class DialogUtil {

    private static final Map<Activity, WeakReference<Dialog>> sDialogs = new WeakHashMap<>();

    /**
     * A message dialog with one "确定" button that closes it.
     */
    public static Dialog showDialog(Activity activity, String message, boolean cancelable) {
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .create();
        showExistingDialog(activity, dialog);
        return dialog;
    }

    /**
     * A spinning progress dialog; a null message shows the spinner alone.
     */
    public static Dialog showIndeternimateDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        showExistingDialog(activity, dialog);
        return dialog;
    }

    /**
     * Shows the given dialog in place of the one the activity showed before.
     */
    public static void showExistingDialog(Activity activity, Dialog dialog) {
        hideDialog(activity);
        sDialogs.put(activity, new WeakReference<>(dialog));
        dialog.show();
    }

    public static void hideDialog(Activity activity) {
        WeakReference<Dialog> ref = sDialogs.remove(activity);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
