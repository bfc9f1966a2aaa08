/*
 * Connects MsgChatActivity's six view fields to views looked up by resource id in the given
 * source, and clears them again on unbind. bind finds each view and then casts it to the field's
 * declared type, so a missing id or a view of the wrong type fails at bind time and not later at
 * use. The quoted field names are only descriptions used in those failure messages.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

public class MsgChatActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.MsgChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView locates the view by id, then castView converts it
   * to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_chat_msglist_fragment, "field 'mFlChatMsglistFragment'");
    target.mFlChatMsglistFragment = finder.castView(view, R.id.fl_chat_msglist_fragment, "field 'mFlChatMsglistFragment'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.abn_yueai_activity_chat, "field 'mAbnYueaiActivityChat'");
    target.mAbnYueaiActivityChat = finder.castView(view, R.id.abn_yueai_activity_chat, "field 'mAbnYueaiActivityChat'");
    view = finder.findRequiredView(source, R.id.ibtn_toolbar_dots, "field 'mIbtnToolbarDots'");
    target.mIbtnToolbarDots = finder.castView(view, R.id.ibtn_toolbar_dots, "field 'mIbtnToolbarDots'");
    view = finder.findRequiredView(source, R.id.emptyview_chat, "field 'mEmptyviewChat'");
    target.mEmptyviewChat = finder.castView(view, R.id.emptyview_chat, "field 'mEmptyviewChat'");
  }

  /**
   * Clears every field bound above so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mFlChatMsglistFragment = null;
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mAbnYueaiActivityChat = null;
    target.mIbtnToolbarDots = null;
    target.mEmptyviewChat = null;
  }
}
