package com.jallavo.bobo.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.bobo.R;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.bobo.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens shown before login (splash, guide, login, registration). It has the
 * toolbar, status bar and toast helpers of ActivityBase, without its logged-in behaviour.
 */
public abstract class ActivityUnRegisterBase extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DialogUtil.hideDialog(this);
        super.onDestroy();
    }

    /**
     * EventBus refuses a subscriber without a @Subscribe method, so the base has one; screens that
     * wait for a BaseEvent override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent event) {
    }

    @Override
    public void onClick(View view) {
    }

    private TextView mTitleView;

    /**
     * The built-in action bar title is cleared, and the title is shown in titleView instead.
     */
    protected void setupToolbar(Toolbar toolbar, TextView titleView, boolean asBack) {
        mTitleView = titleView;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(asBack);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abn_bobo_ic_back);
        getSupportActionBar().setTitle(null);
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    /**
     * Same as ActivityBase: dark status bar icons on M and above, translucent status bar on
     * KitKat and above.
     */
    protected void requireTransStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Toast mCommonToast;

    protected void showToast(String msg) {
        // One Toast is reused, so rapid calls replace the text instead of queueing several toasts.
        if (mCommonToast == null) {
            mCommonToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mCommonToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mCommonToast.setText(msg);
        }
        mCommonToast.show();
    }

    protected abstract void setupView(@Nullable Bundle savedInstanceState);
}
