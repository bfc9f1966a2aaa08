/*
 * Connects MineFragment's annotated view fields to the views of its inflated layout, and later
 * disconnects them. When the fragment calls ButterKnife.bind(this, view), the call reaches bind.
 * For each id, bind looks the view up in source through the Finder and casts it to the field's
 * declared type. ButterKnife.unbind(this) reaches unbind, which clears the same nineteen fields.
 * Both methods must name the same fields, so that no bound view stays referenced after the layout
 * is gone.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * The type bound lets one binder serve MineFragment and any subclass, because it only touches
 * fields declared in MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view the fragment passed in, and the Finder decides how ids are resolved
     * against it. The single view local is reused for every pair of lines. findRequiredView fails
     * when the id is absent from the layout, and castView fails when the found view is not of the
     * field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is only text for the failure message; it plays no part in
        // the lookup itself.
        view = finder.findRequiredView(source, R.id.riv_fragment_mine_avatar, "field 'mRivFragmentMineAvatar'");
        target.mRivFragmentMineAvatar = finder.castView(view, R.id.riv_fragment_mine_avatar, "field 'mRivFragmentMineAvatar'");
        view = finder.findRequiredView(source, R.id.iv_mine_vip_symbol, "field 'mIvMineVipSymbol'");
        target.mIvMineVipSymbol = finder.castView(view, R.id.iv_mine_vip_symbol, "field 'mIvMineVipSymbol'");
        view = finder.findRequiredView(source, R.id.fl_mine_avatar, "field 'flMineAvatar'");
        target.flMineAvatar = finder.castView(view, R.id.fl_mine_avatar, "field 'flMineAvatar'");
        view = finder.findRequiredView(source, R.id.ll_fragment_mine_item_common_quest, "field 'llFragmentMineItemCommonQuest'");
        target.llFragmentMineItemCommonQuest = finder.castView(view, R.id.ll_fragment_mine_item_common_quest, "field 'llFragmentMineItemCommonQuest'");
        view = finder.findRequiredView(source, R.id.ll_fragment_mine_item_setting, "field 'llFragmentMineItemSetting'");
        target.llFragmentMineItemSetting = finder.castView(view, R.id.ll_fragment_mine_item_setting, "field 'llFragmentMineItemSetting'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
        target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
        view = finder.findRequiredView(source, R.id.tv_mine_nickname, "field 'tvMineNickname'");
        target.tvMineNickname = finder.castView(view, R.id.tv_mine_nickname, "field 'tvMineNickname'");
        view = finder.findRequiredView(source, R.id.tv_mine_userid, "field 'tvMineUserid'");
        target.tvMineUserid = finder.castView(view, R.id.tv_mine_userid, "field 'tvMineUserid'");
        view = finder.findRequiredView(source, R.id.rl_userinfo_container, "field 'rlUserinfoContainer'");
        target.rlUserinfoContainer = finder.castView(view, R.id.rl_userinfo_container, "field 'rlUserinfoContainer'");
        view = finder.findRequiredView(source, R.id.iv_dimon, "field 'ivDimon'");
        target.ivDimon = finder.castView(view, R.id.iv_dimon, "field 'ivDimon'");
        view = finder.findRequiredView(source, R.id.tv_buy_dimon, "field 'tvBuyDimon'");
        target.tvBuyDimon = finder.castView(view, R.id.tv_buy_dimon, "field 'tvBuyDimon'");
        view = finder.findRequiredView(source, R.id.tv_mine_dimon_own, "field 'tvMineDimonOwn'");
        target.tvMineDimonOwn = finder.castView(view, R.id.tv_mine_dimon_own, "field 'tvMineDimonOwn'");
        view = finder.findRequiredView(source, R.id.rl_mine_buy_dimon, "field 'rlMineBuyDimon'");
        target.rlMineBuyDimon = finder.castView(view, R.id.rl_mine_buy_dimon, "field 'rlMineBuyDimon'");
        view = finder.findRequiredView(source, R.id.iv_income, "field 'ivIncome'");
        target.ivIncome = finder.castView(view, R.id.iv_income, "field 'ivIncome'");
        view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
        target.tvIncome = finder.castView(view, R.id.tv_income, "field 'tvIncome'");
        view = finder.findRequiredView(source, R.id.tv_mine_income_own, "field 'tvMineIncomeOwn'");
        target.tvMineIncomeOwn = finder.castView(view, R.id.tv_mine_income_own, "field 'tvMineIncomeOwn'");
        view = finder.findRequiredView(source, R.id.rl_mine_my_income, "field 'rlMineMyIncome'");
        target.rlMineMyIncome = finder.castView(view, R.id.rl_mine_my_income, "field 'rlMineMyIncome'");
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no reference to views of a destroyed
     * layout. Fields the fragment assigns only by itself, such as lv_extra_activity and lvsv, are
     * not touched here.
     */
    @Override public void unbind(T target) {
        target.mRivFragmentMineAvatar = null;
        target.mIvMineVipSymbol = null;
        target.flMineAvatar = null;
        target.llFragmentMineItemCommonQuest = null;
        target.llFragmentMineItemSetting = null;
        target.tvToolbarTitle = null;
        target.toolbar = null;
        target.btnRight = null;
        target.tvMineNickname = null;
        target.tvMineUserid = null;
        target.rlUserinfoContainer = null;
        target.ivDimon = null;
        target.tvBuyDimon = null;
        target.tvMineDimonOwn = null;
        target.rlMineBuyDimon = null;
        target.ivIncome = null;
        target.tvIncome = null;
        target.tvMineIncomeOwn = null;
        target.rlMineMyIncome = null;
    }
}
