/*
 * Binds the eight view fields of LoginActivity to views in its inflated layout, and clears them
 * again. bind looks up each id through the Finder, which requires the view to exist, and casts it
 * to the field's declared type. unbind sets the same eight fields back to null. bind must run
 * after the content view is set, which LoginActivity.onCreate does by calling
 * ButterKnife.bind(this).
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.waveview.WaveView;

public class LoginActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  
  /**
   * Each lookup is followed by a cast before the field is assigned. The quoted field name in the
   * description string is what the Finder reports if the id is missing or the view has the wrong
   * type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view = finder.findRequiredView(source, R.id.rl_login_phone, "field 'rlLoginPhone'");
    target.rlLoginPhone = finder.castView(view, R.id.rl_login_phone, "field 'rlLoginPhone'");
    view = finder.findRequiredView(source, R.id.rl_login_wechat, "field 'rlLoginWechat'");
    target.rlLoginWechat = finder.castView(view, R.id.rl_login_wechat, "field 'rlLoginWechat'");
    view = finder.findRequiredView(source, R.id.rl_login_qq, "field 'rlLoginQq'");
    target.rlLoginQq = finder.castView(view, R.id.rl_login_qq, "field 'rlLoginQq'");
    view = finder.findRequiredView(source, R.id.rl_login_weibo, "field 'rlLoginWeibo'");
    target.rlLoginWeibo = finder.castView(view, R.id.rl_login_weibo, "field 'rlLoginWeibo'");
    view = finder.findRequiredView(source, R.id.wave_view, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave_view, "field 'waveView'");
    view = finder.findRequiredView(source, R.id.tv_completeinfo_clause, "field 'tvCompleteinfoClause'");
    target.tvCompleteinfoClause = finder.castView(view, R.id.tv_completeinfo_clause, "field 'tvCompleteinfoClause'");
    view = finder.findRequiredView(source, R.id.ll_register_clause, "field 'llRegisterClause'");
    target.llRegisterClause = finder.castView(view, R.id.ll_register_clause, "field 'llRegisterClause'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity keeps no references to these
   * views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.loginRegister = null;
    target.rlLoginPhone = null;
    target.rlLoginWechat = null;
    target.rlLoginQq = null;
    target.rlLoginWeibo = null;
    target.waveView = null;
    target.tvCompleteinfoClause = null;
    target.llRegisterClause = null;
  }
}
