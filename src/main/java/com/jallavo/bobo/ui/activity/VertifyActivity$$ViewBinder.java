/*
 * Connects the verification screen's widgets to the fields of VertifyActivity. bind looks up each
 * of the eight views by resource id in the given source and stores it, cast to the field's type;
 * unbind clears the same eight fields. ButterKnife.bind in the activity's onCreate runs bind, and
 * ButterKnife.unbind in onDestroy runs unbind.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.VerifyView;

public class VertifyActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.VertifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView fails the same way when the view has the wrong type, so a layout change
    // shows up here at bind time instead of as a later null.
    view = (View) finder.findRequiredView(source, R.id.verifyView, "field 'verifyView'");
    target.verifyView = (VerifyView) finder.castView(view, R.id.verifyView, "field 'verifyView'");
    view = (View) finder.findRequiredView(source, R.id.tv_vertify_result, "field 'tvVertifyResult'");
    target.tvVertifyResult = (TextView) finder.castView(view, R.id.tv_vertify_result, "field 'tvVertifyResult'");
    view = (View) finder.findRequiredView(source, R.id.tv_vertify_guide, "field 'tvVertifyGuide'");
    target.tvVertifyGuide = (TextView) finder.castView(view, R.id.tv_vertify_guide, "field 'tvVertifyGuide'");
    view = (View) finder.findRequiredView(source, R.id.btn_vertify_try, "field 'btnVertifyTry'");
    target.btnVertifyTry = (Button) finder.castView(view, R.id.btn_vertify_try, "field 'btnVertifyTry'");
    view = (View) finder.findRequiredView(source, R.id.sb_vertify, "field 'sbVertify'");
    target.sbVertify = (SeekBar) finder.castView(view, R.id.sb_vertify, "field 'sbVertify'");
    view = (View) finder.findRequiredView(source, R.id.tv_vertify, "field 'tvVertify'");
    target.tvVertify = (TextView) finder.castView(view, R.id.tv_vertify, "field 'tvVertify'");
    view = (View) finder.findRequiredView(source, R.id.ib_close, "field 'ibClose'");
    target.ibClose = (ImageButton) finder.castView(view, R.id.ib_close, "field 'ibClose'");
    view = (View) finder.findRequiredView(source, R.id.rl_vertify_result_container, "field 'rlVertifyResultContainer'");
    target.rlVertifyResultContainer = (RelativeLayout) finder.castView(view, R.id.rl_vertify_result_container, "field 'rlVertifyResultContainer'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the destroyed activity's views be collected, so any field
    // added to bind needs a matching null here.
    target.verifyView = null;
    target.tvVertifyResult = null;
    target.tvVertifyGuide = null;
    target.btnVertifyTry = null;
    target.sbVertify = null;
    target.tvVertify = null;
    target.ibClose = null;
    target.rlVertifyResultContainer = null;
  }
}
