/*
 * Connects NewtalentListFragment to its layout: bind finds the empty view and the recycler by id
 * and casts them into the fragment's fields, and unbind sets both back to null.
 */
package com.jallavo.bobo.ui.fragement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

public class NewtalentListFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.NewtalentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout without either id fails binding with a message that
    // names the field.
    view = finder.findRequiredView(source, R.id.empty_fragment_imgplaza, "field 'mEmptyFragmentImgplaza'");
    target.mEmptyFragmentImgplaza = finder.castView(view, R.id.empty_fragment_imgplaza, "field 'mEmptyFragmentImgplaza'");
    // The recycler is the second and last view bound, and unbind clears exactly these two fields.
    view = finder.findRequiredView(source, R.id.recycler_fragment_imgplaza, "field 'mRecyclerFragmentImgplaza'");
    target.mRecyclerFragmentImgplaza = finder.castView(view, R.id.recycler_fragment_imgplaza, "field 'mRecyclerFragmentImgplaza'");
  }

  @Override public void unbind(T target) {
    target.mEmptyFragmentImgplaza = null;
    target.mRecyclerFragmentImgplaza = null;
  }
}
