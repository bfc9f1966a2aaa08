/*
 * Shows a list of effects with a leading "no effect" entry, loading each icon with Glide and
 * showing download state from the user database. The constructor adds an empty bean first, so
 * adapter position 0 is that entry and position n is the caller's item n-1. mItemClickStateList
 * runs parallel to mPropEntities, with one Boolean per row. A click notifies the
 * OnItemSelectedListener, deselects the previous row and records the new one through
 * setClickPosition. The background a bind finally draws is decided by comparing the row's local
 * effect path with ConfigUtil's tool path.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.EffectItemView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.PropEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.bumptech.glide.Glide;

import fatalsignal.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EffectRecycleViewAapter extends RecyclerView.Adapter<EffectRecycleViewAapter.ItemViewHolder> {

    private ArrayList<PropEntity.PropBean.PropListBean> mPropEntities = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * One entry per row of mPropEntities. Each starts as null, which is read as not selected, and
     * clicks set it true or false.
     */
    private ArrayList<Boolean> mItemClickStateList;
    /**
     * Row last marked by setClickPosition. It starts at 0, so the first accepted click on another
     * row clears row 0's state entry.
     */
    private int mLastClickPosition;
    private RecyclerView mRecycleView;
    /**
     * Scratch value for the row being bound. It is reset to null at the start of each bind and
     * read again by the final background check.
     */
    private String effectLocalPath;
    /**
     * Time of the last accepted click. It starts at construction, so clicks within two seconds of
     * creating the adapter are also ignored.
     */
    private long inSaveActTime=java.lang.System.currentTimeMillis();
    public EffectRecycleViewAapter(RecyclerView recyclerView, ArrayList<PropEntity.PropBean.PropListBean> propEntities) {

        // An empty first entry stands for "no effect"
        PropEntity.PropBean.PropListBean bean = new PropEntity.PropBean.PropListBean();
        mPropEntities.add(bean);
        mPropEntities.addAll(propEntities);
        mRecycleView = recyclerView;
        mItemClickStateList = new ArrayList<Boolean>();
        // Must run after the list is filled, because it sizes the state list from
        // mPropEntities.size().
        initClickStateList();

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(new EffectItemView(parent.getContext()));
        // With this flag off, the holder's view is not reused for another position, so each row
        // keeps the click listener and position captured in its own bind.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The "no effect" row has nothing to download, so its download icon and progress bar are
        // hidden.
        if (position == 0) {
            holder.mItemView.iv_download.setVisibility(View.GONE);
            holder.mItemView.pb_download_progress.setVisibility(View.GONE);
        }
        if (mItemClickStateList.get(position) != null && mItemClickStateList.get(position)) {
            holder.mItemView.setBackgroundSelected();
        } else {
            holder.mItemView.setBackgroundUnSelected();
        }

        effectLocalPath = null;
        // Only real entries with a material URL are looked up. A null local path from the user
        // database shows the download icon, and any other value hides it.
        if (position > 0 && mPropEntities!=null && mPropEntities.get(position).material != null) {//将PropEntity的URL设置到控件里面。
            holder.mItemView.setPropEntityUrl(mPropEntities.get(position).material);
            effectLocalPath = SqlBriteUtil.getInstance().getUserDb().getEffectLocalPath(mPropEntities.get(position).material);
            if (effectLocalPath == null) {
                holder.mItemView.iv_download.setVisibility(View.VISIBLE);
            } else {
                holder.mItemView.iv_download.setVisibility(View.GONE);
            }
        }


        // Rows whose icon is empty show the ic_delete_all image instead of a remote icon.
        if (StringUtils.isEmpty(mPropEntities.get(position).icon)) {
            Glide.with(holder.mItemView.getContext()).load(R.mipmap.ic_delete_all).into(holder.mItemView.raiv);
        } else {
            Glide.with(holder.mItemView.getContext()).load(mPropEntities.get(position).icon).into(holder.mItemView.raiv);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore clicks within 2 seconds of the last accepted one
                if((java.lang.System.currentTimeMillis()-inSaveActTime)>=2000) {
                    // Example: with the last accepted click at 10000 ms, a click at 11500 is
                    // dropped, and a click at 12000 is accepted and becomes the new reference.
                    inSaveActTime = java.lang.System.currentTimeMillis();
                    if (mOnItemSelectedListener != null) {
                        // The listener hears about the row before the old selection is cleared.
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                    if (mLastClickPosition != position) {
                        // findViewHolderForAdapterPosition returns null when the old row is not
                        // laid out. In that case only its state entry is cleared.
                        ItemViewHolder lastClickItemViewHolder = (ItemViewHolder) mRecycleView.findViewHolderForAdapterPosition(mLastClickPosition);
                        mItemClickStateList.set(mLastClickPosition, false);
                        if (lastClickItemViewHolder != null) {
                            lastClickItemViewHolder.mItemView.setBackgroundUnSelected();
                        }
                    }
                    setClickPosition(position);
                }
            }
        });


        // This check runs last and overrides the click-state background set above. A real effect
        // is highlighted when its local path equals ConfigUtil's tool path, and the "no effect"
        // row is highlighted when the tool path is empty.
        if (position != 0) {
            if (!StringUtils.isEmpty(effectLocalPath) && effectLocalPath.equals(ConfigUtil.getInstance().getToolPath())) {
                holder.mItemView.setBackgroundSelected();
            } else {
                holder.mItemView.setBackgroundUnSelected();
            }
        } else {
            if (StringUtils.isEmpty(ConfigUtil.getInstance().getToolPath())) {
                holder.mItemView.setBackgroundSelected();
            } else {
                holder.mItemView.setBackgroundUnSelected();
            }
        }

    }

    @Override
    public int getItemCount() {
        return mPropEntities.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        EffectItemView mItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (EffectItemView) itemView;
        }


        /**
         * The index is applied to the passed list as it is, with no shift for the adapter's
         * leading entry.
         */
        void bindData(List<PropEntity.PropBean.PropListBean> propBeens, int position) {// Sets the item's material URL on the view
            mItemView.setPropEntityUrl(propBeens.get(position).material);
        }
    }

    private void initClickStateList() {
        if (mItemClickStateList != null) {
            mItemClickStateList.clear();
            // A new Boolean array is filled with nulls, so every row starts unselected and no row
            // is chosen by default.
            mItemClickStateList.addAll(Arrays.asList(new Boolean[mPropEntities.size()]));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setClickPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1. It does
        // not clear the previous row; the click handler does that first.
        mItemClickStateList.set(position, true);
        mLastClickPosition = position;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
