/*
 * Fills the view fields of a CompleteInfoActivity from its layout and clears them again. bind
 * looks up each view by its resource id in the given source and casts it to the field's declared
 * type. unbind nulls every field that bind set. ButterKnife finds this class by its name when the
 * activity calls ButterKnife.bind, so bind runs before any of these fields are read. The quoted
 * field names appear only in the error text when a lookup or cast fails.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * Type parameter T lets the same binder serve any subclass of CompleteInfoActivity, because it
 * writes only fields declared there.
 */
public class CompleteInfoActivity$$ViewBinder<T extends CompleteInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the id is absent from the
        // source, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        // castView converts the found view to the field's type (TextView here); a widget of
        // another type in the layout fails here rather than later.
        target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.riv_completeinfo_avatar, "field 'mRivCompleteinfoAvatar'");
        target.mRivCompleteinfoAvatar = finder.castView(view, R.id.riv_completeinfo_avatar, "field 'mRivCompleteinfoAvatar'");
        view = finder.findRequiredView(source, R.id.circularpb_completeinfo_avatar_upload, "field 'mCircularpbCompleteinfoAvatarUpload'");
        target.mCircularpbCompleteinfoAvatarUpload = finder.castView(view, R.id.circularpb_completeinfo_avatar_upload, "field 'mCircularpbCompleteinfoAvatarUpload'");
        view = finder.findRequiredView(source, R.id.iv_completeinfo_addavatar, "field 'mIvCompleteinfoAddavatar'");
        target.mIvCompleteinfoAddavatar = finder.castView(view, R.id.iv_completeinfo_addavatar, "field 'mIvCompleteinfoAddavatar'");
        view = finder.findRequiredView(source, R.id.tv_completeinfo_avatar_uploadfailed, "field 'mTvCompleteinfoAvatarUploadfailed'");
        target.mTvCompleteinfoAvatarUploadfailed = finder.castView(view, R.id.tv_completeinfo_avatar_uploadfailed, "field 'mTvCompleteinfoAvatarUploadfailed'");
        view = finder.findRequiredView(source, R.id.fl_completeinfo_avatar, "field 'mFlCompleteinfoAvatar'");
        target.mFlCompleteinfoAvatar = finder.castView(view, R.id.fl_completeinfo_avatar, "field 'mFlCompleteinfoAvatar'");
        view = finder.findRequiredView(source, R.id.edit_completeinfo_nick, "field 'mEditCompleteinfoNick'");
        target.mEditCompleteinfoNick = finder.castView(view, R.id.edit_completeinfo_nick, "field 'mEditCompleteinfoNick'");
        view = finder.findRequiredView(source, R.id.tv_completeinfo_select_sex, "field 'mTvCompleteinfoSelectSex'");
        target.mTvCompleteinfoSelectSex = finder.castView(view, R.id.tv_completeinfo_select_sex, "field 'mTvCompleteinfoSelectSex'");
        view = finder.findRequiredView(source, R.id.btn_completeinfo_next, "field 'mBtnCompleteinfoNext'");
        target.mBtnCompleteinfoNext = finder.castView(view, R.id.btn_completeinfo_next, "field 'mBtnCompleteinfoNext'");
        view = finder.findRequiredView(source, R.id.edit_completeinfo_yaoqing, "field 'editCompleteinfoYaoqing'");
        target.editCompleteinfoYaoqing = finder.castView(view, R.id.edit_completeinfo_yaoqing, "field 'editCompleteinfoYaoqing'");
        // rgSex is cast to the custom KeyRadioGroupV2, so the layout must use that class for this
        // id.
        view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
        target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
        view = finder.findRequiredView(source, R.id.rb2_male, "field 'rb2Male'");
        target.rb2Male = finder.castView(view, R.id.rb2_male, "field 'rb2Male'");
        view = finder.findRequiredView(source, R.id.rb2_female, "field 'rb2Female'");
        target.rb2Female = finder.castView(view, R.id.rb2_female, "field 'rb2Female'");
        view = finder.findRequiredView(source, R.id.tv_completeinfo_birth, "field 'tvCompleteinfoBirth'");
        target.tvCompleteinfoBirth = finder.castView(view, R.id.tv_completeinfo_birth, "field 'tvCompleteinfoBirth'");
        view = finder.findRequiredView(source, R.id.rl_complete_select_birth, "field 'rlCompleteSelectBirth'");
        target.rlCompleteSelectBirth = finder.castView(view, R.id.rl_complete_select_birth, "field 'rlCompleteSelectBirth'");
        // This is the only place llCompleteSelectBirth, rlCompleteSelectBirth and
        // tvCompleteinfoBirth get set, because setupView does not look them up.
        view = finder.findRequiredView(source, R.id.ll_complete_select_birth, "field 'llCompleteSelectBirth'");
        target.llCompleteSelectBirth = finder.castView(view, R.id.ll_complete_select_birth, "field 'llCompleteSelectBirth'");
    }

    @Override
    public void unbind(T target) {
        target.mTvToolbarTitle = null;
        target.mToolbar = null;
        target.mRivCompleteinfoAvatar = null;
        target.mCircularpbCompleteinfoAvatarUpload = null;
        target.mIvCompleteinfoAddavatar = null;
        target.mTvCompleteinfoAvatarUploadfailed = null;
        target.mFlCompleteinfoAvatar = null;
        target.mEditCompleteinfoNick = null;
        target.mTvCompleteinfoSelectSex = null;
        target.mBtnCompleteinfoNext = null;
        target.editCompleteinfoYaoqing = null;
        target.rgSex = null;
        target.rb2Male = null;
        target.rb2Female = null;
        target.tvCompleteinfoBirth = null;
        target.rlCompleteSelectBirth = null;
        target.llCompleteSelectBirth = null;
    }
}
