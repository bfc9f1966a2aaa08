/*
 * ButterKnife binder for GlamourAdapter.ImgPalzzaHolder: bind finds the required view by id in the
 * source and casts it into the holder's card field, reporting the quoted field name if it is
 * missing, and unbind sets that field back to null.
 */
package com.jallavo.bobo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ImgPlazaCard;

public class GlamourAdapter$ImgPalzzaHolder$$ViewBinder<T extends GlamourAdapter.ImgPalzzaHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.abn_yueai_imgplaza_item_img1, "field 'mAbnYueaiImgplazaItemImg1'");
        target.mAbnYueaiImgplazaItemImg1 = (ImgPlazaCard) finder.castView(view, R.id.abn_yueai_imgplaza_item_img1, "field 'mAbnYueaiImgplazaItemImg1'");
    }

    @Override

    public void unbind(T target) {
        target.mAbnYueaiImgplazaItemImg1 = null;
    }
}
