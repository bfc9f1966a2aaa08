/*
 * Builds one CardView page per recent-meet entry for a pager, showing the user's portrait,
 * nickname and meet time. Taps are routed to an optional listener according to which child was
 * tapped. Each created card is recorded under its position so getCardViewAt can return it, and
 * that slot is cleared when the pager destroys the page. The base elevation is read from the first
 * card created, and every card's max elevation is set from it.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalong.zwlviewpager.PagerAdapter;
import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.RecentMeetEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 最近相遇的大卡片: one CardView per entry with portrait, nickname, meet time and the chat and
 * add-friend buttons.
 */
public class MatchedBigCardPagerAdapter extends PagerAdapter implements CardAdapter {
    private final Context mContext;
    private final ArrayList<RecentMeetEntity.ListBean> mListBean;
    private final List<CardView> mCardViews;
    /**
     * Zero until the first card is created, then fixed at that card's layout elevation.
     */
    private float mBaseElevation;
    private OnItemClickListener mOnItemClickListener;

    public MatchedBigCardPagerAdapter(Context context, ArrayList<RecentMeetEntity.ListBean> listBean) {
        mContext = context;
        mListBean = listBean;
        // A fixed-size list of nulls, one slot per entry; set works but add and remove do not, so
        // the entry list must keep its size after construction or set will go out of range.
        mCardViews = Arrays.asList(new CardView[listBean.size()]);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mCardViews.get(position);
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the card itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CardView cardView = (CardView) LayoutInflater.from(mContext).inflate(R.layout.abn_bobo_item_big_card, container, false);
        container.addView(cardView);
        RecentMeetEntity.ListBean bean = mListBean.get(position);
        ImageView ivAvter = (ImageView) cardView.findViewById(R.id.iv_big_card_avter);
        Glide.with(mContext).load(bean.user.portrait).placeholder(R.mipmap.abn_icon_placehoder).into(ivAvter);
        ((TextView) cardView.findViewById(R.id.tv_big_card_nickname)).setText(bean.user.nickname);
        ((TextView) cardView.findViewById(R.id.tv_big_card_datetime)).setText(bean.datetime);
        // One listener serves all four views and branches on the tapped view's id; any other id,
        // meaning the card itself, goes to onClick. With no listener set, taps do nothing. The
        // position is fixed when the page is created.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null)
                    return;
                if (v.getId() == R.id.iv_big_card_avter)
                    mOnItemClickListener.onAvterClick(position);
                else if (v.getId() == R.id.btn_big_card_chat)
                    mOnItemClickListener.onChatClick(position);
                else if (v.getId() == R.id.btn_big_card_add_friend)
                    mOnItemClickListener.onAddFriendClick(position);
                else
                    mOnItemClickListener.onClick(position);
            }
        };
        cardView.setOnClickListener(clickListener);
        ivAvter.setOnClickListener(clickListener);
        cardView.findViewById(R.id.btn_big_card_chat).setOnClickListener(clickListener);
        cardView.findViewById(R.id.btn_big_card_add_friend).setOnClickListener(clickListener);
        // Read once from the first card; later cards reuse it, and each card's max elevation is
        // that value times MAX_ELEVATION_FACTOR.
        if (mBaseElevation == 0)
            mBaseElevation = cardView.getCardElevation();
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Recorded so getCardViewAt returns it; slots for pages not currently created hold null.
        mCardViews.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Cleared so getCardViewAt returns null for a destroyed page.
        mCardViews.set(position, null);
    }

    /**
     * Each callback gets the page position; onAvterClick is for the portrait.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onChatClick(int position);

        void onAddFriendClick(int position);

        void onAvterClick(int position);
    }
}
