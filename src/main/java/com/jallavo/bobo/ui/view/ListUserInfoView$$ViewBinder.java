package com.jallavo.bobo.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ListUserInfoView$$ViewBinder<T extends ListUserInfoView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.riv_item_pmlist_avatar, "field 'mRivItemPmlistAvatar'");
        target.mRivItemPmlistAvatar = finder.castView(view, R.id.riv_item_pmlist_avatar, "field 'mRivItemPmlistAvatar'");
        view = finder.findRequiredView(source, R.id.fbv_item_pmlist_badge, "field 'mFbvItemPmlistBadge'");
        target.mFbvItemPmlistBadge = finder.castView(view, R.id.fbv_item_pmlist_badge, "field 'mFbvItemPmlistBadge'");
        view = finder.findRequiredView(source, R.id.tv_item_pmlist_name, "field 'mTvItemPmlistName'");
        target.mTvItemPmlistName = finder.castView(view, R.id.tv_item_pmlist_name, "field 'mTvItemPmlistName'");
        view = finder.findRequiredView(source, R.id.tv_item_pmlist_lastchattime, "field 'mTvItemPmlistLastchattime'");
        target.mTvItemPmlistLastchattime = finder.castView(view, R.id.tv_item_pmlist_lastchattime, "field 'mTvItemPmlistLastchattime'");
        view = finder.findRequiredView(source, R.id.tv_item_pmlist_lastmsg, "field 'mTvItemPmlistLastmsg'");
        target.mTvItemPmlistLastmsg = finder.castView(view, R.id.tv_item_pmlist_lastmsg, "field 'mTvItemPmlistLastmsg'");
    }

    @Override public void unbind(T target) {
        target.mRivItemPmlistAvatar = null;
        target.mFbvItemPmlistBadge = null;
        target.mTvItemPmlistName = null;
        target.mTvItemPmlistLastchattime = null;
        target.mTvItemPmlistLastmsg = null;
    }
}
