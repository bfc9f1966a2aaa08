package com.jallavo.bobo.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ImgPlazaCard$$ViewBinder<T extends ImgPlazaCard> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_view_imgplaza_state, "field 'ivViewImgplazaState'");
        target.ivViewImgplazaState = finder.castView(view, R.id.iv_view_imgplaza_state, "field 'ivViewImgplazaState'");
        view = finder.findRequiredView(source, R.id.iv_view_imgplaza_sex, "field 'ivViewImgplazaSex'");
        target.ivViewImgplazaSex = finder.castView(view, R.id.iv_view_imgplaza_sex, "field 'ivViewImgplazaSex'");
        view = finder.findRequiredView(source, R.id.tv_view_imgplaza_nickname, "field 'tvViewImgplazaNickname'");
        target.tvViewImgplazaNickname = finder.castView(view, R.id.tv_view_imgplaza_nickname, "field 'tvViewImgplazaNickname'");
        view = finder.findRequiredView(source, R.id.btn_view_imgplaza_chat, "field 'btnViewImgplazaChat'");
        target.btnViewImgplazaChat = finder.castView(view, R.id.btn_view_imgplaza_chat, "field 'btnViewImgplazaChat'");
        view = finder.findRequiredView(source, R.id.ll_view_imgplaza_info, "field 'llViewImgplazaInfo'");
        target.llViewImgplazaInfo = finder.castView(view, R.id.ll_view_imgplaza_info, "field 'llViewImgplazaInfo'");
        view = finder.findRequiredView(source, R.id.tv_detail_info_distance, "field 'tvDetailInfoDistance'");
        target.tvDetailInfoDistance = finder.castView(view, R.id.tv_detail_info_distance, "field 'tvDetailInfoDistance'");
    }

    @Override public void unbind(T target) {
        target.ivViewImgplazaState = null;
        target.ivViewImgplazaSex = null;
        target.tvViewImgplazaNickname = null;
        target.btnViewImgplazaChat = null;
        target.llViewImgplazaInfo = null;
        target.tvDetailInfoDistance = null;
    }
}
