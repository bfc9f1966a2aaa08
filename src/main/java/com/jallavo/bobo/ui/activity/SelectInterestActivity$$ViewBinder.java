/*
 * Connects the activity's four annotated view fields to views in its layout: bind looks each id up
 * in the given source and casts it into the matching field, and unbind sets the same four fields
 * back to null.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;

public class SelectInterestActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.SelectInterestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id makes the bind fail, and the quoted field
   * text only labels that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.flow_reg_selecttags_tags, "field 'mFlowRegSelecttagsTags'");
    target.mFlowRegSelecttagsTags = finder.castView(view, R.id.flow_reg_selecttags_tags, "field 'mFlowRegSelecttagsTags'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.abn_yueai_activity_selecttags, "field 'mAbnYueaiActivitySelecttags'");
    target.mAbnYueaiActivitySelecttags = finder.castView(view, R.id.abn_yueai_activity_selecttags, "field 'mAbnYueaiActivitySelecttags'");
  }

  /**
   * Only clears fields and looks nothing up, so the activity stops holding the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mFlowRegSelecttagsTags = null;
    target.mTvToolbarTitle = null;
    target.mAbnYueaiActivitySelecttags = null;
  }
}
