/*
 * Shows a titled list of choices in a dialog and reports the picked row, or a cleared choice, to a
 * callback the caller supplies. newInstance stores the title, the clear flag and the items in the
 * arguments Bundle. onCreate builds the adapter with an inner callback, and onCreateView binds the
 * layout, sets up the list and buttons, and reads the arguments back. The inner callback forwards
 * to the caller's callback when one exists and then dismisses, so a row tap both reports and
 * closes the dialog.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.SelectItemAdapter;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectItemDialog extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.tv_dialog_select_item_title)
    TextView mTvDialogSelectItemTitle;
    @Bind(R.id.recycler_dialog_select_item_list)
    RecyclerView mRecyclerDialogSelectItemList;
    @Bind(R.id.btn_dialog_select_item_left)
    Button mBtnDialogSelectItemLeft;
    @Bind(R.id.btn_dialog_select_item_right)
    Button mBtnDialogSelectItemRight;


    //ui
    private View mContentView;

    private SelectItemAdapter mSelectItemAdapter;

    /**
     * The caller's listener, set only through show. It may be null, and every use checks for that.
     */
    private SelectItemCallback mSelectItemCallback;
    /**
     * Handed to the adapter, so row events pass through here and end in dismiss.
     */
    private SelectItemCallback mInnerCallback;

    //data
    private String mTitle;
    private boolean mCanSelectNone;
    private List<?> mItemDataList;

    /**
     * items is an ArrayList so it can go into the Bundle with putSerializable. The three keys must
     * match the ones bindData reads back.
     */
    public static SelectItemDialog newInstance(String title, boolean canSelectNone, ArrayList<?> items) {


        Bundle args = new Bundle();

        args.putString("title", title);
        args.putBoolean("canSelectNone", canSelectNone);
        args.putSerializable("itemDataList", items);

        SelectItemDialog fragment = new SelectItemDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the callback before the platform show runs, so it is in place before the dialog's
     * view is built.
     */
    public void show(SelectItemCallback callback, FragmentManager manager, String tag) {
        this.mSelectItemCallback = callback;
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mInnerCallback = new SelectItemCallback() {
            @Override
            public void onSelectItem(int position) {
                if (mSelectItemCallback != null) {
                    mSelectItemCallback.onSelectItem(position);
                }
                dismiss();
            }

            @Override
            public void onSelectNone() {
                if (mSelectItemCallback != null) {
                    mSelectItemCallback.onSelectNone();
                }
                dismiss();
            }
        };

        // Built in onCreate, before setupView attaches it to the list, so it is never null there.
        this.mSelectItemAdapter = new SelectItemAdapter();
        this.mSelectItemAdapter.setSelectItemCallback(this.mInnerCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_dialog_select_item, container, false);

        ButterKnife.bind(this, mContentView);

        setupView();

        return mContentView;
    }

    private void setupView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerDialogSelectItemList.setLayoutManager(linearLayoutManager);
        mRecyclerDialogSelectItemList.setAdapter(mSelectItemAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerDialogSelectItemList.addItemDecoration(dividerItemDecoration);

        mBtnDialogSelectItemLeft.setOnClickListener(this);
        mBtnDialogSelectItemRight.setOnClickListener(this);

        bindData();
    }

    /**
     * Applies the arguments from newInstance. An empty title hides the title view. The left button
     * is shown, with the clear label, only when canSelectNone is true. The right button always
     * gets the cancel label.
     */
    private void bindData() {
        this.mTitle = getArguments().getString("title");
        this.mCanSelectNone = getArguments().getBoolean("canSelectNone");
        this.mItemDataList = (List<?>) getArguments().getSerializable("itemDataList");


        this.mSelectItemAdapter.setItemDataList(mItemDataList);

        if (StringUtils.isEmpty(mTitle)) {
            this.mTvDialogSelectItemTitle.setVisibility(View.GONE);
        } else {
            this.mTvDialogSelectItemTitle.setText(mTitle);
            this.mTvDialogSelectItemTitle.setVisibility(View.VISIBLE);
        }

        if (this.mCanSelectNone) {
            this.mBtnDialogSelectItemLeft.setText(R.string.abn_yueai_clear);
            this.mBtnDialogSelectItemLeft.setVisibility(View.VISIBLE);
        } else {
            this.mBtnDialogSelectItemLeft.setVisibility(View.GONE);
        }

        this.mBtnDialogSelectItemRight.setText(R.string.abn_bobo_cancel);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is 85% of the screen width, truncated to an int, and the height wraps
        // the content. For a screen 1080 pixels wide that gives 918 pixels.
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenWidth(getActivity()) * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound widgets so the fragment does not keep the destroyed view tree.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The left button reports a cleared choice straight to the caller's callback, not through
        // the inner callback. Every click, the right button included, then dismisses.
        if (v == mBtnDialogSelectItemLeft) {
            if (this.mSelectItemCallback != null) {
                this.mSelectItemCallback.onSelectNone();
            }
        }

        dismiss();


    }

    /**
     * Shared by the adapter, this dialog and its caller. onSelectItem receives the row position;
     * onSelectNone signals a cleared choice.
     */
    public interface SelectItemCallback {
        void onSelectItem(int position);

        void onSelectNone();
    }
}
