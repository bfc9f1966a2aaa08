/*
 * Binds and releases the gift menu's RecyclerView field for ButterKnife: bind finds the required
 * view by id and casts it into the target field.
 */
package com.jallavo.bobo.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class EaseChatGiftMenu$$ViewBinder<T extends com.jallavo.bobo.ui.view.EaseChatGiftMenu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_chat_gift_menu, "field 'mRecycleviwGiftMenu'");
    target.mRecycleviwGiftMenu = finder.castView(view, R.id.recycleview_chat_gift_menu, "field 'mRecycleviwGiftMenu'");
  }

  @Override
  public void unbind(T target) {
    // Clears the bound field so the target no longer holds the view after unbinding.
    target.mRecycleviwGiftMenu = null;
  }
}
