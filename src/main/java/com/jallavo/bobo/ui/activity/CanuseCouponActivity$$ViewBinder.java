/*
 * Connects the coupon activity's five view fields to their layout views and releases them again.
 * bind looks up each id in turn through the finder, which fails with the quoted field description
 * when a required view is missing, then casts the view to the field's type. unbind sets the same
 * five fields to null so the activity no longer holds the views. ButterKnife.bind in the
 * activity's onCreate runs bind, and ButterKnife.unbind in onDestroy runs unbind, so the fields
 * hold views only between those two calls.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CanuseCouponActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.CanuseCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View toolbar_title;
    // The third argument only labels the field in the error thrown when the id is not found in the
    // layout.
    toolbar_title = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = (TextView) finder.castView(toolbar_title, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    View toolbar;
    toolbar = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(toolbar, R.id.toolbar, "field 'toolbar'");
    View rotate_header_list_view_frame;
    rotate_header_list_view_frame = (View) finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = (PtrClassicFrameLayout) finder.castView(rotate_header_list_view_frame, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    View emptyview_coupon_list;
    emptyview_coupon_list = (View) finder.findRequiredView(source, R.id.emptyview_coupon_list, "field 'emptyviewCouponList'");
    target.emptyviewCouponList = (EmptyView) finder.castView(emptyview_coupon_list, R.id.emptyview_coupon_list, "field 'emptyviewCouponList'");
    View recycler_coupon_list;
    recycler_coupon_list = (View) finder.findRequiredView(source, R.id.recycler_coupon_list, "field 'recyclerCouponList'");
    target.recyclerCouponList = (RecyclerView) finder.castView(recycler_coupon_list, R.id.recycler_coupon_list, "field 'recyclerCouponList'");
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
