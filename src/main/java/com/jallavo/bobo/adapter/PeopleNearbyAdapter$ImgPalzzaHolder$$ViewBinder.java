/*
 * Binds the holder's single card field to its view by id through ButterKnife's Finder, which fails
 * with the quoted field name if the view is missing, and unbind sets that field back to null.
 */
package com.jallavo.bobo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class PeopleNearbyAdapter$ImgPalzzaHolder$$ViewBinder<T extends PeopleNearbyAdapter.ImgPalzzaHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.abn_yueai_imgplaza_item_img1, "field 'mAbnYueaiImgplazaItemImg1'");
    target.mAbnYueaiImgplazaItemImg1 = finder.castView(view, R.id.abn_yueai_imgplaza_item_img1, "field 'mAbnYueaiImgplazaItemImg1'");
  }

  @Override
  public void unbind(T target) {
    target.mAbnYueaiImgplazaItemImg1 = null;
  }
}
