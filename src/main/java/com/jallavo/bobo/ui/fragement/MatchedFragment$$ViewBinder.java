/*
 * Fills MatchedFragment's two pager fields from a view hierarchy and clears them again: bind looks
 * up each view by id as a required view and casts it to the field's type, passing a field
 * description for error text, and unbind sets both fields to null.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ClipViewPager;
import com.dalong.zwlviewpager.ViewPager;

public class MatchedFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.MatchedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager_info, "field 'viewPagerInfo'");
    target.viewPagerInfo = (ViewPager) finder.castView(view, R.id.viewPager_info, "field 'viewPagerInfo'");
    view = finder.findRequiredView(source, R.id.viewPager_avter, "field 'viewPagerAvter'");
    target.viewPagerAvter = (ClipViewPager) finder.castView(view, R.id.viewPager_avter, "field 'viewPagerAvter'");
  }

  @Override public void unbind(T target) {
    target.viewPagerInfo = null;
    target.viewPagerAvter = null;
  }
}
