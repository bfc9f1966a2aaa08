/*
 * Reuses the matched big-card pager adapter unchanged for watched entries, passing the context and
 * list straight to it.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;

import com.jallavo.boboapi.pojo.RecentMeetEntity;

import java.util.ArrayList;

public class WatchedBigCardPagerAdapter extends MatchedBigCardPagerAdapter {

    public WatchedBigCardPagerAdapter(Context context, ArrayList<RecentMeetEntity.ListBean> listBean) {
        super(context, listBean);
    }
}
