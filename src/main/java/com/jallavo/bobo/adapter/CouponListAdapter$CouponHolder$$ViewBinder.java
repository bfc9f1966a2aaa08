/*
 * Fills each view field of a coupon row holder by looking up its resource id under the given
 * source view, and clears the same fields when unbound. The ButterKnife call in the holder's
 * constructor drives this: bind runs once per holder, and unbind drops the holder's view
 * references. The order of lookups does not matter, because each field is looked up independently.
 */
package com.jallavo.bobo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * Works for any subtype of CouponHolder, so the same lookups also serve subclasses that reuse the
 * row layout.
 */
public class CouponListAdapter$CouponHolder$$ViewBinder<T extends CouponListAdapter.CouponHolder>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: findRequiredView fails with the quoted field description if the layout
   * lacks it, and castView fails the same way if the view's type does not match the field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
    target.tvCouponAmount = finder.castView(view, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
    view = finder.findRequiredView(source, R.id.tv_coupon_canuse_amount, "field 'tvCouponCanuseAmount'");
    target.tvCouponCanuseAmount = finder.castView(view, R.id.tv_coupon_canuse_amount, "field 'tvCouponCanuseAmount'");
    view = finder.findRequiredView(source, R.id.ll_coupon_amount, "field 'llCouponAmount'");
    target.llCouponAmount = finder.castView(view, R.id.ll_coupon_amount, "field 'llCouponAmount'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'tvCouponName'");
    target.tvCouponName = finder.castView(view, R.id.tv_coupon_name, "field 'tvCouponName'");
    view = finder.findRequiredView(source, R.id.tv_coupon_canuse_time, "field 'tvCouponCanuseTime'");
    target.tvCouponCanuseTime = finder.castView(view, R.id.tv_coupon_canuse_time, "field 'tvCouponCanuseTime'");
    view = finder.findRequiredView(source, R.id.tv_coupon_use, "field 'tvCouponUse'");
    target.tvCouponUse = finder.castView(view, R.id.tv_coupon_use, "field 'tvCouponUse'");
    view = finder.findRequiredView(source, R.id.tv_coupon_amount1, "field 'tvCouponAmount1'");
    target.tvCouponAmount1 = finder.castView(view, R.id.tv_coupon_amount1, "field 'tvCouponAmount1'");
    view = finder.findRequiredView(source, R.id.tv_coupon_canuse_amount1, "field 'tvCouponCanuseAmount1'");
    target.tvCouponCanuseAmount1 = finder.castView(view, R.id.tv_coupon_canuse_amount1, "field 'tvCouponCanuseAmount1'");
    view = finder.findRequiredView(source, R.id.ll_coupon_amount1, "field 'llCouponAmount1'");
    target.llCouponAmount1 = finder.castView(view, R.id.ll_coupon_amount1, "field 'llCouponAmount1'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name1, "field 'tvCouponName1'");
    target.tvCouponName1 = finder.castView(view, R.id.tv_coupon_name1, "field 'tvCouponName1'");
    view = finder.findRequiredView(source, R.id.tv_coupon_canuse_time1, "field 'tvCouponCanuseTime1'");
    target.tvCouponCanuseTime1 = finder.castView(view, R.id.tv_coupon_canuse_time1, "field 'tvCouponCanuseTime1'");
    view = finder.findRequiredView(source, R.id.tv_coupon_use1, "field 'tvCouponUse1'");
    target.tvCouponUse1 = finder.castView(view, R.id.tv_coupon_use1, "field 'tvCouponUse1'");
    // The two container ids contain a double underscore and must match the layout exactly. These
    // two groups are the ones that bindData in the adapter shows or hides.
    view = finder.findRequiredView(source, R.id.ll_coupon__canuse_container, "field 'llCouponCanuseContainer'");
    target.llCouponCanuseContainer = finder.castView(view, R.id.ll_coupon__canuse_container, "field 'llCouponCanuseContainer'");
    view = finder.findRequiredView(source, R.id.ll_coupon__cannotuse_container, "field 'llCouponCannotuseContainer'");
    target.llCouponCannotuseContainer = finder.castView(view, R.id.ll_coupon__cannotuse_container, "field 'llCouponCannotuseContainer'");
  }

  /**
   * Sets all fourteen fields bound above back to null. A field added to bind must also be cleared
   * here, or the holder keeps a reference to its old view.
   */
  @Override
  public void unbind(T target) {
    target.tvCouponAmount = null;
    target.tvCouponCanuseAmount = null;
    target.llCouponAmount = null;
    target.tvCouponName = null;
    target.tvCouponCanuseTime = null;
    target.tvCouponUse = null;
    target.tvCouponAmount1 = null;
    target.tvCouponCanuseAmount1 = null;
    target.llCouponAmount1 = null;
    target.tvCouponName1 = null;
    target.tvCouponCanuseTime1 = null;
    target.tvCouponUse1 = null;
    target.llCouponCanuseContainer = null;
    target.llCouponCannotuseContainer = null;
  }
}
