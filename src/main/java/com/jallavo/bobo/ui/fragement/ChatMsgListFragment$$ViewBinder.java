/*
 * Copies the three views of the chat-list layout into the fragment's fields and clears them again.
 * bind looks up each id in the given source, requiring the view to be present, and casts it to the
 * field's type. unbind sets the same three fields back to null so the fragment no longer holds
 * views after its view is torn down.
 */
package com.jallavo.bobo.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ChatMsgListFragment$$ViewBinder<T extends com.jallavo.bobo.ui.fragement.ChatMsgListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_msg_chat_list, "field 'mRecyclerMsgChatList'");
    target.mRecyclerMsgChatList = finder.castView(view, R.id.recycler_msg_chat_list, "field 'mRecyclerMsgChatList'");
    view = finder.findRequiredView(source, R.id.chatinput_chat_bottom, "field 'mChatinputChatBottom'");
    target.mChatinputChatBottom = finder.castView(view, R.id.chatinput_chat_bottom, "field 'mChatinputChatBottom'");
    view = finder.findRequiredView(source, R.id.iv_video_chat_tips, "field 'ivVideoChatTips'");
    target.ivVideoChatTips = finder.castView(view, R.id.iv_video_chat_tips, "field 'ivVideoChatTips'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerMsgChatList = null;
    target.mChatinputChatBottom = null;
    target.ivVideoChatTips = null;
  }
}
