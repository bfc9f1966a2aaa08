/*
 * Binds TransitionActivity's tvLeave: bind finds R.id.tv_leave in source and casts it to TextView,
 * failing with the field name if it is absent, and unbind nulls it.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class TransitionActivity$$ViewBinder<T extends TransitionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_leave, "field 'tvLeave'");
    target.tvLeave = finder.castView(view, R.id.tv_leave, "field 'tvLeave'");
  }

  @Override public void unbind(T target) {
    target.tvLeave = null;
  }
}
