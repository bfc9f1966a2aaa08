/*
 * Builds a bottom action sheet from a list of strings passed in through the fragment arguments.
 * newInstance stores the list under "itemDataList", onCreateView reads it back into a
 * SelectItemIosAdapter, and onStart pins the window to the bottom at full width. A tap on a row or
 * on the cancel button is reported through mSelectItemCallback, if one is set, and the dialog is
 * then dismissed.
 */
package com.jallavo.bobo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.SelectItemIosAdapter;

import java.util.ArrayList;

/**
 * iOS-style action sheet at the bottom of the screen: every item is a choice reported by its
 * position, and the cancel button below them reports onSelectNone.
 */
public class SelectItemIOSDialog extends CallbackDialog<SelectItemIOSDialog.SelectItemCallback> implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The list goes into the arguments Bundle rather than a field, so it is kept when the fragment
     * is recreated. onCreateView reads this key, so the dialog should be created only through this
     * method.
     */
    public static SelectItemIOSDialog newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList("itemDataList", items);
        SelectItemIOSDialog dialog = new SelectItemIOSDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateContent(inflater, container, R.layout.abn_bobo_dialog_select_item_ios);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_dialog_select_ios);
        SelectItemIosAdapter adapter = new SelectItemIosAdapter();
        adapter.setItemDataList(getArguments().getStringArrayList("itemDataList"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        contentView.findViewById(R.id.btn_dialog_select_ios_cancel).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and gravity are set after super.onStart(), when the dialog's window exists.
        // With WRAP_CONTENT height, the sheet is only as tall as its list and cancel button.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the row index, so tapping the third item reports 2. The dialog is
        // dismissed whether or not a callback is set.
        if (mSelectItemCallback != null) {
            mSelectItemCallback.onSelectItem(position);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is given this listener, so any click here means no item was
        // chosen.
        if (mSelectItemCallback != null) {
            mSelectItemCallback.onSelectNone();
        }
        dismiss();
    }

    public interface SelectItemCallback {
        void onSelectItem(int pos);

        void onSelectNone();
    }
}
