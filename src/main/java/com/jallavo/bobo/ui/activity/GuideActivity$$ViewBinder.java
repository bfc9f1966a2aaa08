/*
 * Binds the view with id pager_guide to GuideActivity's mPagerGuide field, throwing through the
 * finder if that required view is missing, and clears the field on unbind.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pager_guide, "field 'mPagerGuide'");
        target.mPagerGuide = (ViewPager) finder.castView(view, R.id.pager_guide, "field 'mPagerGuide'");
    }

    @Override
    public void unbind(T target) {
        target.mPagerGuide = null;
    }
}
