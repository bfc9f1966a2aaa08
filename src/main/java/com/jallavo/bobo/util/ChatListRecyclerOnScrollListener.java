package com.jallavo.bobo.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when the chat list comes to rest at its top, so older messages can be
 * loaded above.
 */
public class ChatListRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // At the top when the list's first row (the header, which may be empty) is laid out in full.
        View first = recyclerView.getChildAt(0);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && first != null && recyclerView.getChildAdapterPosition(first) == 0
                && first.getTop() >= recyclerView.getPaddingTop()) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
