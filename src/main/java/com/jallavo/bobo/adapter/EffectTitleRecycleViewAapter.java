/*
 * Shows one image tab per entry of a PropEntity's list: the entry's select image for the
 * highlighted tab and its icon for the rest. Selection is kept in two places. mItemClickStateList
 * and mLastClickPosition are updated by clicks, while mPosition is set only through setPosition.
 * Binding applies mPosition last, so it decides the image a rebound tab shows. A click swaps the
 * images of the old and new tabs directly and notifies the OnItemSelectedListener.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.ui.view.EffectTitleItemView;
import com.jallavo.boboapi.pojo.PropEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class EffectTitleRecycleViewAapter extends RecyclerView.Adapter<EffectTitleRecycleViewAapter.ItemViewHolder> {

    /**
     * Its list must be non-null, because its size sets both the row count and the length of the
     * state list.
     */
    PropEntity mPropEntitiy;
    private OnItemSelectedListener mOnItemSelectedListener;
    private ArrayList<Boolean> mItemClickStateList;
    private int mLastClickPosition;
    private RecyclerView mRecycleView;
    /**
     * Tab drawn selected on bind; it defaults to the first tab.
     */
    private int mPosition=0;

    public EffectTitleRecycleViewAapter(RecyclerView recyclerView, PropEntity propEntities) {
        mPropEntitiy = propEntities;
        mRecycleView = recyclerView;
        mItemClickStateList = new ArrayList<Boolean>();
        // Marks tab 0 as clicked. The listener field is still null at this point, so the
        // constructor fires no callback.
        initClickStateList();
    }
    public void setPosition(int position){
        mPosition=position;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new EffectTitleItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Log.e("=======mPropEntitiyonBindViewHolder" + mPropEntitiy.list.get(position).icon);
        if (mItemClickStateList.get(position) != null && mItemClickStateList.get(position)) {
            // DiskCacheStrategy.SOURCE keeps the downloaded source image in Glide's disk cache, so
            // later loads of the same icon or select URL can be served from it.
            Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(position).select).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mItemView.item_icon);
        } else {
            Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(position).icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mItemView.item_icon);
        }
        Log.e("=========mPosition=========" + mPosition + "=======position======" + position);
        // This second load targets the same view and replaces the first one, so the tab matching
        // mPosition gets its select image whatever the click state says. Example: after
        // setPosition(2), binding tab 2 draws list.get(2).select, and tab 0 draws its icon even if
        // tab 0 was clicked last.
        if (position == mPosition) {
            Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(mPosition).select).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mItemView.item_icon);
        } else {
            Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(position).icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mItemView.item_icon);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(position);
                }
                if (mLastClickPosition != position) {
                    // If the previous tab is not laid out, the holder is null and only its state
                    // entry is reset. The tab is then redrawn from mPosition on its next bind.
                    ItemViewHolder lastClickItemViewHolder = (ItemViewHolder) mRecycleView.findViewHolderForAdapterPosition(mLastClickPosition);
                    if (lastClickItemViewHolder != null) {

                            Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(mLastClickPosition).icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(lastClickItemViewHolder.mItemView.item_icon);

                    }
                    mItemClickStateList.set(mLastClickPosition, false);
                }

                    // The clicked tab is drawn selected at once, without a rebind; mPosition stays
                    // unchanged.
                    Glide.with(holder.mItemView.getContext()).load(mPropEntitiy.list.get(position).select).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mItemView.item_icon);
                setClickPosition(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mPropEntitiy.list.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        EffectTitleItemView mItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (EffectTitleItemView) itemView;
        }

    }

    private void initClickStateList() {
        if (mItemClickStateList != null) {
            mItemClickStateList.clear();
            mItemClickStateList.addAll(Arrays.asList(new Boolean[mPropEntitiy.list.size()]));
            setClickPosition(0);
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(0);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Only sets the new entry. The click handler clears the previous entry before calling this.
     */
    private void setClickPosition(int position) {
        mItemClickStateList.set(position, true);
        mLastClickPosition = position;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
