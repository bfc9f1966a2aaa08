/*
 * Binds a GrabPeopleDialog's four view fields from a layout and clears them again: bind looks up
 * each id in source through the Finder and casts it to the field's type, and unbind sets the same
 * fields to null so the dialog holds no views after ButterKnife.unbind.
 */
package com.jallavo.bobo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class GrabPeopleDialog$$ViewBinder<T extends GrabPeopleDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.ib_dialog_grab_add, "field 'ibDialogGrabAdd'");
    target.ibDialogGrabAdd = finder.castView(view, R.id.ib_dialog_grab_add, "field 'ibDialogGrabAdd'");
    view = finder.findRequiredView(source, R.id.btn_bobo_dialog_cost, "field 'btnBoboDialogCost'");
    target.btnBoboDialogCost = finder.castView(view, R.id.btn_bobo_dialog_cost, "field 'btnBoboDialogCost'");
    view = finder.findRequiredView(source, R.id.ib_dialog_grab_minus, "field 'ibDialogGrabMinus'");
    target.ibDialogGrabMinus = finder.castView(view, R.id.ib_dialog_grab_minus, "field 'ibDialogGrabMinus'");
    view = finder.findRequiredView(source, R.id.btn_dialog_sure, "field 'btnDialogSure'");
    target.btnDialogSure = finder.castView(view, R.id.btn_dialog_sure, "field 'btnDialogSure'");

  }

  @Override
  public void unbind(T target) {
    target.ibDialogGrabAdd = null;
    target.btnBoboDialogCost = null;
    target.ibDialogGrabMinus = null;
    target.btnDialogSure = null;
  }
}
