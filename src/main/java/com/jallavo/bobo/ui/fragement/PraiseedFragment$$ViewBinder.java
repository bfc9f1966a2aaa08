/*
 * Connects PraiseedFragment to its layout: bind finds the big-card pager and the avatar pager by
 * id and casts them into the fragment's fields, and unbind sets both to null.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ClipViewPager;
import com.dalong.zwlviewpager.ViewPager;

public class PraiseedFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.PraiseedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so a layout without one fails binding with a message that names the
    // field.
    view = finder.findRequiredView(source, R.id.viewPager_info, "field 'viewPagerInfo'");
    target.viewPagerInfo = finder.castView(view, R.id.viewPager_info, "field 'viewPagerInfo'");
    view = finder.findRequiredView(source, R.id.viewPager_avter, "field 'viewPagerAvter'");
    target.viewPagerAvter = finder.castView(view, R.id.viewPager_avter, "field 'viewPagerAvter'");
  }

  @Override public void unbind(T target) {
    target.viewPagerInfo = null;
    target.viewPagerAvter = null;
  }
}
