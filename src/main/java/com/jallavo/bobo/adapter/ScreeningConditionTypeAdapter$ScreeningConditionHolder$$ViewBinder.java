/*
 * Binds the five child views of a screening-condition row into the matching fields of its holder,
 * then clears them again on unbind. bind looks up each view in source by resource id and casts it
 * to the field's declared type before assigning it. The views are looked up one after another
 * through a single reused local. unbind nulls the same five fields so the holder stops referencing
 * the row's views.
 */
package com.jallavo.bobo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ScreeningConditionTypeAdapter$ScreeningConditionHolder$$ViewBinder<T extends ScreeningConditionTypeAdapter.ScreeningConditionHolder> implements ButterKnife.ViewBinder<T> {

    public ScreeningConditionTypeAdapter$ScreeningConditionHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.iv_item_selectmatch_icon, "field \'ivItemSelectMatchIcon\'");
        target.ivItemSelectMatchIcon = (ImageView)finder.castView(view, R.id.iv_item_selectmatch_icon, "field \'ivItemSelectMatchIcon\'");
        view = (View)finder.findRequiredView(source, R.id.tv_item_match_allow, "field \'tvItemMatchAllow\'");
        target.tvItemMatchAllow = (TextView)finder.castView(view, R.id.tv_item_match_allow, "field \'tvItemMatchAllow\'");
        view = (View)finder.findRequiredView(source, R.id.tv_item_match_cost, "field \'tvItemMatchCost\'");
        target.tvItemMatchCost = (TextView)finder.castView(view, R.id.tv_item_match_cost, "field \'tvItemMatchCost\'");
        view = (View)finder.findRequiredView(source, R.id.ll_item_selectpay_name, "field \'llItemSelectpayName\'");
        target.llItemSelectpayName = (LinearLayout)finder.castView(view, R.id.ll_item_selectpay_name, "field \'llItemSelectpayName\'");
        view = (View)finder.findRequiredView(source, R.id.rbtn_item_selectmathc_check, "field \'rbtnItemSelectmathcCheck\'");
        target.rbtnItemSelectmathcCheck = (RadioButton)finder.castView(view, R.id.rbtn_item_selectmathc_check, "field \'rbtnItemSelectmathcCheck\'");
    }

    @Override
    public void unbind(T target) {
        target.ivItemSelectMatchIcon = null;
        target.tvItemMatchAllow = null;
        target.tvItemMatchCost = null;
        target.llItemSelectpayName = null;
        target.rbtnItemSelectmathcCheck = null;
    }
}
