/*
 * Copies four views from a RecentMeetActivity layout into that activity's fields, and clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type; the quoted field name is passed along for the finder's error message. unbind sets the same
 * four fields to null, so the activity stops holding the views. bind has to run before any of the
 * fields are read.
 */
package com.jallavo.bobo.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class RecentMeetActivity$$ViewBinder<T extends RecentMeetActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView, as ButterKnife defines it, fails when the id is absent, so each of
        // these views must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = (View) finder.findRequiredView(source, R.id.recentmeet_tab, "field 'recentmeetTab'");
        target.recentmeetTab = (TabLayout) finder.castView(view, R.id.recentmeet_tab, "field 'recentmeetTab'");

        view = (View) finder.findRequiredView(source, R.id.recentmeet_viewpager, "field 'recentmeetViewpager'");
        target.recentmeetViewpager = (ViewPager) finder.castView(view, R.id.recentmeet_viewpager,
                "field 'recentmeetViewpager'");

    }

    @Override
    public void unbind(T target) {
        target.mTvToolbarTitle = null;
        target.mToolbar = null;
        target.recentmeetTab = null;
        target.recentmeetViewpager = null;

    }
}
