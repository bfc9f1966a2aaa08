/*
 * Builds one small page per recent-meet entry for a support-library pager, showing only the user's
 * portrait, and reports taps by position to an optional listener. Each page view is created fresh
 * in instantiateItem, added to the container and returned as its own key, and destroyItem removes
 * it again.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.RecentMeetEntity;

import java.util.ArrayList;

/**
 * 最近相遇的头像条: one portrait per entry; a tap reports its position.
 */
public class MatchedSmallCardPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<RecentMeetEntity.ListBean> mListBean;
    private OnItemClickListener mOnItemClickListener;

    public MatchedSmallCardPagerAdapter(Context context, ArrayList<RecentMeetEntity.ListBean> listBean) {
        mContext = context;
        mListBean = listBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.abn_bobo_item_small_card, container, false);
        ImageView ivAvter = (ImageView) view.findViewById(R.id.iv_small_card_avter);
        Glide.with(mContext).load(mListBean.get(position).user.portrait).placeholder(R.mipmap.abn_icon_placehoder).into(ivAvter);
        // The position is fixed per page, while the listener is read at tap time, so one set later
        // is still used; taps with none set are ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(position);
            }
        });
        // Adding the view and returning that same view pairs with the identity check in
        // isViewFromObject and with the removal in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
