/*
 * Binds the two views a ShareActivity needs by looking each one up by id and casting it into the
 * target's field, and clears both fields on unbind. findRequiredView fails at bind time if the
 * layout lacks either id.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_share, "field 'gvShare'");
    target.gvShare = finder.castView(view, R.id.gv_share, "field 'gvShare'");
    view = finder.findRequiredView(source, R.id.btn_share_cancle, "field 'btnShareCancle'");
    target.btnShareCancle = finder.castView(view, R.id.btn_share_cancle, "field 'btnShareCancle'");
  }

  @Override
  public void unbind(T target) {
    target.gvShare = null;
    target.btnShareCancle = null;
  }
}
