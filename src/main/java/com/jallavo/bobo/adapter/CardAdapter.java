/*
 * Supplies CardViews by position, their count, base elevation and elevation factor 8.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    static final int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
