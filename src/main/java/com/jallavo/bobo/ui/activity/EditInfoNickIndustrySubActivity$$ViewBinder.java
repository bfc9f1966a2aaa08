/*
 * Binds the views of EditInfoNickIndustrySubActivity to its fields and releases them. bind runs
 * when ButterKnife.bind(this) is called in onCreate, before setupView reads any of the fields.
 * unbind clears the same fields so the activity stops holding its view tree. The field names in
 * bind and unbind must stay in step with the @Bind fields on the activity.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * The type bound T reaches the activity's package-private fields directly, so this binder has to
 * stay in the same package as the activity.
 */
public class EditInfoNickIndustrySubActivity$$ViewBinder<T extends EditInfoNickIndustrySubActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one view by id in source, then casts it to the type of the target
   * field. The quoted text only names the field in the error message. findRequiredView fails at
   * once if the layout lacks the id, so a renamed or removed view in the layout breaks the screen
   * at startup rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cast is checked against the field's declared type. If the toolbar title in the layout
    // were not a TextView, castView would fail here.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ib_hometown, "field 'ibHometown'");
    target.ibHometown = finder.castView(view, R.id.ib_hometown, "field 'ibHometown'");
    view = finder.findRequiredView(source, R.id.tv_infoedit_sub_birth, "field 'tvInfoeditSubBirth'");
    target.tvInfoeditSubBirth = finder.castView(view, R.id.tv_infoedit_sub_birth, "field 'tvInfoeditSubBirth'");
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub_hometown, "field 'llInfoeditSubHometown'");
    target.llInfoeditSubHometown = finder.castView(view, R.id.ll_infoedit_sub_hometown, "field 'llInfoeditSubHometown'");
    view = finder.findRequiredView(source, R.id.ib_currentcity, "field 'ibCurrentcity'");
    target.ibCurrentcity = finder.castView(view, R.id.ib_currentcity, "field 'ibCurrentcity'");
    view = finder.findRequiredView(source, R.id.tv_infoedit_sub_currentcity, "field 'tvInfoeditSubCurrentcity'");
    target.tvInfoeditSubCurrentcity = finder.castView(view, R.id.tv_infoedit_sub_currentcity, "field 'tvInfoeditSubCurrentcity'");
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub_currentcity, "field 'llInfoeditSubCurrentcity'");
    target.llInfoeditSubCurrentcity = finder.castView(view, R.id.ll_infoedit_sub_currentcity, "field 'llInfoeditSubCurrentcity'");
    view = finder.findRequiredView(source, R.id.ib_insdutry, "field 'ibInsdutry'");
    target.ibInsdutry = finder.castView(view, R.id.ib_insdutry, "field 'ibInsdutry'");
    view = finder.findRequiredView(source, R.id.tv_infoedit_sub_industry, "field 'tvInfoeditSubIndustry'");
    target.tvInfoeditSubIndustry = finder.castView(view, R.id.tv_infoedit_sub_industry, "field 'tvInfoeditSubIndustry'");
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub_industry, "field 'llInfoeditSubIndustry'");
    target.llInfoeditSubIndustry = finder.castView(view, R.id.ll_infoedit_sub_industry, "field 'llInfoeditSubIndustry'");
    view = finder.findRequiredView(source, R.id.edit_infoedit_sub_nick, "field 'editInfoeditSubNick'");
    target.editInfoeditSubNick = finder.castView(view, R.id.edit_infoedit_sub_nick, "field 'editInfoeditSubNick'");
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub_nick, "field 'llInfoeditSubNick'");
    target.llInfoeditSubNick = finder.castView(view, R.id.ll_infoedit_sub_nick, "field 'llInfoeditSubNick'");
    // The id names a LinearLayout, unlike the RelativeLayout rows around it. Changing either the
    // layout tag or the field type alone makes castView fail.
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub, "field 'llInfoeditSub'");
    target.llInfoeditSub = finder.castView(view, R.id.ll_infoedit_sub, "field 'llInfoeditSub'");
    view = finder.findRequiredView(source, R.id.ib_birth, "field 'ibBirth'");
    target.ibBirth = finder.castView(view, R.id.ib_birth, "field 'ibBirth'");
    view = finder.findRequiredView(source, R.id.ll_infoedit_sub_birth, "field 'llInfoeditSubBirth'");
    target.llInfoeditSubBirth = finder.castView(view, R.id.ll_infoedit_sub_birth, "field 'llInfoeditSubBirth'");
    view = finder.findRequiredView(source, R.id.tv_infoedit_sub_hometown, "field 'tvInfoeditSubHometown'");
    target.tvInfoeditSubHometown = finder.castView(view, R.id.tv_infoedit_sub_hometown, "field 'tvInfoeditSubHometown'");
  }

  /**
   * Sets to null every field that bind assigned. After this the activity keeps no references to
   * its views, and any use of those fields throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.ibHometown = null;
    target.tvInfoeditSubBirth = null;
    target.llInfoeditSubHometown = null;
    target.ibCurrentcity = null;
    target.tvInfoeditSubCurrentcity = null;
    target.llInfoeditSubCurrentcity = null;
    target.ibInsdutry = null;
    target.tvInfoeditSubIndustry = null;
    target.llInfoeditSubIndustry = null;
    target.editInfoeditSubNick = null;
    target.llInfoeditSubNick = null;
    target.llInfoeditSub = null;
    target.ibBirth = null;
    target.llInfoeditSubBirth = null;
    target.tvInfoeditSubHometown = null;
  }
}
