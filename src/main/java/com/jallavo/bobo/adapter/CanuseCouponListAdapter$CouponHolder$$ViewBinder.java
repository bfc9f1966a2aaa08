/*
 * Copies the fourteen view references of a coupon row holder out of the inflated row, and clears
 * them again. bind looks up each id with the finder's findRequiredView, then passes the result
 * through castView, and writes it straight into the holder's package-visible fields. unbind sets
 * the same fields to null so the holder stops pointing at those views. Both passes must list the
 * same fields, or a field would stay set after unbind.
 */
package com.jallavo.bobo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * T is bounded to CouponHolder so the generic target can reach its fields without a cast; source
 * is the object the finder searches for each id.
 */
public class CanuseCouponListAdapter$CouponHolder$$ViewBinder<T extends CanuseCouponListAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent from source; the quoted field name
    // only serves to make that error message point at the field to fix.
    view = finder.findRequiredView(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
    // castView converts the found view to the field's declared type, here TextView, and also names
    // the field in its error if the types differ.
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
    // The fields ending in 1 are a second set with the same roles, which the adapter fills with
    // the same coupon values as the first six.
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
    // Both container ids contain a double underscore; they must match the layout's ids exactly or
    // findRequiredView fails.
    view = finder.findRequiredView(source, R.id.ll_coupon__canuse_container, "field 'llCouponCanuseContainer'");
    target.llCouponCanuseContainer = finder.castView(view, R.id.ll_coupon__canuse_container, "field 'llCouponCanuseContainer'");
    view = finder.findRequiredView(source, R.id.ll_coupon__cannotuse_container, "field 'llCouponCannotuseContainer'");
    target.llCouponCannotuseContainer = finder.castView(view, R.id.ll_coupon__cannotuse_container, "field 'llCouponCannotuseContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulled in the same order bind set them; all fourteen fields are cleared.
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
