/*
 * Looks up the icon, name text, name container and radio button of a pay-type row by resource id
 * and stores them in the holder's fields, then clears those fields on unbind. It is called through
 * ButterKnife.bind in the holder's constructor, once per holder.
 */
package com.jallavo.bobo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class CrowdfundingPayTypeAdapter$PayTypeHolder$$ViewBinder<T extends CrowdfundingPayTypeAdapter.PayTypeHolder>
  implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails with the quoted field description instead of
   * leaving a field null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_selectpay_icon, "field 'mIvItemSelectpayIcon'");
    target.mIvItemSelectpayIcon = finder.castView(view, R.id.iv_item_selectpay_icon, "field 'mIvItemSelectpayIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_selectpay_name, "field 'mTvItemSelectpayName'");
    target.mTvItemSelectpayName = finder.castView(view, R.id.tv_item_selectpay_name, "field 'mTvItemSelectpayName'");
    view = finder.findRequiredView(source, R.id.ll_item_selectpay_name, "field 'mLlItemSelectpayName'");
    target.mLlItemSelectpayName = finder.castView(view, R.id.ll_item_selectpay_name, "field 'mLlItemSelectpayName'");
    view = finder.findRequiredView(source, R.id.rbtn_item_selectpay_check, "field 'mRbtnItemSelectpayCheck'");
    target.mRbtnItemSelectpayCheck = finder.castView(view, R.id.rbtn_item_selectpay_check, "field 'mRbtnItemSelectpayCheck'");
  }

  /**
   * Sets the four fields from bind back to null. Any field added to bind must also be cleared
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mIvItemSelectpayIcon = null;
    target.mTvItemSelectpayName = null;
    target.mLlItemSelectpayName = null;
    target.mRbtnItemSelectpayCheck = null;
  }
}
