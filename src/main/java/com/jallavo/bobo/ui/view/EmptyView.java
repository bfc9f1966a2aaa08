/*
 * Overlay that a caller drives through four calls: startLoading, loadingComplete, loadingFailed
 * and emptyData. Each of them goes through setState, which sets the overlay, the spinner, the
 * message and the content visibility in one place. attatchWithView should be called first to link
 * the content view and the callback; until then the overlay still shows its states but leaves the
 * content alone and ignores taps. It starts hidden, in the COMPLETE state.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * Covers a content view while it loads, has no data or failed to load. A tap in the empty or
 * failed state asks the CallBack to retry. While not loaded, the content is hidden when the
 * CallBack says so.
 */
public class EmptyView extends FrameLayout implements View.OnClickListener {

    public enum LoadingState {
        LOADING, COMPLETE, EMPTY, FAILED
    }

    public interface CallBack {
        void onRetryClick(LoadingState state);

        boolean needHideContentView();
    }

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private View mContentView;
    private CallBack mCallBack;
    /**
     * COMPLETE matches the GONE visibility set in the constructor.
     */
    private LoadingState mState = LoadingState.COMPLETE;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.abn_bobo_view_empty, this);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_empty_loading);
        mTextView = (TextView) findViewById(R.id.tv_empty_msg);
        // The whole overlay takes taps, not just the message text.
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void attatchWithView(View contentView, CallBack callBack) {
        mContentView = contentView;
        mCallBack = callBack;
    }

    public void startLoading() {
        setState(LoadingState.LOADING, null);
    }

    public void loadingComplete() {
        setState(LoadingState.COMPLETE, null);
    }

    public void loadingFailed(String msg) {
        // A null message falls back to the generic failure string.
        setState(LoadingState.FAILED, msg != null ? msg : getContext().getString(R.string.uib_empty_failed));
    }

    public void emptyData() {
        setState(LoadingState.EMPTY, getContext().getString(R.string.uib_empty_nodata));
    }

    private void setState(LoadingState state, String msg) {
        mState = state;
        setVisibility(state == LoadingState.COMPLETE ? GONE : VISIBLE);
        mProgressBar.setVisibility(state == LoadingState.LOADING ? VISIBLE : GONE);
        // LOADING and COMPLETE pass a null message, so only FAILED and EMPTY show text.
        mTextView.setVisibility(msg != null ? VISIBLE : GONE);
        mTextView.setText(msg);
        if (mContentView != null) {
            // Content is made INVISIBLE rather than GONE, so it keeps its space. If there is no
            // callback, or the callback returns false, the content stays visible under the
            // overlay. Every state change sets it back to VISIBLE unless hiding applies.
            boolean hide = state != LoadingState.COMPLETE && mCallBack != null && mCallBack.needHideContentView();
            mContentView.setVisibility(hide ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps while LOADING or COMPLETE are ignored, so a retry cannot start during a load.
        if (mCallBack != null && (mState == LoadingState.EMPTY || mState == LoadingState.FAILED))
            mCallBack.onRetryClick(mState);
    }
}
