/*
 * Copies views from an inflated layout into the matching fields of a MsgFragement, and clears them
 * again later. bind looks up each view by its resource id through the finder and casts it to the
 * field's type. unbind sets each of those same fields back to null, so the two methods must cover
 * the same set of fields.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import com.jallavo.bobo.R;

public class MsgFragement$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.MsgFragement> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails if the id is absent from source, and
   * castView converts the found view to the field's declared type. The quoted field name is the
   * text reported when either step fails. Each assignment uses only its own id, so their order
   * does not matter.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyview_msg_pmlist, "field 'mEmptyviewMsgPmlist'");
    target.mEmptyviewMsgPmlist = finder.castView(view, R.id.emptyview_msg_pmlist, "field 'mEmptyviewMsgPmlist'");
    view = finder.findRequiredView(source, R.id.recycler_msg_pmlist, "field 'mRecyclerMsgPmlist'");
    target.mRecyclerMsgPmlist = finder.castView(view, R.id.recycler_msg_pmlist, "field 'mRecyclerMsgPmlist'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    target.mRotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    view = finder.findRequiredView(source, R.id.btnLeft, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btnLeft, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_last_person, "field 'ivLastPerson'");
    target.ivLastPerson = finder.castView(view, R.id.iv_last_person, "field 'ivLastPerson'");
    view = finder.findRequiredView(source, R.id.rl_msg_last_meet, "field 'rlMsgLastMeet'");
    target.rlMsgLastMeet = finder.castView(view, R.id.rl_msg_last_meet, "field 'rlMsgLastMeet'");
    view = finder.findRequiredView(source, R.id.iv_friend_apply, "field 'ivFriendApply'");
    target.ivFriendApply = finder.castView(view, R.id.iv_friend_apply, "field 'ivFriendApply'");
    view = finder.findRequiredView(source, R.id.rl_msg_friend_apply, "field 'rlMsgFriendApply'");
    target.rlMsgFriendApply = finder.castView(view, R.id.rl_msg_friend_apply, "field 'rlMsgFriendApply'");
    view = finder.findRequiredView(source, R.id.tv_open_private, "field 'tvOpenPrivate'");
    target.tvOpenPrivate = finder.castView(view, R.id.tv_open_private, "field 'tvOpenPrivate'");
    view = finder.findRequiredView(source, R.id.iv_close_private_tips, "field 'ivClosePrivateTips'");
    target.ivClosePrivateTips = finder.castView(view, R.id.iv_close_private_tips, "field 'ivClosePrivateTips'");
    view = finder.findRequiredView(source, R.id.ll_private_tips_container, "field 'llPrivateTipsContainer'");
    target.llPrivateTipsContainer = finder.castView(view, R.id.ll_private_tips_container, "field 'llPrivateTipsContainer'");
    view = finder.findRequiredView(source, R.id.fbv_badge_invisit, "field 'fbvBadgeInvisit'");
    // There is no cast here because the target field is declared as a plain View.
    target.fbvBadgeInvisit = view;
  }

  /**
   * Clears all fifteen fields that bind set, so the fragment holds no views once its layout is
   * gone. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mEmptyviewMsgPmlist = null;
    target.mRecyclerMsgPmlist = null;
    target.mRotateHeaderListViewFrame = null;
    target.btnLeft = null;
    target.tvToolbarTitle = null;
    target.btnRight = null;
    target.toolbar = null;
    target.ivLastPerson = null;
    target.rlMsgLastMeet = null;
    target.ivFriendApply = null;
    target.rlMsgFriendApply = null;
    target.tvOpenPrivate = null;
    target.ivClosePrivateTips = null;
    target.llPrivateTipsContainer = null;
    target.fbvBadgeInvisit = null;
  }
}
