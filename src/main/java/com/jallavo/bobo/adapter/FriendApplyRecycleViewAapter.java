/*
 * Shows friend requests from listBeens. Each row has the requester's nickname and portrait and a
 * set of buttons chosen by the request's status. The list is created empty and exposed through
 * getUsersList, so rows appear only once the caller fills that list; getItemCount reads its size
 * each time. Accept and refuse clicks forward the row position to OnItemSelectedListener and
 * change the row's buttons on the view only. The entry's status is left untouched, so a later
 * rebind redraws the buttons from that status.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.FriendItemView;
import com.jallavo.boboapi.pojo.FriendApplyEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyRecycleViewAapter extends RecyclerView.Adapter<FriendApplyRecycleViewAapter.ItemViewHolder> {

    RecyclerView mRecyclerView;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * getUsersList returns this same instance and every bind reads it, so changes made through
     * that reference are what the adapter shows.
     */
    private List<FriendApplyEntity.ListBean> listBeens = new ArrayList<>();


    public FriendApplyRecycleViewAapter(RecyclerView recyclerView) {

        mRecyclerView = recyclerView;

    }

    public List<FriendApplyEntity.ListBean> getUsersList() {
        return listBeens;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new FriendItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.mItemView.tv_friend_apply_nickname.setText(listBeens.get(position).user.nickname);
        // The placeholder image shows while the portrait loads.
        Glide.with(holder.mItemView.getContext()).load(listBeens.get(position).user.portrait).placeholder(R.mipmap.abn_icon_placehoder).into(holder.mItemView.iv_friend_apply_avter);
        // status: "0" pending, "1" accepted, "2" refused
        holder.mItemView.btn_friend_apply_dealwith.setVisibility(View.GONE);
        // If the status is not "0", "1" or "2", no branch runs. The four status buttons then keep
        // whatever visibility the reused view had before.
        if ("1".equals(listBeens.get(position).status)) {
            holder.mItemView.btn_friend_apply_accept.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_refuse.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_already_refuse.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_already_accept.setVisibility(View.VISIBLE);
        } else if ("0".equals(listBeens.get(position).status)) {
            holder.mItemView.btn_friend_apply_accept.setVisibility(View.VISIBLE);
            holder.mItemView.btn_friend_apply_refuse.setVisibility(View.VISIBLE);
            holder.mItemView.btn_friend_apply_already_accept.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_already_refuse.setVisibility(View.GONE);
        } else if ("2".equals(listBeens.get(position).status)) {
            holder.mItemView.btn_friend_apply_accept.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_refuse.setVisibility(View.GONE);
            holder.mItemView.btn_friend_apply_already_refuse.setVisibility(View.VISIBLE);
            holder.mItemView.btn_friend_apply_already_accept.setVisibility(View.GONE);
        }

        holder.mItemView.btn_friend_apply_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, nothing changes on screen. With one, accept is reported
                // first. Then, of this row's buttons, only btn_friend_apply_dealwith is left
                // visible.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.accept(position);
                    holder.mItemView.btn_friend_apply_dealwith.setVisibility(View.VISIBLE);
                    holder.mItemView.btn_friend_apply_accept.setVisibility(View.GONE);
                    holder.mItemView.btn_friend_apply_refuse.setVisibility(View.GONE);
                    holder.mItemView.btn_friend_apply_already_refuse.setVisibility(View.GONE);
                    holder.mItemView.btn_friend_apply_already_accept.setVisibility(View.GONE);
                }
            }
        });
        holder.mItemView.btn_friend_apply_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectedListener != null) {
                    // Unlike accept, this shows the refused state at once and leaves
                    // btn_friend_apply_dealwith as it was.
                    mOnItemSelectedListener.refuse(position);
                    holder.mItemView.btn_friend_apply_already_refuse.setVisibility(View.VISIBLE);
                    holder.mItemView.btn_friend_apply_accept.setVisibility(View.GONE);
                    holder.mItemView.btn_friend_apply_refuse.setVisibility(View.GONE);
                    holder.mItemView.btn_friend_apply_already_accept.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {


        // listBeens starts as an empty list and is never reassigned in this class, so this returns
        // its current size.
        return listBeens == null ? 0 : listBeens.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        FriendItemView mItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (FriendItemView) itemView;
        }
    }


    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Both callbacks receive the adapter position captured when the row was bound, which indexes
     * getUsersList().
     */
    public interface OnItemSelectedListener {
        void accept(int position);

        void refuse(int position);
    }
}
