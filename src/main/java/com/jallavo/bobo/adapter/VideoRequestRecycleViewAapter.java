/*
 * Binds a list of video-call request records into RecyclerView rows. Each row shows the
 * requester's nickname, avatar, friend badge and coin reward, followed by either Accept/Ignore
 * buttons or a status text chosen from requestState. Binding also expires pending requests: one
 * older than sixty seconds is switched to state 3 and written back through SqlBriteUtil. Accept
 * and Ignore taps change the state, save it and redraw the whole list. Accept and avatar taps are
 * forwarded to the listener, which must be registered beforehand because it is called without a
 * null check.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.VideoRequestItemView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.bumptech.glide.Glide;

import fatalsignal.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoRequestRecycleViewAapter extends RecyclerView.Adapter<VideoRequestRecycleViewAapter.ItemViewHolder> {

    /**
     * Sole data source for the rows; getUsersList returns this same list, so edits made through it
     * appear only after a notify call.
     */
    private List<VideoRequestStateUserEntity> listBeens=new ArrayList<>();
    private VideoRequestRecycleViewAapter.OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Every callback receives the adapter position captured when the row was last bound.
     */
    public interface OnItemSelectedListener {
        void accept(int position);
        void refuse(int position);
        void avaterClick(int position);
    }
    RecyclerView mRecyclerView;

    public VideoRequestRecycleViewAapter(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;

    }

    public List<VideoRequestStateUserEntity> getUsersList() {
        return listBeens;
    }

    @Override
    public VideoRequestRecycleViewAapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new VideoRequestItemView, which ItemViewHolder casts back to reach its
        // child views.
        return new ItemViewHolder(new VideoRequestItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.mItemView.tvVideoRequestNickname.setText(listBeens.get(position).userEntity.nickname);
        Glide.with(holder.mItemView.getContext()).load(listBeens.get(position).userEntity.portrait)
                .placeholder(R.mipmap.abn_icon_placehoder).into(holder.mItemView.ivVideoRequestAvter);
        // Visibility is set in both branches because recycled rows keep whatever a previous
        // binding left.
        if("1".equals(listBeens.get(position).userEntity.friend)){
            holder.mItemView.tvVideoRequestFriend.setVisibility(View.VISIBLE);
        }else{
            holder.mItemView.tvVideoRequestFriend.setVisibility(View.GONE);
        }
        // A coin value of 5 shows "5Ku币"; zero or negative hides the reward view.
        if(listBeens.get(position).coin>0){
            holder.mItemView.tvVideoRequestReward.setVisibility(View.VISIBLE);
            holder.mItemView.tvVideoRequestReward.setText(listBeens.get(position).coin+"Ku币");
        }else{
            holder.mItemView.tvVideoRequestReward.setVisibility(View.GONE);
        }
        long currentTimeMillis = System.currentTimeMillis();

        // An unanswered request expires one minute after it arrived
        if(listBeens.get(position).requestState==0){
            // With a timestamp of 1000 and a current time of 61001, the age is 60001, which is
            // over 60000, so the request expires; at exactly 60000 it stays pending.
            if(currentTimeMillis-listBeens.get(position).timestamp>60*1000){
                holder.mItemView.tvVideoRequestOutoftime.setVisibility(View.VISIBLE);
                holder.mItemView.btnVideoRequestAccept.setVisibility(View.GONE);
                holder.mItemView.btnVideoRequestIgnore.setVisibility(View.GONE);
                holder.mItemView.btnVideoRequestDealwith.setVisibility(View.GONE);
                holder.mItemView.tvVideoRequestOutoftime.setText(TimeUtil.getFriendlyTimeStr(listBeens.get(position).timestamp+60*1000)+"已失效");
                // The expiry is stamped as arrival plus one minute rather than now, so the text
                // shows when it actually lapsed. State 3 sends later bindings to the state-3
                // branch, and the change is persisted during binding itself.
                listBeens.get(position).outofTime = listBeens.get(position).timestamp+60*1000;
                listBeens.get(position).requestState = 3;
                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(listBeens.get(position));
            }else{
                // Buttons are shown again explicitly because a recycled holder may come from an
                // accepted, ignored or expired row.
                holder.mItemView.tvVideoRequestOutoftime.setVisibility(View.GONE);
                holder.mItemView.btnVideoRequestAccept.setVisibility(View.VISIBLE);
                holder.mItemView.btnVideoRequestIgnore.setVisibility(View.VISIBLE);
            }
        }else if(listBeens.get(position).requestState==1){
            holder.mItemView.tvVideoRequestOutoftime.setVisibility(View.VISIBLE);
            holder.mItemView.btnVideoRequestAccept.setVisibility(View.GONE);
            holder.mItemView.btnVideoRequestIgnore.setVisibility(View.GONE);
            holder.mItemView.tvVideoRequestOutoftime.setText("已接受");
        }else if(listBeens.get(position).requestState==2){
            holder.mItemView.tvVideoRequestOutoftime.setVisibility(View.VISIBLE);
            holder.mItemView.btnVideoRequestAccept.setVisibility(View.GONE);
            holder.mItemView.btnVideoRequestIgnore.setVisibility(View.GONE);
            holder.mItemView.tvVideoRequestOutoftime.setText("已忽略");
        }else if(listBeens.get(position).requestState==3){
            holder.mItemView.tvVideoRequestOutoftime.setVisibility(View.VISIBLE);
            holder.mItemView.btnVideoRequestAccept.setVisibility(View.GONE);
            holder.mItemView.btnVideoRequestIgnore.setVisibility(View.GONE);
            holder.mItemView.tvVideoRequestOutoftime.setText(TimeUtil.getFriendlyTimeStr(listBeens.get(position).outofTime)+"已失效");
        }
        // The listener is told first, then the state is saved, and notifyDataSetChanged rebinds
        // every row so this one switches to its status text.
        holder.mItemView.btnVideoRequestAccept.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mOnItemSelectedListener.accept(position);
                listBeens.get(position).requestState = 1;
                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(listBeens.get(position));
                notifyDataSetChanged();
            }
        });

        // Ignore only updates and saves the state; unlike Accept, it does not call the listener.
        holder.mItemView.btnVideoRequestIgnore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listBeens.get(position).requestState = 2;
                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(listBeens.get(position));
                notifyDataSetChanged();
            }
        });

        holder.mItemView.ivVideoRequestAvter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemSelectedListener.avaterClick(position);
            }
        });
    }



    @Override
    public int getItemCount() {
        // Guards against a null list so the RecyclerView sees zero rows instead of failing.
        return listBeens == null ? 0 : listBeens.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        VideoRequestItemView mItemView;
        ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (VideoRequestItemView) itemView;
        }
    }

    /**
     * Must be called before any Accept or avatar tap, since those handlers call the listener
     * directly.
     */
    public void setOnItemSelectedListener(VideoRequestRecycleViewAapter.OnItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }
}
