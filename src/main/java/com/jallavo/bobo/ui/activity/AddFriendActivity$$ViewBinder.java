/*
 * Binds the three view fields of AddFriendActivity. bind looks up each required view by id through
 * the ButterKnife Finder and casts it to the field's type, passing the field name as the
 * description string. unbind sets the same three fields back to null, so the target no longer
 * holds the views.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.RoundAngleImageView;

public class AddFriendActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sv_add_friend, "field 'svAddFriend'");
    target.svAddFriend = (SearchView) finder.castView(view, R.id.sv_add_friend, "field 'svAddFriend'");
    view = (View) finder.findRequiredView(source, R.id.riv_add_friend_aveter, "field 'ivAddFriendAveter'");
    target.ivAddFriendAveter = (RoundAngleImageView) finder.castView(view, R.id.riv_add_friend_aveter, "field 'ivAddFriendAveter'");
    view = (View) finder.findRequiredView(source, R.id.tv_add_friend_nickname, "field 'tvAddFriendNickname'");
    target.tvAddFriendNickname = (TextView) finder.castView(view, R.id.tv_add_friend_nickname, "field 'tvAddFriendNickname'");
  }

  @Override
  public void unbind(T target) {
    target.svAddFriend = null;
    target.ivAddFriendAveter = null;
    target.tvAddFriendNickname = null;
  }
}
