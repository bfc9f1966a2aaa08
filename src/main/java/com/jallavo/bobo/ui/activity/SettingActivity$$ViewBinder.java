/*
 * Connects the views of a SettingActivity to its annotated fields and later releases them. bind
 * looks up each of seventeen view ids in the source through the Finder, casts the result to the
 * field's declared type and stores it on the target. unbind sets the same seventeen fields back to
 * null. The description string passed with each id names the field, so a failed lookup or cast
 * reports which field could not be bound. bind must run before any code reads these fields, and
 * the fields must not be used after unbind until bind runs again.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * T is bounded by SettingActivity so the binder can assign the activity's package-private fields
 * directly, which works because both classes share this package.
 */
public class SettingActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each found view is only needed until the cast on
    // the following line.
    View view;
    // Each lookup is required: an id missing from the inflated layout makes bind fail with the
    // field description rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting'");
    target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'");
    view = finder.findRequiredView(source, R.id.ll_setting_feedback, "field 'mLlSettingFeedback'");
    target.mLlSettingFeedback = finder.castView(view, R.id.ll_setting_feedback, "field 'mLlSettingFeedback'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.ll_setting_edit_info, "field 'llSettingEditInfo'");
    target.llSettingEditInfo = finder.castView(view, R.id.ll_setting_edit_info, "field 'llSettingEditInfo'");
    view = finder.findRequiredView(source, R.id.ll_setting_user_aggrement, "field 'llSettingUserAggrement'");
    target.llSettingUserAggrement = finder.castView(view, R.id.ll_setting_user_aggrement, "field 'llSettingUserAggrement'");
    view = finder.findRequiredView(source, R.id.ll_setting_about, "field 'llSettingAbout'");
    target.llSettingAbout = finder.castView(view, R.id.ll_setting_about, "field 'llSettingAbout'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    // castView converts the found view to the field's type, here a SwitchButton, so a layout that
    // uses another widget for this id fails at bind time rather than at a later use.
    view = finder.findRequiredView(source, R.id.switch_setting_notify, "field 'switchSettingNotify'");
    target.switchSettingNotify = finder.castView(view, R.id.switch_setting_notify, "field 'switchSettingNotify'");
    view = finder.findRequiredView(source, R.id.ll_setting_notify, "field 'llSettingNotify'");
    target.llSettingNotify = finder.castView(view, R.id.ll_setting_notify, "field 'llSettingNotify'");
    view = finder.findRequiredView(source, R.id.switch_setting_notify_detail, "field 'switchSettingNotifyDetail'");
    target.switchSettingNotifyDetail = finder.castView(view, R.id.switch_setting_notify_detail, "field 'switchSettingNotifyDetail'");
    view = finder.findRequiredView(source, R.id.ll_setting_notifydetail, "field 'llSettingNotifydetail'");
    target.llSettingNotifydetail = finder.castView(view, R.id.ll_setting_notifydetail, "field 'llSettingNotifydetail'");
    view = finder.findRequiredView(source, R.id.tv_setting_cache, "field 'tvSettingCache'");
    target.tvSettingCache = finder.castView(view, R.id.tv_setting_cache, "field 'tvSettingCache'");
    view = finder.findRequiredView(source, R.id.ll_setting_clear_cache, "field 'llSettingClearCache'");
    target.llSettingClearCache = finder.castView(view, R.id.ll_setting_clear_cache, "field 'llSettingClearCache'");
    view = finder.findRequiredView(source, R.id.tv_setting_about_us, "field 'tvSettingAboutUs'");
    target.tvSettingAboutUs = finder.castView(view, R.id.tv_setting_about_us, "field 'tvSettingAboutUs'");
    view = finder.findRequiredView(source, R.id.switch_setting_private, "field 'switchSettingPrivate'");
    target.switchSettingPrivate = finder.castView(view, R.id.switch_setting_private, "field 'switchSettingPrivate'");
    // The list is bound like the other views; the activity attaches its adapter later in bindData,
    // not here.
    view = finder.findRequiredView(source, R.id.lv_setting_push, "field 'lvSettingPush'");
    target.lvSettingPush = finder.castView(view, R.id.lv_setting_push, "field 'lvSettingPush'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to its views, so a read after unbind
    // sees null rather than a stale view.
    target.mToolbar = null;
    target.ll_setting = null;
    target.mLlSettingFeedback = null;
    target.mTvToolbarTitle = null;
    target.llSettingEditInfo = null;
    target.llSettingUserAggrement = null;
    target.llSettingAbout = null;
    target.btnLogout = null;
    target.switchSettingNotify = null;
    target.llSettingNotify = null;
    target.switchSettingNotifyDetail = null;
    target.llSettingNotifydetail = null;
    target.tvSettingCache = null;
    target.llSettingClearCache = null;
    target.tvSettingAboutUs = null;
    target.switchSettingPrivate = null;
    target.lvSettingPush = null;
  }
}
