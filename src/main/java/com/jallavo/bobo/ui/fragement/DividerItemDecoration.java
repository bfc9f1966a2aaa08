package com.jallavo.bobo.ui.fragement;

import android.content.Context;

/**
 * List divider; the support library's decoration does the work.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
