/*
 * Lets the user type a code word, and when the match button is tapped, passes it to MatchActivity
 * inside an ActivityAndAdEntity. onCreate binds the toolbar views, runs setupView to find the
 * input and the button, configures the toolbar and then sets the title. Blank input stops at a
 * prompt toast and opens no screen.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.ActivityAndAdEntity;

import fatalsignal.util.StringUtils;

/**
 * 暗号页面
 */
public class SignalInputActivity extends ActivityBase {

    public final String TAG = getClass().getName();

    /**
     * 暗号输入
     */
    EditText et_signal_input;
    /**
     * 立即匹配
     */
    Button btn_match_now;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;


    /**
     * Starts the activity immediately from the given context and also returns that same Intent to
     * the caller.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, SignalInputActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_signal_input);

        ButterKnife.bind(this);

        // setupView finds the input and the button that ButterKnife does not bind and hooks the
        // button to this activity's onClick.
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        et_signal_input = (EditText) findViewById(R.id.et_signal_input);
        btn_match_now = (Button) findViewById(R.id.btn_match_now);
        btn_match_now.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == btn_match_now) {
            // Trimming makes input of only spaces count as empty; for example, "  " becomes "" and
            // shows the prompt.
            String signal = et_signal_input.getText().toString().trim();
            if (StringUtils.isEmpty(signal)) {
                showToast("请输入暗号");
                return;
            } else {
                ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
                // Only type and signal are set, so the rest of the entity keeps its defaults; it
                // travels as a Serializable extra under the key below.
                activityAndAdEntity.type = 4;
                activityAndAdEntity.signal = signal;
                Intent intent = new Intent(this, MatchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", activityAndAdEntity);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }

        // The base handler runs for every click, including after a match launch, but the early
        // return on empty input skips it.
        super.onClick(v);
    }

    private void bindData() {
        setTitle(R.string.abn_bobo_title_signal_input);
    }

}
