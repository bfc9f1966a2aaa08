package com.jallavo.bobo.ui.view;

import android.support.v7.widget.CardView;
import android.view.View;

import com.dalong.zwlviewpager.ViewPager;
import com.jallavo.bobo.adapter.CardAdapter;

/**
 * The card in the middle of the pager is drawn full size and raised; cards moving aside shrink
 * and sink to the adapter's base elevation. Each page of the adapter is a CardView.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private static final float SIDE_SCALE = 0.9f;
    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        float weight = 1f - Math.min(Math.abs(position), 1f);
        float scale = SIDE_SCALE + (1f - SIDE_SCALE) * weight;
        page.setScaleX(scale);
        page.setScaleY(scale);
        float baseElevation = mAdapter.getBaseElevation();
        ((CardView) page).setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
    }
}
