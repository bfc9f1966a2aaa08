/*
 * Binds the single splash ImageView of a SplashActivity by id into its field and clears that field
 * on unbind; binding fails if the layout lacks the view.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_change, "field 'ivSplashChange'");
    target.ivSplashChange = finder.castView(view, R.id.iv_splash_change, "field 'ivSplashChange'");
  }

  @Override
  public void unbind(T target) {
    target.ivSplashChange = null;
  }
}
