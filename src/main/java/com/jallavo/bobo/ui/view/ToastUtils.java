/*
 * Static helpers that show a toast with the given text: s for short duration, l for long.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void s(Context context, String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();

    }

    public static void l(Context context, String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();

    }
}
