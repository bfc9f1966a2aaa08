/*
 * Feeds a list view from the caller's list of config items, each row showing an icon, a title and
 * a subtitle. Row 0 is always drawn as a fixed coupon entry from resources and ignores its item's
 * fields, so the list's first element only stands for that row. The other rows load their icon
 * from the item's URL, showing a placeholder image until it arrives.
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
import com.jallavo.boboapi.pojo.ItemExtEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the "mine" list: row 0 is the coupon entry, the others are config items with an icon,
 * a title and a subtitle.
 */
public class ExtraActivityAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ItemExtEntity> mList;

    public ExtraActivityAdapter(Context context, ArrayList<ItemExtEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are recycled, so each branch sets all three views; the coupon branch clears the
            // subtitle so a reused row shows none.
            view = LayoutInflater.from(mContext).inflate(R.layout.abn_bobo_item_extra_activity, parent, false);
        }
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_extra_activity_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_extra_activity_title);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_extra_activity_subtitle);
        ItemExtEntity item = mList.get(position);
        if (position == 0) {
            ivIcon.setImageResource(R.drawable.abn_bobo_shape_extra_coupon);
            tvTitle.setText(R.string.abn_bobo_mine_item_coupon_title);
            tvSubTitle.setText(null);
        } else {
            // Glide shows the placeholder until the image arrives, and the new load takes the
            // place of any earlier one on this recycled view.
            Glide.with(mContext).load(item.img).placeholder(R.mipmap.abn_icon_placehoder).into(ivIcon);
            tvTitle.setText(item.title);
            tvSubTitle.setText(item.subTitle);
        }
        return view;
    }
}
