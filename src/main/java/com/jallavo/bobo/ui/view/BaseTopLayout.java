/*
 * Inflates a top bar into itself and takes the title from the android:text attribute of its XML
 * tag. One click handler serves both buttons and tells them apart by identity. The back button
 * calls the host activity's onBackPressed, and the right button calls an optional
 * OnRightClickLitener.
 */
package com.jallavo.bobo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * Top bar with a back button that finishes the activity, the title given as android:text, and a
 * right button reported to OnRightClickLitener.
 */
public class BaseTopLayout extends RelativeLayout implements View.OnClickListener {

    private OnRightClickLitener mOnRightClickLitener;
    private View mBack;
    private View mRight;

    public BaseTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abn_bobo_view_base_top, this, true);
        // Only android.R.attr.text is requested, so index 0 is the title; if the attribute is
        // missing, the title is left empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_base_top_title)).setText(a.getText(0));
        // The TypedArray is not used after this point, so it is returned for reuse here.
        a.recycle();
        mBack = findViewById(R.id.ib_base_top_back);
        mRight = findViewById(R.id.tv_base_top_right);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    public void setOnRightClickLitener(OnRightClickLitener onRightClickLitener) {
        mOnRightClickLitener = onRightClickLitener;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the view's context to be an Activity. Calling onBackPressed instead of
        // finish lets the activity's own back handling run.
        if (v == mBack) {
            ((Activity) getContext()).onBackPressed();
        } else if (mOnRightClickLitener != null) {
            // Any click that is not on the back button comes here, and only the right button has
            // this listener besides it.
            mOnRightClickLitener.onRightClick();
        }
    }

    public interface OnRightClickLitener {
        void onRightClick();
    }
}
