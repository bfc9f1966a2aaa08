/*
 * Connects a WatchedFragment to its two pager views. bind finds each required view by id in the
 * source and casts it into the matching field of the target. unbind sets both fields back to null,
 * so the fragment no longer holds the views.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class WatchedFragment$$ViewBinder<T extends WatchedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a failed lookup or cast reports which binding
    // broke.
    view = finder.findRequiredView(source, R.id.viewPager_info, "field 'viewPagerInfo'");
    target.viewPagerInfo = finder.castView(view, R.id.viewPager_info, "field 'viewPagerInfo'");
    view = finder.findRequiredView(source, R.id.viewPager_avter, "field 'viewPagerAvter'");
    target.viewPagerAvter = finder.castView(view, R.id.viewPager_avter, "field 'viewPagerAvter'");
  }

  @Override
  public void unbind(T target) {
    target.viewPagerInfo = null;
    target.viewPagerAvter = null;
  }
}
