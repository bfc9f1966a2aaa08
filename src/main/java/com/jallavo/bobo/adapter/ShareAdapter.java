package com.jallavo.bobo.adapter;

import android.content.Context;

import com.jallavo.bobo.bean.ShareBean;

import java.util.List;

/**
 * Share grid: one platform icon and name per entry, drawn as the add-friend grid.
 */
public class ShareAdapter extends AddFriendAdapter {

    public ShareAdapter(Context context, List<ShareBean> list) {
        super(context, list);
    }
}
