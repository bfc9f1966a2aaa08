/*
 * Shows a non-cancelable dialog over the given activity that reflects the state number set by the
 * pay flow and turns its two buttons into calls on the CommonPayPresenter passed to show. The
 * dialog and its views are made on the first show and reused; setState picks the text and which of
 * progress bar, query button and cancel button are visible. dismiss hides it and resets the state
 * to -1.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.presenter.CommonPayPresenter;

import fatalsignal.util.DeviceUtils;

/**
 * Payment result panel of the pay screen. States: 0 maybe paid (ask to query), 1 querying,
 * 2 failed, 3 query error (query again). It cannot be closed by back while it shows.
 */
public class PopupCheckPayResult implements View.OnClickListener {

    /**
     * Set true by show and false by dismiss, so callers can check visibility without the dialog.
     */
    public boolean mIsShowing;
    private Activity mActivity;
    private Dialog mDialog;
    private TextView mTvMsg;
    private ProgressBar mProgressBar;
    private Button mBtnQuery;
    private Button mBtnCancel;
    private CommonPayPresenter mCommonPayPresenter;
    /**
     * -1 means no state has been set since the last dismiss.
     */
    private int mState = -1;

    public PopupCheckPayResult(Activity activity) {
        mActivity = activity;
    }

    public void show(CommonPayPresenter commonPayPresenter) {
        // The presenter is replaced on each show, so the buttons act on the latest one.
        mCommonPayPresenter = commonPayPresenter;
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.abn_bobo_popup_check_pay_result);
            mDialog.setCancelable(false);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mTvMsg = (TextView) mDialog.findViewById(R.id.tv_check_pay_msg);
            mProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_check_pay);
            mBtnQuery = (Button) mDialog.findViewById(R.id.btn_check_pay_query);
            mBtnCancel = (Button) mDialog.findViewById(R.id.btn_check_pay_cancel);
            mBtnQuery.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);
        }
        mDialog.show();
        // The width is set after show, once the window is attached; on a 720 px wide screen it is
        // (int) (720 * 0.8f) = 576 px.
        mDialog.getWindow().setLayout((int) (DeviceUtils.getScreenWidth(mActivity) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        mIsShowing = true;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mIsShowing = false;
        mState = -1;
    }

    public void setState(int state, String msg) {
        setState(state, msg, true);
    }

    public void setState(int state, String msg, boolean canCancel) {
        mState = state;
        // Before the first show there are no views, so only the state number is kept.
        if (mDialog == null) {
            return;
        }
        // A default "maybe paid" text is used only for state 0 with no message; every other case
        // shows msg as given.
        mTvMsg.setText(state == 0 && msg == null ? mActivity.getString(R.string.uic_pay_maybe_success) : msg);
        mProgressBar.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // Query shows in states 0 and 3 and hides while querying (1) or after failure (2).
        mBtnQuery.setVisibility(state == 1 || state == 2 ? View.GONE : View.VISIBLE);
        // Cancel hides only while querying with canCancel false; in every other case it stays
        // visible.
        mBtnCancel.setVisibility(state != 1 || canCancel ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return mState;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnQuery) {
            // Asks the presenter to query the result again.
            mCommonPayPresenter.startQueryResult(0);
        } else if (v == mBtnCancel) {
            // The presenter's query is cancelled before the dialog closes and the state resets.
            mCommonPayPresenter.cancelQueryResult();
            dismiss();
        }
    }
}
