/*
 * Shows the question list from the presenter as a multiple-choice list and, on send, returns the
 * ticked questions to the caller. The list view rows and mQuestions are built from the same list
 * in the same order, so a checked row position is also the index of its question.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.presenter.SelectQuestionPresenter;
import com.jallavo.boboapi.pojo.QuestionEntity;
import com.jallavo.boboapi.pojo.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick truth questions from the config and returns them as
 * INTENT_RESULT_KEY_SELECTED_QUESTIONS.
 */
public class SelectQuestionActivity extends ActivityBase implements SelectQuestionPresenter.ISelectQuestion {

    private ListView mLvQuestions;
    private Button mBtnSend;
    /**
     * Starts empty so a send click before loading finds nothing ticked and shows the hint.
     */
    private List<QuestionEntity> mQuestions = new ArrayList<>();
    private SelectQuestionPresenter mSelectQuestionPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_select_question);
        // Views are set up before the presenter starts loading, so the list view exists whenever
        // the result arrives.
        setupView(savedInstanceState);
        mSelectQuestionPresenter = new SelectQuestionPresenter(this);
        mSelectQuestionPresenter.loadQuestion();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_toolbar_title), true);
        setTitle(getString(R.string.uic_select_question_title));
        mLvQuestions = (ListView) findViewById(R.id.lv_select_question);
        mLvQuestions.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mBtnSend = (Button) findViewById(R.id.btn_select_question_send);
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void onQuestionLoaded(List<QuestionEntity> questionEntities) {
        // A null result is treated as no questions, which keeps the loop in onClick safe.
        mQuestions = questionEntities != null ? questionEntities : new ArrayList<QuestionEntity>();
        List<String> contents = new ArrayList<>();
        for (QuestionEntity question : mQuestions) {
            contents.add(question.content);
        }
        // Replacing the adapter drops earlier ticks; row i shows the content of question i.
        mLvQuestions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, contents));
    }

    @Override
    public void onQuestionLoadFailed(ResponseResult th) {
        // On failure the list keeps whatever it showed before.
        showErrToast(th);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSend) {
            ArrayList<QuestionEntity> selected = new ArrayList<>();
            // Holds true for each ticked position; positions never ticked read as false.
            SparseBooleanArray checked = mLvQuestions.getCheckedItemPositions();
            // Walks the question indexes so the result keeps the list order: ticks on rows 2 and 0
            // give questions 0 then 2.
            for (int i = 0; i < mQuestions.size(); i++) {
                if (checked.get(i)) {
                    selected.add(mQuestions.get(i));
                }
            }
            // With nothing ticked the screen stays open and no result is set.
            if (selected.isEmpty()) {
                showToast(getString(R.string.uic_select_question_none));
                return;
            }
            Intent data = new Intent();
            // The list is put in as a Serializable ArrayList, so the caller reads it back under
            // the same key.
            data.putExtra("INTENT_RESULT_KEY_SELECTED_QUESTIONS", selected);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Any other click goes to the base activity.
        super.onClick(v);
    }
}
