/*
 * Binds the condition holder's icon, label and radio button fields to their views by id through
 * ButterKnife's Finder, in that order. A missing view fails with the quoted field name. unbind
 * sets the same three fields to null, so the holder no longer refers to the item views.
 */
package com.jallavo.bobo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ScreeningConditionHomeTypeAdapter$ScreeningConditionHolder$$ViewBinder<T extends ScreeningConditionHomeTypeAdapter.ScreeningConditionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_selecthome_icon, "field 'ivItemSelectHomeIcon'");
    target.ivItemSelectHomeIcon = finder.castView(view, R.id.iv_item_selecthome_icon, "field 'ivItemSelectHomeIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_home_allow, "field 'tvItemHomeAllow'");
    target.tvItemHomeAllow = finder.castView(view, R.id.tv_item_home_allow, "field 'tvItemHomeAllow'");
    view = finder.findRequiredView(source, R.id.rbtn_item_selecthome_check, "field 'rbtnItemSelectHomeCheck'");
    target.rbtnItemSelectHomeCheck = finder.castView(view, R.id.rbtn_item_selecthome_check, "field 'rbtnItemSelectHomeCheck'");
  }

  @Override
  public void unbind(T target) {
    target.ivItemSelectHomeIcon = null;
    target.tvItemHomeAllow = null;
    target.rbtnItemSelectHomeCheck = null;
  }
}
