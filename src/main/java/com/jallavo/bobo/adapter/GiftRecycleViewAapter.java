/*
 * Shows the configured gift list as GiftItemView cells and tracks which gift is selected. The
 * constructor takes the gift list from ConfigUtil and builds a matching list of Boolean flags,
 * restoring the saved selection. onBindViewHolder paints each cell from its flag and its
 * GiftEntity and installs a click handler. A click resets the previously selected cell through the
 * RecyclerView, marks the new one and saves its index back to ConfigUtil. When the user database
 * maps the gift's gif URL to a local file whose stored URL matches, the click plays that file in
 * the Fresco view instead of the static Glide icon.
 */
package com.jallavo.bobo.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.GiftItemView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftRecycleViewAapter extends RecyclerView.Adapter<GiftRecycleViewAapter.ItemViewHolder> {

    /**
     * Used on click to find the on-screen holder of the previously selected gift.
     */
    RecyclerView mRecyclerView;
    private List<GiftEntity> itemModels;
    /**
     * Starts at 0 when no selection was restored. For example, with nothing saved, a first click
     * on item 3 resets item 0's cell and clears flag 0, then sets flag 3.
     */
    private int mLastClickPosition;
    /**
     * One entry per gift, read by position in onBindViewHolder: null or false means unselected and
     * true means selected. Its size must match itemModels.
     */
    private ArrayList<Boolean> mItemClickStateList;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Chat type 1 or 2 picks how the price texts are shown in onBindViewHolder; other values leave
     * the text views as laid out. It is also the view type of every item.
     */
    private int mChatType;

    public GiftRecycleViewAapter(RecyclerView recyclerView, int type) {
        itemModels = ConfigUtil.getInstance().getConfig().gifts;
        mRecyclerView = recyclerView;
        mItemClickStateList = new ArrayList<>();
        // This runs before any listener can be set, so its listener call does nothing here. The
        // gift list may be null here, which leaves the flag list empty.
        initClickStateList();
        mChatType = type;

    }

    @Override
    public int getItemViewType(int position) {
        return mChatType;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-recyclable holder is not reused for another position, so the icon and Fresco
        // visibility set by a click stay with that cell.
        ItemViewHolder holder = new ItemViewHolder(new GiftItemView(parent.getContext()));
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The null check covers flags still null from initClickStateList.
        if (mItemClickStateList.get(position) != null && mItemClickStateList.get(position))
            holder.mItemView.setBackgroundSelected();
        else
            holder.mItemView.setBackgroundUnSelected();

        Glide.with(holder.mItemView.getContext())
                .load(itemModels.get(position).img)
                .into(holder.mItemView.mItemIcon);
        // The corner badge is loaded only when the gift has one; otherwise iv_gift_corner is left
        // untouched.
        if (itemModels.get(position).corner != null)
            Glide.with(holder.mItemView.getContext())
                    .load(itemModels.get(position).corner)
                    .into(holder.mItemView.iv_gift_corner);
        // Chat type 1 shows the price in mItemText: coin "0" gives the free string, and coin "20"
        // gives "20" followed by the dimon string. The added chat time goes in mItemTextAdd and
        // tv_coin is hidden.
        if (mChatType == 1) {
            if ("0".equals(itemModels.get(position).coin))
                holder.mItemView.mItemText.setText(holder.mItemView.getContext().getResources().getString(R.string.abn_bobo__free));
            else
                holder.mItemView.mItemText.setText(itemModels.get(position).coin + holder.mItemView.getContext().getResources().getString(R.string.abn_bobo__dimon));


            holder.mItemView.mItemTextAdd.setText(holder.mItemView.getContext().getResources().getString(R.string.abn_bobo__chattime_add) + itemModels.get(position).time);
            holder.mItemView.tv_coin.setVisibility(View.GONE);
        } else {
            // Chat type 2 hides both texts and shows the price in tv_coin, using the same free and
            // price rule.
            if (mChatType == 2) {
                holder.mItemView.mItemText.setVisibility(View.GONE);
                holder.mItemView.mItemTextAdd.setVisibility(View.GONE);
                holder.mItemView.tv_coin.setVisibility(View.VISIBLE);
                if ("0".equals(itemModels.get(position).coin))
                    holder.mItemView.tv_coin.setText(holder.mItemView.getContext().getResources().getString(R.string.abn_bobo__free));
                else
                    holder.mItemView.tv_coin.setText(itemModels.get(position).coin + holder.mItemView.getContext().getResources().getString(R.string.abn_bobo__dimon));
            }

        }

        // The listener captures the position at bind time and reports that index to the selection
        // listener.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectedListener != null)
                    mOnItemSelectedListener.onItemSelected(position);
                // If another gift was selected, its cell is reset to the static icon and
                // unselected background only when its holder is on screen. Its flag is cleared
                // either way, so an off-screen cell binds as unselected later.
                if (mLastClickPosition != position) {
                    ItemViewHolder lastClickItemViewHolder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mLastClickPosition);//得到上次用户点的image
                    if (lastClickItemViewHolder != null) {
                        Glide.with(holder.mItemView.getContext())
                                .load(itemModels.get(mLastClickPosition).img)
                                .into(lastClickItemViewHolder.mItemView.mItemIcon);
                        lastClickItemViewHolder.mItemView.setBackgroundUnSelected();
                        lastClickItemViewHolder.mItemView.mItemIcon.setVisibility(View.VISIBLE);
                        lastClickItemViewHolder.mItemView.sdv.setVisibility(View.GONE);
                    }
                    mItemClickStateList.set(mLastClickPosition, false);
                }
                holder.mItemView.setBackgroundSelected();
                setClickPosition(position);
                // Persisting the index lets the next adapter restore this selection in
                // initClickStateList.
                ConfigUtil.getInstance().setSelectGift(position);
                String showClick = itemModels.get(position).gif;
                // The gif URL is looked up as a local path, and the reverse lookup from that path
                // must return the same URL before the file is used.
                String giftLocalPath = SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(showClick);
                if (giftLocalPath!=null&&showClick.equals(SqlBriteUtil.getInstance().getUserDb().getgiftUrl(giftLocalPath))) {
                    holder.mItemView.mItemIcon.setVisibility(View.GONE);
                    holder.mItemView.sdv.setVisibility(View.VISIBLE);
                    // Starts the animation as soon as Fresco sets the final image, if the decoded
                    // image is animated.
                    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable anim) {
                            if (anim != null) {
                                // app-specific logic to enable animation starting
                                anim.start();
                            }
                        }
                    };
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.fromFile(new File(giftLocalPath)))
                            .setControllerListener(controllerListener)
                            .build();
                    holder.mItemView.sdv.setController(controller);
                } else {
                    // With no matching local file, the cell falls back to the static icon.
                    holder.mItemView.sdv.setVisibility(View.GONE);
                    holder.mItemView.mItemIcon.setVisibility(View.VISIBLE);
                    Glide.with(holder.mItemView.getContext())
                            .load(itemModels.get(position).img)
                            .into(holder.mItemView.mItemIcon);

                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // A null gift list yields an empty grid.
        return itemModels == null ? 0 : itemModels.size();
    }

    /**
     * This adds one null flag per gift, then restores the selection saved in the config. A saved
     * index outside the list is not restored.
     */
    private void initClickStateList() {
        if (mItemClickStateList != null && itemModels != null) {
            mItemClickStateList.clear();
            mItemClickStateList.addAll(Arrays.asList(new Boolean[itemModels.size()]));
            int selectGift = ConfigUtil.getInstance().getSelectGift();
            if (selectGift >= 0 && selectGift < itemModels.size()) {
                // Marks the flag and records mLastClickPosition, so a later click on another gift
                // clears this one.
                setClickPosition(selectGift);
                if (mOnItemSelectedListener != null)
                    mOnItemSelectedListener.onItemSelected(selectGift);
            }
        }
    }

    /**
     * The listener receives the index of each clicked gift.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Keeps the flag list and mLastClickPosition in step. It does not clear the old flag; the
     * click handler does that.
     */
    private void setClickPosition(int position) {
        mItemClickStateList.set(position, true);
        mLastClickPosition = position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        GiftItemView mItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a GiftItemView.
            mItemView = (GiftItemView) itemView;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
