package com.jallavo.bobo.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.jallavo.bobo.ui.view.LoadingFooter;

/**
 * Shows a LoadingFooter as the footer (or header) of a list whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter, and reads its state back. hide = true keeps the view hidden
 * while its state still changes.
 */
public class RecyclerViewStateUtils {

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        return stateOf(((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView());
    }

    public static LoadingFooter.State getHeaderViewState(RecyclerView recyclerView) {
        return stateOf(((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getHeaderView());
    }

    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, boolean hide, LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, hide, state, errorListener, null);
    }

    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, boolean hide, LoadingFooter.State state, View.OnClickListener errorListener, String message) {
        setViewState(instance, recyclerView, false, hide, state, errorListener, message);
    }

    public static void setHeaderViewState(Activity instance, RecyclerView recyclerView, boolean hide, LoadingFooter.State state, View.OnClickListener errorListener, String message) {
        setViewState(instance, recyclerView, true, hide, state, errorListener, message);
    }

    private static LoadingFooter.State stateOf(View view) {
        return view instanceof LoadingFooter ? ((LoadingFooter) view).getState() : LoadingFooter.State.Normal;
    }

    private static void setViewState(Activity instance, RecyclerView recyclerView, boolean header, boolean hide,
                                     LoadingFooter.State state, View.OnClickListener errorListener, String message) {
        if (instance == null || instance.isFinishing())
            return;
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        LoadingFooter view = (LoadingFooter) (header ? adapter.getHeaderView() : adapter.getFooterView());
        if (view == null) {
            view = new LoadingFooter(instance);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (header)
                adapter.addHeaderView(view);
            else
                adapter.addFooterView(view);
        }
        view.setState(state, !hide, message);
        if (state == LoadingFooter.State.NetWorkError)
            view.setOnClickListener(errorListener);
    }
}
