/*
 * Footer view for a list that shows one of four sub-layouts: a normal prompt, loading, end of
 * data, or network error. Each sub-layout sits in its own ViewStub, is inflated the first time its
 * state is requested and is then cached in a field. init inflates the shell layout and starts in
 * Normal with a preset text. Callers then drive the footer only through setState, which records
 * the state, hides the other views that already exist and shows the target view with either the
 * caller's text or, for the last three states, a string-resource default.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;

public class LoadingFooter extends RelativeLayout {
    /**
     * Last state passed to setState and returned by getState; init sets Normal again during
     * construction.
     */
    protected State mState = State.Normal;
    /**
     * Each sub-view stays null until its state is first requested, which is why every branch
     * null-checks the other views before hiding them.
     */
    private View mNormalView;
    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;
    private ProgressBar mLoadingProgress;

    private TextView mLoadingText;
    private TextView mErrorText;
    private TextView mEndText;
    private TextView mNormalText;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public enum State {
        Normal,
        TheEnd,
        Loading,
        NetWorkError
    }

    public void init(Context context) {
        inflate(context, R.layout.abn_bobo_common_list_footer, this);
        // Starts with no click listener, so a tap on the new footer does nothing until a caller
        // attaches one.
        setOnClickListener(null);
        setState(State.Normal, true, "查看更多");
    }

    public State getState() {
        return mState;
    }

    /**
     * Shorthand that always asks for the target view to be shown.
     */
    public void setState(State status, String str) {
        setState(status, true, str);
    }


    /**
     * showView sets the final visibility of the target view in Loading, TheEnd and NetWorkError;
     * the Normal branch does not read it. A null showStr selects the default text, so
     * setState(TheEnd, false, null) loads the no-more resource into the end text but leaves the
     * end view GONE.
     */
    public void setState(State status, boolean showView, String showStr) {
        mState = status;
        switch (status) {
            case Normal:
                // Every state except NetWorkError clears the footer's click listener, so only the
                // error state keeps a listener a caller attached, for example one that retries.
                setOnClickListener(null);

                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mNormalView == null) {
                    // A ViewStub is removed from the hierarchy once inflated, so this lookup works
                    // only once; the cached field stops a second lookup, which would return null.
                    ViewStub viewStub = (ViewStub) findViewById(R.id.normal_viewstub);
                    mNormalView = viewStub.inflate();
                    // Lookups are scoped to the inflated view because each stub's content reuses
                    // the ids loading_progress and loading_text; the normal prompt hides its
                    // spinner.
                    ProgressBar mNormalProgress = (ProgressBar) mNormalView.findViewById(R.id.loading_progress);
                    mNormalProgress.setVisibility(View.GONE);
                    mNormalText = (TextView) mNormalView.findViewById(R.id.loading_text);

                } else {
                    // On later calls a null text hides the normal view entirely instead of showing
                    // an empty prompt.
                    if (showStr != null) {
                        mNormalView.setVisibility(View.VISIBLE);
                        mNormalText.setText(showStr);
                    } else {
                        mNormalView.setVisibility(View.GONE);
                    }

                }

                if (mTheEndView != null) {
                    mTheEndView.setVisibility(View.GONE);
                }
                if (mNetworkErrorView != null) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                break;
            case Loading:
                setOnClickListener(null);

                if (mNormalView != null) {
                    mNormalView.setVisibility(View.GONE);
                }

                if (mTheEndView != null) {
                    mTheEndView.setVisibility(View.GONE);
                }

                if (mNetworkErrorView != null) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }

                if (mLoadingView == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.loading_viewstub);
                    mLoadingView = stub.inflate();
                    mLoadingProgress = (ProgressBar) mLoadingView.findViewById(R.id.loading_progress);
                    mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                // showView decides the final visibility here, after the branch above.
                mLoadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
                // The spinner is made visible again on each entry into Loading.
                mLoadingProgress.setVisibility(View.VISIBLE);
                if (showStr != null) {
                    mLoadingText.setText(showStr);
                } else {
                    mLoadingText.setText(R.string.abn_tiki_loading);
                }

                break;
            case TheEnd:
                setOnClickListener(null);

                if (mNormalView != null) {
                    mNormalView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }

                if (mNetworkErrorView != null) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }

                // The end view is inflated once and then reused; its text is set on every call,
                // whether or not it is shown.
                if (mTheEndView == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.end_viewstub);
                    mTheEndView = stub.inflate();
                    mEndText = (TextView) mTheEndView.findViewById(R.id.loading_text);
                } else {
                    mTheEndView.setVisibility(View.VISIBLE);
                }
                if (showStr != null) {
                    mEndText.setText(showStr);
                } else {
                    mEndText.setText(R.string.abn_tiki_nomore);
                }

                mTheEndView.setVisibility(showView ? View.VISIBLE : View.GONE);

                break;
            case NetWorkError:
                if (mNormalView != null) {
                    mNormalView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }

                if (mTheEndView != null) {
                    mTheEndView.setVisibility(View.GONE);
                }

                // The error view follows the same inflate-once pattern, with the load-error
                // resource as its default text.
                if (mNetworkErrorView == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.network_error_viewstub);
                    mNetworkErrorView = stub.inflate();
                    mErrorText = (TextView) mNetworkErrorView.findViewById(R.id.loading_text);

                } else {
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                }
                if (showStr != null) {
                    mErrorText.setText(showStr);
                } else {
                    mErrorText.setText(R.string.abn_tiki_loaderror);
                }
                mNetworkErrorView.setVisibility(showView ? View.VISIBLE : View.GONE);

                break;
            default:
                break;
        }
    }


}
