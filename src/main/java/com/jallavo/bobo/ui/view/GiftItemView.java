/*
 * Builds one gift cell for the gift list by inflating its layout into this LinearLayout and
 * exposing its icon, texts, image, coin text and corner image as public fields.
 * setBackgroundSelected and setBackgroundUnSelected swap the container's drawable to mark the
 * chosen gift; the cell holds no selection state itself.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 列表子项item
 *
 */
public class GiftItemView extends LinearLayout{
    public ImageView mItemIcon;
    public TextView mItemText;
    public TextView mItemTextAdd;
    public RelativeLayout ll_gift_menu_item_container;
    public SimpleDraweeView sdv;
    public TextView tv_coin;
    public ImageView iv_gift_corner;

    public GiftItemView(Context context) {
        super(context);
        init(context);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View viewRoot = LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_gift, this, true);
        mItemIcon = (ImageView) viewRoot.findViewById(R.id.item_icon_gift);
        mItemText = (TextView) viewRoot.findViewById(R.id.item_text_cost);
        mItemTextAdd = (TextView) viewRoot.findViewById(R.id.item_text_add_time);
        // These lookups use this view's findViewById rather than viewRoot's; inflating with attach
        // set returns this view, so both search the same tree.
        ll_gift_menu_item_container = (RelativeLayout) findViewById(R.id.ll_gift_menu_item_container);
        sdv = (SimpleDraweeView) findViewById(R.id.sdv);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        iv_gift_corner = (ImageView) findViewById(R.id.iv_gift_corner);
    }
    /**
     * Callers toggle these two methods as the selection moves; only the container's background
     * changes, while the cell's own background stays the same.
     */
    public void setBackgroundUnSelected(){
        ll_gift_menu_item_container.setBackgroundResource(R.drawable.abn_bobo_shape_gift_unselect);
    }
    public void setBackgroundSelected(){
        ll_gift_menu_item_container.setBackgroundResource(R.drawable.abn_bobo_shape_gift_select);
    }


}
