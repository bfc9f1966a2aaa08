/*
 * Binds the three views that TagsEditActivity reads through its @Bind fields. bind looks up each
 * id in source, casts the view to the field's type and assigns it to target, and unbind sets the
 * same fields back to null. findRequiredView fails with the quoted field name when an id is
 * missing from the layout.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class TagsEditActivity$$ViewBinder<T extends TagsEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_tags_edit, "field 'mRecyclerTagsEdit'");
    target.mRecyclerTagsEdit = finder.castView(view, R.id.recycler_tags_edit, "field 'mRecyclerTagsEdit'");
  }

  /**
   * After this runs the activity's toolbar, title and list fields are null, so code that uses them
   * must run before unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mRecyclerTagsEdit = null;
  }
}
