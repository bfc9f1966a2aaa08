/*
 * Binds three views of the image browser's layout into the activity's package-visible fields by
 * id, and clears them again on unbind.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class FullScreenImageBrowserActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.FullScreenImageBrowserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source with findRequiredView, which fails with the quoted field
   * description when the id is absent, then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ibClose'");
    target.ibClose = finder.castView(view, R.id.ib_close, "field 'ibClose'");
    view = finder.findRequiredView(source, R.id.iv_longtouch_pay, "field 'ivLongtouchPay'");
    target.ivLongtouchPay = finder.castView(view, R.id.iv_longtouch_pay, "field 'ivLongtouchPay'");
    view = finder.findRequiredView(source, R.id.ll_pay_container, "field 'llPayContainer'");
    target.llPayContainer = finder.castView(view, R.id.ll_pay_container, "field 'llPayContainer'");
  }

  /**
   * Nulls the same three fields so the activity stops holding the views once unbound.
   */
  @Override public void unbind(T target) {
    target.ibClose = null;
    target.ivLongtouchPay = null;
    target.llPayContainer = null;
  }
}
