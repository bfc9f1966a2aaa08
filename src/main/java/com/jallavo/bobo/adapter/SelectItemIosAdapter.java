/*
 * Shows any list as text rows of an action-sheet layout, one row per element, filled from its
 * toString(); setting a new list redraws the rows.
 */
package com.jallavo.bobo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallavo.bobo.R;

import java.util.List;

/**
 * Rows of an iOS-style action sheet; each row shows toString() of its item.
 */
public class SelectItemIosAdapter extends BaseAdapter {
    /**
     * Null until a list is set, which getCount treats as no rows; getItem and getView only run for
     * positions getCount reported.
     */
    private List<?> mItemDataList;

    /**
     * A null list shows no rows.
     */
    public void setItemDataList(List<?> list) {
        mItemDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemDataList == null ? 0 : mItemDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, and the text is set on every call so none is stale.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_select_ios, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_select_ios)).setText(mItemDataList.get(position).toString());
        return view;
    }
}
