/*
 * Backs a grid with the caller's list of entries, each drawn as one icon and one text label from a
 * shared grid-cell layout. The list is held by reference, not copied, and ShareAdapter reuses this
 * class unchanged with its own entry type.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.AddFriendItemEntity;

import java.util.List;

/**
 * Invite grid on the add-friend screen: one icon and label per entry.
 */
public class AddFriendAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets a list of any subtype, such as share entries, be passed in.
     */
    private List<? extends AddFriendItemEntity> list;

    public AddFriendAdapter(Context context, List<? extends AddFriendItemEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddFriendItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated only when no old view is given, and both the
        // icon and the text are set on every call so a reused cell shows nothing stale.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.abn_bobo_item_grid_icon_text, parent, false);
        }
        AddFriendItemEntity item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_grid_item_icon)).setImageResource(item.getImgId());
        ((TextView) convertView.findViewById(R.id.tv_grid_item_text)).setText(item.getTextStr());
        return convertView;
    }
}
