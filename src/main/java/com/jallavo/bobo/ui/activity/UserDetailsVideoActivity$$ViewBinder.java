/*
 * ButterKnife binder that finds the progress bar and loading label in the activity's layout and
 * stores them in the activity's fields, then clears both fields on unbind.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class UserDetailsVideoActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.UserDetailsVideoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with the given field description when the id is absent, so
    // the layout must define both views.
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pb_progress, "field 'pbProgress'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tvLoading'");
    target.tvLoading = finder.castView(view, R.id.tv_loading, "field 'tvLoading'");
  }

  @Override
  public void unbind(T target) {
    target.pbProgress = null;
    target.tvLoading = null;
  }
}
