/*
 * Links the two views the fragment needs from its inflated layout: bind looks up each id under the
 * given source and casts it to the field's type, and unbind clears both fields so the fragment
 * keeps no views after its view is destroyed.
 */
package com.jallavo.bobo.ui.fragement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

public class GlamourListFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.GlamourListFragment> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
     // findRequiredView fails when the id is missing, and the quoted field name goes into the
     // error message.
     view = finder.findRequiredView(source, R.id.empty_fragment_imgplaza, "field 'mEmptyFragmentImgplaza'");
     target.mEmptyFragmentImgplaza = finder.<EmptyView>castView(view, R.id.empty_fragment_imgplaza, "field 'mEmptyFragmentImgplaza'");
     view = finder.findRequiredView(source, R.id.recycler_fragment_imgplaza, "field 'mRecyclerFragmentImgplaza'");
     target.mRecyclerFragmentImgplaza = finder.<RecyclerView>castView(view, R.id.recycler_fragment_imgplaza, "field 'mRecyclerFragmentImgplaza'");
   }

   @Override
   public void unbind(T target) {
     target.mEmptyFragmentImgplaza = null;
     target.mRecyclerFragmentImgplaza = null;
   }
 }
