/*
 * Builds a title item for the effect list by inflating its layout into this LinearLayout and
 * exposing the icon ImageView for callers to fill.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallavo.bobo.R;

/**
 * 列表子项item
 *
 */
public class EffectTitleItemView extends LinearLayout{
    public ImageView item_icon;

    public EffectTitleItemView(Context context) {
        super(context);
        init(context);
    }



    public EffectTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public EffectTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors call this: it sets wrap-content layout params, then attaches the
     * inflated layout to this view and caches its icon.
     */
    private void init(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View viewRoot = LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_effecttitle, this, true);
        item_icon = (ImageView) viewRoot.findViewById(R.id.item_icon);
    }


}
