/*
 * Connects the home fragment's three entry views to its fields: bind looks each one up by resource
 * id in the given source, casts it and assigns it, and unbind clears the same fields.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class HomeFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.HomeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so a layout missing any of the three views fails during
   * binding instead of leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_people_recentmeet, "field 'rlPeopleRecentmeet'");
    target.rlPeopleRecentmeet = finder.castView(view, R.id.rl_people_recentmeet, "field 'rlPeopleRecentmeet'");
    view = finder.findRequiredView(source, R.id.ll_people_nearby, "field 'llPeopleNearby'");
    target.llPeopleNearby = finder.castView(view, R.id.ll_people_nearby, "field 'llPeopleNearby'");
    view = finder.findRequiredView(source, R.id.ll_oneforone_match, "field 'llOneforoneMatch'");
    target.llOneforoneMatch = finder.castView(view, R.id.ll_oneforone_match, "field 'llOneforoneMatch'");
  }

  /**
   * Nulls exactly the three fields that bind set, so the fragment keeps no references to these
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rlPeopleRecentmeet = null;
    target.llPeopleNearby = null;
    target.llOneforoneMatch = null;
  }
}
