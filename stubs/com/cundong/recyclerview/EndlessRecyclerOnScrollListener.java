// Stand-in for cundong's HeaderAndFooterRecyclerView: calls onLoadNextPage when a scroll stops
// with the last item in view.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || manager == null || manager.getChildCount() == 0) {
            return;
        }
        // The last item is in view, even when it is an empty (zero-height) footer at the bottom edge.
        View last = manager.getChildAt(manager.getChildCount() - 1);
        if (manager.getPosition(last) >= manager.getItemCount() - 1
                && last.getTop() <= recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
            onLoadNextPage(recyclerView);
        }
    }

    /** Called when the end of the list is reached; override to load the next page. */
    public void onLoadNextPage(View view) {
    }
}
