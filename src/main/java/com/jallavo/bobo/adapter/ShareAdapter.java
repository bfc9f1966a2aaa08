package com.jallavo.bobo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.ShareBean;

import java.util.List;

/**
 * Share grid: one platform icon and name per entry.
 */
public class ShareAdapter extends BaseAdapter {
    private Context context;
    private List<ShareBean> list;

    public ShareAdapter(Context context, List<ShareBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.abn_bobo_item_grid_icon_text, parent, false);
        }
        ShareBean item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_grid_item_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_grid_item_text)).setText(item.getName());
        return convertView;
    }
}
