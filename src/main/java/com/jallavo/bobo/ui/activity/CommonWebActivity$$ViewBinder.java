/*
 * Binds the five annotated view fields of a CommonWebActivity to their views by id and clears them
 * again. bind looks up each view in the source and casts it into the matching field; unbind sets
 * the same five fields back to null.
 */
package com.jallavo.bobo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type bound lets bind and unbind write the package-visible view fields of CommonWebActivity
 * or any subclass directly.
 */
public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids fails here with the quoted
        // field description rather than leaving a null field. castView then converts the plain
        // View to the field's declared type.
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.webview_common_activity, "field 'mWebviewCommonActivity'");
        target.mWebviewCommonActivity = finder.castView(view, R.id.webview_common_activity, "field 'mWebviewCommonActivity'");
        view = finder.findRequiredView(source, R.id.emptyview_commonweb, "field 'mEmptyviewCommonweb'");
        target.mEmptyviewCommonweb = finder.castView(view, R.id.emptyview_commonweb, "field 'mEmptyviewCommonweb'");
        view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
        target.mRotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mRotateHeaderListViewFrame'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field that bind set stops the target from holding views after unbinding.
        target.mTvToolbarTitle = null;
        target.mToolbar = null;
        target.mWebviewCommonActivity = null;
        target.mEmptyviewCommonweb = null;
        target.mRotateHeaderListViewFrame = null;
    }
}
