/*
 * Binds the profile screen's view fields to views in the inflated layout and clears them again.
 * bind looks up each id through the Finder, which requires the view to exist, then casts it to the
 * field's declared type and stores it on the target. unbind sets the same 35 fields back to null.
 * bind only works after the layout has been set, which is why the activity calls ButterKnife.bind
 * after setContentView.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * ButterKnife finds this class by the activity's name plus "$$ViewBinder". The type bound lets it
 * write the package-visible fields of UserDetailActivity or of a subclass directly.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. Each pair of lines finds the view first and then
    // casts it, so a failure points at one field.
    View view;
    // The quoted description is used only in the exception message, so a failing id can be traced
    // to its field.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    // castView's generic return takes the field's type. A layout that declares, for example, a
    // plain View where a TextView is expected fails here when the screen is bound, not later when
    // the field is used.
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vpg_userdetail_images, "field 'mVpgUserdetailImages'");
    target.mVpgUserdetailImages = finder.castView(view, R.id.vpg_userdetail_images, "field 'mVpgUserdetailImages'");
    view = finder.findRequiredView(source, R.id.cpi_userdetail_imgindicator, "field 'mCpiUserdetailImgindicator'");
    target.mCpiUserdetailImgindicator = finder.castView(view, R.id.cpi_userdetail_imgindicator, "field 'mCpiUserdetailImgindicator'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_name, "field 'mTvUserdetailName'");
    target.mTvUserdetailName = finder.castView(view, R.id.tv_userdetail_name, "field 'mTvUserdetailName'");
    view = finder.findRequiredView(source, R.id.iv_userdetail_sexsymbol, "field 'mIvUserdetailSexsymbol'");
    target.mIvUserdetailSexsymbol = finder.castView(view, R.id.iv_userdetail_sexsymbol, "field 'mIvUserdetailSexsymbol'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_activeTime, "field 'mTvUserdetailActiveTime'");
    target.mTvUserdetailActiveTime = finder.castView(view, R.id.tv_userdetail_activeTime, "field 'mTvUserdetailActiveTime'");
    view = finder.findRequiredView(source, R.id.flowl_person_detail_mytags, "field 'mFlowlPersonDetailMytags'");
    target.mFlowlPersonDetailMytags = finder.castView(view, R.id.flowl_person_detail_mytags, "field 'mFlowlPersonDetailMytags'");
    view = finder.findRequiredView(source, R.id.ll_userdetail_detailinfo, "field 'mLlUserdetailDetailinfo'");
    target.mLlUserdetailDetailinfo = finder.castView(view, R.id.ll_userdetail_detailinfo, "field 'mLlUserdetailDetailinfo'");
    view = finder.findRequiredView(source, R.id.parallaxScroll_userdetail_content, "field 'mParallaxScrollUserdetailContent'");
    target.mParallaxScrollUserdetailContent = finder.castView(view, R.id.parallaxScroll_userdetail_content, "field 'mParallaxScrollUserdetailContent'");
    view = finder.findRequiredView(source, R.id.ll_person_detail_bottom, "field 'mLlPersonDetailBottom'");
    target.mLlPersonDetailBottom = finder.castView(view, R.id.ll_person_detail_bottom, "field 'mLlPersonDetailBottom'");
    // The EmptyView bound here is the overlay that onCreate attaches over the scroll content while
    // the user is loading.
    view = finder.findRequiredView(source, R.id.empty_userdetail_empty, "field 'mEmptyUserdetailEmpty'");
    target.mEmptyUserdetailEmpty = finder.castView(view, R.id.empty_userdetail_empty, "field 'mEmptyUserdetailEmpty'");
    // The fields from here on have no m prefix but are found and cast the same way.
    view = finder.findRequiredView(source, R.id.tv_userdetail_age, "field 'tvUserdetailAge'");
    target.tvUserdetailAge = finder.castView(view, R.id.tv_userdetail_age, "field 'tvUserdetailAge'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_constellation, "field 'tvUserdetailConstellation'");
    target.tvUserdetailConstellation = finder.castView(view, R.id.tv_userdetail_constellation, "field 'tvUserdetailConstellation'");
    view = finder.findRequiredView(source, R.id.ib_userdetail_praise, "field 'ibUserdetailPraise'");
    target.ibUserdetailPraise = finder.castView(view, R.id.ib_userdetail_praise, "field 'ibUserdetailPraise'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_tags_title, "field 'tvUserdetailTagsTitle'");
    target.tvUserdetailTagsTitle = finder.castView(view, R.id.tv_userdetail_tags_title, "field 'tvUserdetailTagsTitle'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_interset_title, "field 'tvUserdetailIntersetTitle'");
    target.tvUserdetailIntersetTitle = finder.castView(view, R.id.tv_userdetail_interset_title, "field 'tvUserdetailIntersetTitle'");
    view = finder.findRequiredView(source, R.id.iv_userdetail_nodata, "field 'ivUserdetailNodata'");
    target.ivUserdetailNodata = finder.castView(view, R.id.iv_userdetail_nodata, "field 'ivUserdetailNodata'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_nodata, "field 'tvUserdetailNodata'");
    target.tvUserdetailNodata = finder.castView(view, R.id.tv_userdetail_nodata, "field 'tvUserdetailNodata'");
    // The two bottom action buttons and the toolbar menu button bound here all get the activity as
    // their click listener in setupView.
    view = finder.findRequiredView(source, R.id.btn_userdetail_add_friend, "field 'btnUserdetailAddFriend'");
    target.btnUserdetailAddFriend = finder.castView(view, R.id.btn_userdetail_add_friend, "field 'btnUserdetailAddFriend'");
    view = finder.findRequiredView(source, R.id.btn_userdetail_msg_chat, "field 'btnUserdetailMsgChat'");
    target.btnUserdetailMsgChat = finder.castView(view, R.id.btn_userdetail_msg_chat, "field 'btnUserdetailMsgChat'");
    view = finder.findRequiredView(source, R.id.ibtn_toolbar_dots, "field 'ibtnToolbarDots'");
    target.ibtnToolbarDots = finder.castView(view, R.id.ibtn_toolbar_dots, "field 'ibtnToolbarDots'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_infotitle, "field 'tvUserdetailInfotitle'");
    target.tvUserdetailInfotitle = finder.castView(view, R.id.tv_userdetail_infotitle, "field 'tvUserdetailInfotitle'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_hometown_province, "field 'tvUserdetailHometownProvince'");
    target.tvUserdetailHometownProvince = finder.castView(view, R.id.tv_userdetail_hometown_province, "field 'tvUserdetailHometownProvince'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_hometown_city, "field 'tvUserdetailHometownCity'");
    target.tvUserdetailHometownCity = finder.castView(view, R.id.tv_userdetail_hometown_city, "field 'tvUserdetailHometownCity'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_current_province, "field 'tvUserdetailCurrentProvince'");
    target.tvUserdetailCurrentProvince = finder.castView(view, R.id.tv_userdetail_current_province, "field 'tvUserdetailCurrentProvince'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_current_city, "field 'tvUserdetailCurrentCity'");
    target.tvUserdetailCurrentCity = finder.castView(view, R.id.tv_userdetail_current_city, "field 'tvUserdetailCurrentCity'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_occupation_big, "field 'tvUserdetailOccupationBig'");
    target.tvUserdetailOccupationBig = finder.castView(view, R.id.tv_userdetail_occupation_big, "field 'tvUserdetailOccupationBig'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_occupation_small, "field 'tvUserdetailOccupationSmall'");
    target.tvUserdetailOccupationSmall = finder.castView(view, R.id.tv_userdetail_occupation_small, "field 'tvUserdetailOccupationSmall'");
    view = finder.findRequiredView(source, R.id.ll_userdetail_detailinfo_all, "field 'llUserdetailDetailinfoAll'");
    target.llUserdetailDetailinfoAll = finder.castView(view, R.id.ll_userdetail_detailinfo_all, "field 'llUserdetailDetailinfoAll'");
    view = finder.findRequiredView(source, R.id.ll_userdetail_praise, "field 'llUserdetailPraise'");
    target.llUserdetailPraise = finder.castView(view, R.id.ll_userdetail_praise, "field 'llUserdetailPraise'");
    view = finder.findRequiredView(source, R.id.tv_userdetail_praise, "field 'tvUserdetailPraise'");
    target.tvUserdetailPraise = finder.castView(view, R.id.tv_userdetail_praise, "field 'tvUserdetailPraise'");
    view = finder.findRequiredView(source, R.id.ll_sex_age_container, "field 'llSexAgeContainer'");
    target.llSexAgeContainer = finder.castView(view, R.id.ll_sex_age_container, "field 'llSexAgeContainer'");
    // lvInterest is a ListView that bindData fills from the parsed interest list.
    view = finder.findRequiredView(source, R.id.lv_interest, "field 'lvInterest'");
    target.lvInterest = finder.castView(view, R.id.lv_interest, "field 'lvInterest'");
    view = finder.findRequiredView(source, R.id.ll_info_container, "field 'llInfoContainer'");
    target.llInfoContainer = finder.castView(view, R.id.ll_info_container, "field 'llInfoContainer'");
  }

  /**
   * Clears the same fields that bind set, in the same order, so the activity keeps no references
   * to the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any code in the activity that touches these fields would hit a
    // NullPointerException. Unbinding therefore has to come after the last use of the views.
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mVpgUserdetailImages = null;
    target.mCpiUserdetailImgindicator = null;
    target.mTvUserdetailName = null;
    target.mIvUserdetailSexsymbol = null;
    target.mTvUserdetailActiveTime = null;
    target.mFlowlPersonDetailMytags = null;
    target.mLlUserdetailDetailinfo = null;
    target.mParallaxScrollUserdetailContent = null;
    target.mLlPersonDetailBottom = null;
    target.mEmptyUserdetailEmpty = null;
    target.tvUserdetailAge = null;
    target.tvUserdetailConstellation = null;
    target.ibUserdetailPraise = null;
    target.tvUserdetailTagsTitle = null;
    target.tvUserdetailIntersetTitle = null;
    target.ivUserdetailNodata = null;
    target.tvUserdetailNodata = null;
    target.btnUserdetailAddFriend = null;
    target.btnUserdetailMsgChat = null;
    target.ibtnToolbarDots = null;
    target.tvUserdetailInfotitle = null;
    target.tvUserdetailHometownProvince = null;
    target.tvUserdetailHometownCity = null;
    target.tvUserdetailCurrentProvince = null;
    target.tvUserdetailCurrentCity = null;
    target.tvUserdetailOccupationBig = null;
    target.tvUserdetailOccupationSmall = null;
    target.llUserdetailDetailinfoAll = null;
    target.llUserdetailPraise = null;
    target.tvUserdetailPraise = null;
    target.llSexAgeContainer = null;
    target.lvInterest = null;
    target.llInfoContainer = null;
  }
}
