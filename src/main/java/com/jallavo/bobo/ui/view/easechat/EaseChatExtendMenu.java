/*
 * Shows registered actions as a four-column grid of icons with labels, in the order they were
 * registered. registerMenuItem stores each item's resources, id and listener, init sets an adapter
 * over that list, and a tap looks up the item at the tapped position and passes its id and view to
 * that item's own listener.
 */
package com.jallavo.bobo.ui.view.easechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.bobo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chat's extend actions (picture, camera, truth, video ...). Each item reports its
 * id to the listener it was registered with.
 */
public class EaseChatExtendMenu extends GridView implements AdapterView.OnItemClickListener {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * One registered action; nameRes and drawableRes are resource ids shown in its grid cell.
     */
    private static class MenuItem {
        int nameRes;
        int drawableRes;
        int itemId;
        EaseChatExtendMenuItemClickListener listener;
    }

    /**
     * Registration order sets the grid position, and onItemClick indexes this list by position, so
     * the list and the adapter must stay in step.
     */
    private final List<MenuItem> mItems = new ArrayList<>();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setOnItemClickListener(this);
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.nameRes = nameRes;
        item.drawableRes = drawableRes;
        item.itemId = itemId;
        item.listener = listener;
        mItems.add(item);
    }

    public void init() {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Reports the registered id instead of the position, so grid click callbacks get
                // the item's own id.
                return mItems.get(position).itemId;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused and only its icon and text are set again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.abn_bobo_item_grid_icon_text, parent, false);
                }
                MenuItem item = mItems.get(position);
                ((ImageView) convertView.findViewById(R.id.iv_grid_item_icon)).setImageResource(item.drawableRes);
                ((TextView) convertView.findViewById(R.id.tv_grid_item_text)).setText(item.nameRes);
                return convertView;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = mItems.get(position);
        // An item registered with a null listener is shown but does nothing when tapped.
        if (item.listener != null) {
            item.listener.onClick(item.itemId, view);
        }
    }
}
