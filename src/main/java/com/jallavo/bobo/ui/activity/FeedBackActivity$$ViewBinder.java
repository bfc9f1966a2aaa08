/*
 * Copies five views from the activity's layout into the activity's view fields when bound, and
 * clears those fields again when unbound. Each lookup pairs a layout id with the field name used
 * in its error message.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class FeedBackActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout missing any of the five ids fails in findRequiredView with
   * a message naming the field. castView then converts the found view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_feedback_content, "field 'mEditFeedbackContent'");
    target.mEditFeedbackContent = finder.castView(view, R.id.edit_feedback_content, "field 'mEditFeedbackContent'");
    view = finder.findRequiredView(source, R.id.btn_feedback_submit, "field 'mBtnFeedbackSubmit'");
    target.mBtnFeedbackSubmit = finder.castView(view, R.id.btn_feedback_submit, "field 'mBtnFeedbackSubmit'");
    view = finder.findRequiredView(source, R.id.edit_feedback_email, "field 'mEditFeedbackEmail'");
    target.mEditFeedbackEmail = finder.castView(view, R.id.edit_feedback_email, "field 'mEditFeedbackEmail'");
  }

  /**
   * Nulls the same five fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mEditFeedbackContent = null;
    target.mBtnFeedbackSubmit = null;
    target.mEditFeedbackEmail = null;
  }
}
