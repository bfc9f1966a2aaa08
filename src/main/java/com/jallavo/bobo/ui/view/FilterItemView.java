/*
 * One entry of the filter list: an icon and a label inflated from a layout. Selection is shown
 * only by swapping the icon's background drawable.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * 滤镜列表子项item
 */
public class FilterItemView extends LinearLayout {
    /**
     * The icon and label are public so callers can set them directly.
     */
    public ImageView mItemIcon;
    public TextView mItemText;

    public FilterItemView(Context context) {
        super(context);
        // WRAP_CONTENT params are set up front because the view is built in code and may be added
        // to a parent without params.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_filter, this, true);
        mItemIcon = (ImageView) findViewById(R.id.item_icon_filter);
        mItemText = (TextView) findViewById(R.id.item_text_filter);
    }

    /**
     * The item keeps no selected state. Callers must unselect the previous item themselves.
     */
    public void setBackgroundUnSelected() {
        mItemIcon.setBackgroundResource(R.drawable.abn_bobo_shape_gift_unselect);
    }

    public void setBackgroundSelected() {
        mItemIcon.setBackgroundResource(R.drawable.abn_bobo_shape_gift_select);
    }
}
