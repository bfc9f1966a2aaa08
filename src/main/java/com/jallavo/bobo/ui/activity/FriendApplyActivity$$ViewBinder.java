/*
 * Binds five annotated view fields of a FriendApplyActivity to views found by id in the given
 * source, and clears them again on unbind. Each field takes two steps: findRequiredView looks up
 * the id, then castView converts the view to the field's type. The quoted field description goes
 * along for the Finder's error message when a view is missing or has the wrong type.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FriendApplyActivity$$ViewBinder<T extends FriendApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup, and each lookup comes just before its cast,
        // so a missing required id stops binding at that field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.emptyview_friend_apply, "field 'emptyviewFriendApply'");
        target.emptyviewFriendApply = finder.castView(view, R.id.emptyview_friend_apply, "field 'emptyviewFriendApply'");
        view = finder.findRequiredView(source, R.id.recycler_friend_apply, "field 'recyclerFriendApply'");
        target.recyclerFriendApply = finder.castView(view, R.id.recycler_friend_apply, "field 'recyclerFriendApply'");
        view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
        target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    }

    @Override
    public void unbind(T target) {
        target.mTvToolbarTitle = null;
        target.mToolbar = null;
        target.emptyviewFriendApply = null;
        target.recyclerFriendApply = null;
        target.rotateHeaderListViewFrame = null;
    }
}
