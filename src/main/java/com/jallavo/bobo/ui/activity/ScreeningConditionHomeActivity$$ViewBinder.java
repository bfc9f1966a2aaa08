/*
 * Copies three views from a ScreeningConditionHomeActivity layout (the toolbar title, the toolbar
 * and the list) into the activity's fields, casting each one to its field type. unbind sets the
 * same three fields to null, so the activity drops them. bind must run before the fields are used.
 * Each id is required, so a layout lacking one fails at bind time.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ScreeningConditionHomeActivity$$ViewBinder<T extends ScreeningConditionHomeActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = (View) finder.findRequiredView(source, R.id.recycler_screening_condition_home,
                "field 'recyclerScreeningConditionHome'");
        target.recyclerScreeningConditionHome = (RecyclerView) finder.castView(view,
                R.id.recycler_screening_condition_home, "field 'recyclerScreeningConditionHome'");

    }

    @Override
    public void unbind(T target) {
        target.mTvToolbarTitle = null;
        target.mToolbar = null;
        target.recyclerScreeningConditionHome = null;

    }
}
