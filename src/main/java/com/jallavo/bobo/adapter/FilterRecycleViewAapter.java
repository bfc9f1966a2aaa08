/*
 * Lists a fixed set of six filters. Each row pairs an icon from FILTER_ITEM_RES_ARRAY with the
 * upper-cased name at the same index of Render.m_filters. Rows are drawn selected or unselected
 * from mItemClickStateList. The constructor preselects row 0. Each click notifies the
 * OnItemSelectedListener, unselects the previously clicked row and selects the new one in place.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.FilterItemView;
import com.faceunity.Render;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterRecycleViewAapter extends RecyclerView.Adapter<FilterRecycleViewAapter.ItemViewHolder> {

    /**
     * Its length sets getItemCount() and the size of the state list. Render.m_filters needs at
     * least as many entries, because names are read at the same indexes.
     */
    private static final int[] FILTER_ITEM_RES_ARRAY = new int[]{
            R.mipmap.nature,
            R.mipmap.delta,
            R.mipmap.electric,
            R.mipmap.slowlived,
            R.mipmap.tokyo,
            R.mipmap.warm
    };

    private OnItemSelectedListener mOnItemSelectedListener;
    private ArrayList<Boolean> mItemClickStateList;
    private int mLastClickPosition;
    private RecyclerView mRecycleView;
    private int mPosition=0;

    public FilterRecycleViewAapter(RecyclerView recyclerView) {
        mRecycleView = recyclerView;
        mItemClickStateList = new ArrayList<Boolean>();
        // Selects row 0 before any listener can be set, so this default selection makes no
        // callback.
        initClickStateList();
    }
    public void setPosition(int position){
        mPosition=position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new FilterItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // A null entry counts as unselected.
        if (mItemClickStateList.get(position) != null && mItemClickStateList.get(position)) {
            holder.mItemView.setBackgroundSelected();
        } else {
            holder.mItemView.setBackgroundUnSelected();
        }
        holder.mItemView.mItemText.setVisibility(View.VISIBLE);
        // The modulo keeps the index inside the array. With six rows, positions 0 to 5 map to
        // themselves; for example, position 3 shows the slowlived icon and the name
        // Render.m_filters[3].
        holder.mItemView.mItemIcon.setImageResource(FILTER_ITEM_RES_ARRAY[position % FILTER_ITEM_RES_ARRAY.length]);
        holder.mItemView.mItemText.setText(Render.m_filters[position % FILTER_ITEM_RES_ARRAY.length].toUpperCase());
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(position);
                }
                if (mLastClickPosition != position) {
                    // When the old row is not laid out, only its state entry is cleared. Its next
                    // bind reads that state and draws the row unselected.
                    ItemViewHolder lastClickItemViewHolder = (ItemViewHolder) mRecycleView.findViewHolderForAdapterPosition(mLastClickPosition);
                    if (lastClickItemViewHolder != null) {
                        lastClickItemViewHolder.mItemView.setBackgroundUnSelected();
                    }
                    mItemClickStateList.set(mLastClickPosition, false);
                }
                // The clicked view is updated directly, so the new selection appears without any
                // notify call.
                holder.mItemView.setBackgroundSelected();
                setClickPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FILTER_ITEM_RES_ARRAY.length;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        FilterItemView mItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (FilterItemView) itemView;
        }
    }

    private void initClickStateList() {
        if (mItemClickStateList != null) {
            mItemClickStateList.clear();
            // New Boolean slots are null, which onBindViewHolder reads as unselected.
            // setClickPosition then marks row 0.
            mItemClickStateList.addAll(Arrays.asList(new Boolean[FILTER_ITEM_RES_ARRAY.length]));
            setClickPosition(0);
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(0);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void setClickPosition(int position) {
        mItemClickStateList.set(position, true);
        mLastClickPosition = position;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
