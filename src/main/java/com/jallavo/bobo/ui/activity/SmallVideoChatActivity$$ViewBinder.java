/*
 * Connects SmallVideoChatActivity's twelve annotated view fields to views in a layout source and
 * disconnects them again. bind looks up each view by its resource id through the finder, then
 * casts it to the field's type. The quoted field names are passed with every lookup as
 * descriptions. unbind sets the same twelve fields back to null, so the activity no longer holds
 * those views.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * The type parameter lets one binder fill the fields of SmallVideoChatActivity or of any subclass
 * of it.
 */
public class SmallVideoChatActivity$$ViewBinder<T extends SmallVideoChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused and holds each looked-up view only until castView converts it.
   * findRequiredView fails instead of returning null when an id is absent from the source. Each
   * lookup uses its own id, so the order of the pairs does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_chat_with, "field 'tvChatWith'");
    target.tvChatWith = finder.castView(view, R.id.tv_chat_with, "field 'tvChatWith'");
    view = finder.findRequiredView(source, R.id.ll_chat_with, "field 'llChatWith'");
    target.llChatWith = finder.castView(view, R.id.ll_chat_with, "field 'llChatWith'");
    view = finder.findRequiredView(source, R.id.tv_send_visit_time, "field 'tvSendVisitTime'");
    target.tvSendVisitTime = finder.castView(view, R.id.tv_send_visit_time, "field 'tvSendVisitTime'");
    view = finder.findRequiredView(source, R.id.btn_cancle_send_videochat, "field 'btnCancleSendVideochat'");
    target.btnCancleSendVideochat = finder.castView(view, R.id.btn_cancle_send_videochat, "field 'btnCancleSendVideochat'");
    view = finder.findRequiredView(source, R.id.ll_send_videochat_visit_container, "field 'llSendVideochatVisitContainer'");
    target.llSendVideochatVisitContainer = finder.castView(view, R.id.ll_send_videochat_visit_container, "field 'llSendVideochatVisitContainer'");
    view = finder.findRequiredView(source, R.id.rl_no_connect_container, "field 'rlNoConnectContainer'");
    target.rlNoConnectContainer = finder.castView(view, R.id.rl_no_connect_container, "field 'rlNoConnectContainer'");
    view = finder.findRequiredView(source, R.id.iv_small_videochat_bg, "field 'ivSmallVideochatBg'");
    target.ivSmallVideochatBg = finder.castView(view, R.id.iv_small_videochat_bg, "field 'ivSmallVideochatBg'");
    view = finder.findRequiredView(source, R.id.btn_video_chat_openvip, "field 'btnVideoChatOpenvip'");
    target.btnVideoChatOpenvip = finder.castView(view, R.id.btn_video_chat_openvip, "field 'btnVideoChatOpenvip'");
    view = finder.findRequiredView(source, R.id.ll_novip_container, "field 'llNovipContainer'");
    target.llNovipContainer = finder.castView(view, R.id.ll_novip_container, "field 'llNovipContainer'");
    view = finder.findRequiredView(source, R.id.tv_chat_with_tips1, "field 'tvChatWithTips1'");
    target.tvChatWithTips1 = finder.castView(view, R.id.tv_chat_with_tips1, "field 'tvChatWithTips1'");
    view = finder.findRequiredView(source, R.id.tv_chat_with_tip2, "field 'tvChatWithTip2'");
    target.tvChatWithTip2 = finder.castView(view, R.id.tv_chat_with_tip2, "field 'tvChatWithTip2'");
    view = finder.findRequiredView(source, R.id.rl_videochat_local, "field 'rlVideochatLocal'");
    target.rlVideochatLocal = finder.castView(view, R.id.rl_videochat_local, "field 'rlVideochatLocal'");
  }

  /**
   * Clears exactly the fields that bind sets. The views the activity finds itself with
   * findViewById, such as the toolbar and the video containers, are not touched here.
   */
  @Override public void unbind(T target) {
    target.tvChatWith = null;
    target.llChatWith = null;
    target.tvSendVisitTime = null;
    target.btnCancleSendVideochat = null;
    target.llSendVideochatVisitContainer = null;
    target.rlNoConnectContainer = null;
    target.ivSmallVideochatBg = null;
    target.btnVideoChatOpenvip = null;
    target.llNovipContainer = null;
    target.tvChatWithTips1 = null;
    target.tvChatWithTip2 = null;
    target.rlVideochatLocal = null;
  }
}
