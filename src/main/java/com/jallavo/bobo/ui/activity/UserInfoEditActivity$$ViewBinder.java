/*
 * Connects each view field of UserInfoEditActivity to its view in the inflated layout, and later
 * clears those fields again. bind looks up every id through the Finder on the given source, casts
 * the found view to the field's declared type and assigns it straight to the target's field, so
 * none of these target fields can be private. unbind nulls the same 28 fields, so activity code
 * that touches them after unbind meets null. bind must run after the layout has been set, because
 * every lookup here is required.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.DraggableSquareView;

/**
 * Typed on T, so the same binder also serves subclasses of UserInfoEditActivity; ButterKnife.bind
 * on the activity is what reaches it.
 */
public class UserInfoEditActivity$$ViewBinder<T extends UserInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView throws, naming the quoted field, when the id is
   * missing from source. castView throws, naming the same field, when the view has a different
   * type. The quoted text only feeds those messages, so keep it in step with the field name or the
   * errors will point at the wrong member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pairs are independent and their order carries no meaning. Adding a view means one
    // find/cast pair here and one matching null line in unbind.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // This view is cast to DraggableSquareView, which is why that class is imported. A layout that
    // puts another view type under this id makes castView throw.
    view = finder.findRequiredView(source, R.id.albv_infoedit_photoedit, "field 'mAlbvInfoeditPhotoedit'");
    target.mAlbvInfoeditPhotoedit = finder.castView(view, R.id.albv_infoedit_photoedit, "field 'mAlbvInfoeditPhotoedit'");
    view = finder.findRequiredView(source, R.id.scroll_infoedit_content, "field 'mScrollInfoeditContent'");
    target.mScrollInfoeditContent = finder.castView(view, R.id.scroll_infoedit_content, "field 'mScrollInfoeditContent'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_name, "field 'tvEditinfoName'");
    target.tvEditinfoName = finder.castView(view, R.id.tv_editinfo_name, "field 'tvEditinfoName'");
    view = finder.findRequiredView(source, R.id.iv_editinfo_sexsymbol, "field 'ivEditinfoSexsymbol'");
    target.ivEditinfoSexsymbol = finder.castView(view, R.id.iv_editinfo_sexsymbol, "field 'ivEditinfoSexsymbol'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_age, "field 'tvEditinfoAge'");
    target.tvEditinfoAge = finder.castView(view, R.id.tv_editinfo_age, "field 'tvEditinfoAge'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_constellation, "field 'tvEditinfoConstellation'");
    target.tvEditinfoConstellation = finder.castView(view, R.id.tv_editinfo_constellation, "field 'tvEditinfoConstellation'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_activeTime, "field 'tvEditinfoActiveTime'");
    target.tvEditinfoActiveTime = finder.castView(view, R.id.tv_editinfo_activeTime, "field 'tvEditinfoActiveTime'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_hometown_province, "field 'tvEditinfoHometownProvince'");
    target.tvEditinfoHometownProvince = finder.castView(view, R.id.tv_editinfo_hometown_province, "field 'tvEditinfoHometownProvince'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_hometown_city, "field 'tvEditinfoHometownCity'");
    target.tvEditinfoHometownCity = finder.castView(view, R.id.tv_editinfo_hometown_city, "field 'tvEditinfoHometownCity'");
    view = finder.findRequiredView(source, R.id.ll_editinfo_hometown, "field 'llEditinfoHometown'");
    target.llEditinfoHometown = finder.castView(view, R.id.ll_editinfo_hometown, "field 'llEditinfoHometown'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_current_province, "field 'tvEditinfoCurrentProvince'");
    target.tvEditinfoCurrentProvince = finder.castView(view, R.id.tv_editinfo_current_province, "field 'tvEditinfoCurrentProvince'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_current_city, "field 'tvEditinfoCurrentCity'");
    target.tvEditinfoCurrentCity = finder.castView(view, R.id.tv_editinfo_current_city, "field 'tvEditinfoCurrentCity'");
    view = finder.findRequiredView(source, R.id.ll_editinfo_currentcity, "field 'llEditinfoCurrentcity'");
    target.llEditinfoCurrentcity = finder.castView(view, R.id.ll_editinfo_currentcity, "field 'llEditinfoCurrentcity'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_occupation_big, "field 'tvEditinfoOccupationBig'");
    target.tvEditinfoOccupationBig = finder.castView(view, R.id.tv_editinfo_occupation_big, "field 'tvEditinfoOccupationBig'");
    view = finder.findRequiredView(source, R.id.tv_editinfo_occupation_small, "field 'tvEditinfoOccupationSmall'");
    target.tvEditinfoOccupationSmall = finder.castView(view, R.id.tv_editinfo_occupation_small, "field 'tvEditinfoOccupationSmall'");
    view = finder.findRequiredView(source, R.id.ll_editinfo_occupotion, "field 'llEditinfoOccupotion'");
    target.llEditinfoOccupotion = finder.castView(view, R.id.ll_editinfo_occupotion, "field 'llEditinfoOccupotion'");
    view = finder.findRequiredView(source, R.id.rl_editinfo_detailinfo, "field 'rlEditinfoDetailinfo'");
    target.rlEditinfoDetailinfo = finder.castView(view, R.id.rl_editinfo_detailinfo, "field 'rlEditinfoDetailinfo'");
    // The target field is declared as the library FlowLayout, so castView returns that type and
    // the activity can add tag chips to it directly.
    view = finder.findRequiredView(source, R.id.flowl_editinfo_mytags, "field 'flowlEditinfoMytags'");
    target.flowlEditinfoMytags = finder.castView(view, R.id.flowl_editinfo_mytags, "field 'flowlEditinfoMytags'");
    view = finder.findRequiredView(source, R.id.ll_editinfo_all, "field 'llEditinfoAll'");
    target.llEditinfoAll = finder.castView(view, R.id.ll_editinfo_all, "field 'llEditinfoAll'");
    view = finder.findRequiredView(source, R.id.rl_infoedit_nickname, "field 'rlInfoeditNickname'");
    target.rlInfoeditNickname = finder.castView(view, R.id.rl_infoedit_nickname, "field 'rlInfoeditNickname'");
    view = finder.findRequiredView(source, R.id.rl_editinfo_tags, "field 'rlEditinfoTags'");
    target.rlEditinfoTags = finder.castView(view, R.id.rl_editinfo_tags, "field 'rlEditinfoTags'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_edit_hometown_notsset, "field 'tvUserinfoEditHometownNotsset'");
    target.tvUserinfoEditHometownNotsset = finder.castView(view, R.id.tv_userinfo_edit_hometown_notsset, "field 'tvUserinfoEditHometownNotsset'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_edit_addr_notsset, "field 'tvUserinfoEditAddrNotsset'");
    target.tvUserinfoEditAddrNotsset = finder.castView(view, R.id.tv_userinfo_edit_addr_notsset, "field 'tvUserinfoEditAddrNotsset'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_edit_occu_notsset, "field 'tvUserinfoEditOccuNotsset'");
    target.tvUserinfoEditOccuNotsset = finder.castView(view, R.id.tv_userinfo_edit_occu_notsset, "field 'tvUserinfoEditOccuNotsset'");
    // Only the reference is stored here; the activity sets the adapter and the item listener
    // later, in bindData.
    view = finder.findRequiredView(source, R.id.lv_interest, "field 'lvInterest'");
    target.lvInterest = finder.castView(view, R.id.lv_interest, "field 'lvInterest'");
    view = finder.findRequiredView(source, R.id.ll_sex_age_container, "field 'llSexAgeContainer'");
    target.llSexAgeContainer = finder.castView(view, R.id.ll_sex_age_container, "field 'llSexAgeContainer'");
  }

  /**
   * Nulls exactly the fields that bind assigned, one for one, releasing the activity's hold on the
   * view tree. A field added to bind but not here would stay referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mAlbvInfoeditPhotoedit = null;
    target.mScrollInfoeditContent = null;
    target.tvEditinfoName = null;
    target.ivEditinfoSexsymbol = null;
    target.tvEditinfoAge = null;
    target.tvEditinfoConstellation = null;
    target.tvEditinfoActiveTime = null;
    target.tvEditinfoHometownProvince = null;
    target.tvEditinfoHometownCity = null;
    target.llEditinfoHometown = null;
    target.tvEditinfoCurrentProvince = null;
    target.tvEditinfoCurrentCity = null;
    target.llEditinfoCurrentcity = null;
    target.tvEditinfoOccupationBig = null;
    target.tvEditinfoOccupationSmall = null;
    target.llEditinfoOccupotion = null;
    target.rlEditinfoDetailinfo = null;
    target.flowlEditinfoMytags = null;
    target.llEditinfoAll = null;
    target.rlInfoeditNickname = null;
    target.rlEditinfoTags = null;
    target.tvUserinfoEditHometownNotsset = null;
    target.tvUserinfoEditAddrNotsset = null;
    target.tvUserinfoEditOccuNotsset = null;
    target.lvInterest = null;
    target.llSexAgeContainer = null;
  }
}
