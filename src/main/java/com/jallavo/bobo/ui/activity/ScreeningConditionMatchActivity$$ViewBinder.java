/*
 * Binds the seven annotated view fields of ScreeningConditionMatchActivity to their views and
 * clears them again. bind looks each view up by resource ID in the given source, casts it to the
 * field's type and stores it on the target. unbind sets the same seven fields back to null, so the
 * activity stops holding those views after unbinding.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ScreeningConditionMatchActivity$$ViewBinder<T extends ScreeningConditionMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string passed with each ID names the target field, so a failed lookup or
    // cast reports which field could not be bound. findRequiredView throws instead of returning
    // null when the ID is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.emptyview_screening_condition_match, "field 'emptyviewScreeningConditionMatch'");
    target.emptyviewScreeningConditionMatch = finder.castView(view, R.id.emptyview_screening_condition_match, "field 'emptyviewScreeningConditionMatch'");
    view = finder.findRequiredView(source, R.id.recycler_screening_condition_match, "field 'recyclerScreeningConditionMatch'");
    target.recyclerScreeningConditionMatch = finder.castView(view, R.id.recycler_screening_condition_match, "field 'recyclerScreeningConditionMatch'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    view = finder.findRequiredView(source, R.id.btnLeft, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btnLeft, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned; any field added to bind needs a matching null
    // assignment here.
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.emptyviewScreeningConditionMatch = null;
    target.recyclerScreeningConditionMatch = null;
    target.rotateHeaderListViewFrame = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
