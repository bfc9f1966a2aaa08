/*
 * Shows a question with its answer options in a list and reports which option was tapped.
 * newInstance puts the option list, as a Serializable, and the question text into the arguments.
 * onCreateView reads them back, keeps the options in mAnswers, and gives only each option's
 * content text to a plain ArrayAdapter. The adapter rows follow the order of mAnswers, so a
 * clicked position indexes straight back into the option list. A tap on an option or on the cancel
 * text calls the callback, if one is set, and then dismisses the dialog.
 */
package com.jallavo.bobo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.QuestionEntity;

import java.util.ArrayList;

/**
 * Shows a received truth question with its options; the chosen option goes to the callback.
 */
public class SelectTruthDialog extends CallbackDialog<SelectTruthDialog.SelectItemCallback> implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set only in onCreateView from the arguments, and indexed by list position in onItemClick.
     */
    private ArrayList<QuestionEntity.OptionsEntity> mAnswers;

    public static SelectTruthDialog newInstance(ArrayList<QuestionEntity.OptionsEntity> answers, String question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("answers", answers);
        bundle.putString("question", question);
        SelectTruthDialog dialog = new SelectTruthDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateContent(inflater, container, R.layout.abn_bobo_dialog_select_truth);
        TextView tvQuestion = (TextView) contentView.findViewById(R.id.tv_dialog_truth_question);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_dialog_truth_answers);
        contentView.findViewById(R.id.tv_dialog_truth_cancel).setOnClickListener(this);
        // getSerializable returns a plain Serializable, which is why this method suppresses
        // unchecked warnings.
        mAnswers = (ArrayList<QuestionEntity.OptionsEntity>) getArguments().getSerializable("answers");
        tvQuestion.setText(getArguments().getString("question"));
        // contents[i] is the text of mAnswers[i]. For example, with options A and B the rows read
        // A, B, and tapping row 1 maps back to option B.
        ArrayList<String> contents = new ArrayList<>();
        for (QuestionEntity.OptionsEntity answer : mAnswers) {
            contents.add(answer.content);
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.abn_bobo_item_dialog_text, R.id.tv_item_dialog_text, contents));
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectItemCallback != null) {
            // Both the index and the option object are passed, so the caller needs no copy of its
            // own list.
            mSelectItemCallback.onSelectItem(position, mAnswers.get(position));
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (mSelectItemCallback != null) {
            mSelectItemCallback.onSelectNone();
        }
        dismiss();
    }

    public interface SelectItemCallback {
        void onSelectItem(int position, QuestionEntity.OptionsEntity answer);

        void onSelectNone();
    }
}
