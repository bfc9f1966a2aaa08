/*
 * Binds SelectPayActivity's views by id into the target's fields and clears them again. bind looks
 * up each view in source through the Finder, casts it, and assigns it to the field named in its
 * description string. unbind sets those same seven fields back to null.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class SelectPayActivity$$ViewBinder<T extends SelectPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id rather than returning null, and the description string
   * names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_cost_ku, "field 'tvCostKu'");
    target.tvCostKu = finder.castView(view, R.id.tv_cost_ku, "field 'tvCostKu'");
    view = finder.findRequiredView(source, R.id.tv_cost_rmb, "field 'tvCostRmb'");
    target.tvCostRmb = finder.castView(view, R.id.tv_cost_rmb, "field 'tvCostRmb'");
    view = finder.findRequiredView(source, R.id.tv_pay_select_none, "field 'tvPaySelectNone'");
    target.tvPaySelectNone = finder.castView(view, R.id.tv_pay_select_none, "field 'tvPaySelectNone'");
    view = finder.findRequiredView(source, R.id.recyclerView_selectpay, "field 'recyclerViewSelectpay'");
    target.recyclerViewSelectpay = finder.castView(view, R.id.recyclerView_selectpay, "field 'recyclerViewSelectpay'");
    view = finder.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay'");
    target.btnConfirmPay = finder.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'");
  }

  /**
   * The coupon button is not bound here, so unbind leaves it set.
   */
  @Override public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.tvCostKu = null;
    target.tvCostRmb = null;
    target.tvPaySelectNone = null;
    target.recyclerViewSelectpay = null;
    target.btnConfirmPay = null;
  }
}
