/*
 * Binds the five views of the people-nearby layout to the activity's fields by resource id and
 * clears them again. bind must run after the layout has been set, because it looks views up in the
 * given source, and unbind drops the references.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PeopleNearbyActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.PeopleNearbyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is first looked up as required, then cast to its field's type. The quoted field
    // name goes into the error, so a missing or wrongly typed view fails with a message that
    // points at the field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.empty_activity_people_nearby, "field 'emptyActivityPeopleNearby'");
    target.emptyActivityPeopleNearby = finder.castView(view, R.id.empty_activity_people_nearby, "field 'emptyActivityPeopleNearby'");
    view = finder.findRequiredView(source, R.id.recycler_activity_people_nearby, "field 'recyclerActivityPeopleNearby'");
    target.recyclerActivityPeopleNearby = finder.castView(view, R.id.recycler_activity_people_nearby, "field 'recyclerActivityPeopleNearby'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
  }

  @Override
  public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.emptyActivityPeopleNearby = null;
    target.recyclerActivityPeopleNearby = null;
    target.rotateHeaderListViewFrame = null;
  }
}
