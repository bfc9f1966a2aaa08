/*
 * Binds the five view fields of a CouponActivity by resource id and clears them again. bind looks
 * up each required view in the given source, casts it to the field's declared type and stores it
 * on the target, and unbind sets the same five fields to null.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each quoted description names the target field, so a view that is missing or has the wrong
    // type is reported by field name; the single view local is reused for every lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    view = finder.findRequiredView(source, R.id.emptyview_coupon_list, "field 'emptyviewCouponList'");
    target.emptyviewCouponList = finder.castView(view, R.id.emptyview_coupon_list, "field 'emptyviewCouponList'");
    view = finder.findRequiredView(source, R.id.recycler_coupon_list, "field 'recyclerCouponList'");
    target.recyclerCouponList = finder.castView(view, R.id.recycler_coupon_list, "field 'recyclerCouponList'");
  }

  @Override
  public void unbind(T target) {
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.rotateHeaderListViewFrame = null;
    target.emptyviewCouponList = null;
    target.recyclerCouponList = null;
  }
}
