/*
 * Shows users in a RecyclerView with one card per user. The adapter owns its list and hands it out
 * through getUserEntities, so callers fill or change it directly and must then notify the adapter
 * themselves. Each new holder inflates the item layout without attaching it to the parent, and on
 * bind it passes the UserEntity at that position to its card.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ImgPlazaCard;
import com.jallavo.boboapi.pojo.UserEntity;

import fatalsignal.util.Log;

import java.util.ArrayList;

public class PeopleNearbyAdapter extends RecyclerView.Adapter<PeopleNearbyAdapter.ImgPalzzaHolder> {

    private ArrayList<UserEntity> mUserEntities = new ArrayList<>();
    /**
     * Returns the adapter's own list rather than a copy, so edits by callers become visible only
     * after a notify call.
     */
    public ArrayList<UserEntity> getUserEntities() {
        return mUserEntities;
    }

    @Override
    public ImgPalzzaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("=======onCreateViewHolder");
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abn_bobo_item_imgplaza, parent, false);
        ImgPalzzaHolder holder = new ImgPalzzaHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImgPalzzaHolder holder, int position) {
        Log.e("=======onBindViewHolder");
        // The position indexes straight into the list, so the list must not shrink without a
        // notify call, or get throws.
        holder.bindData(mUserEntities.get(position));
    }

    @Override
    public int getItemCount() {
        Log.e("=========mUserEntities====="+mUserEntities.size());
        return mUserEntities.size();
    }

    class ImgPalzzaHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.abn_yueai_imgplaza_item_img1) ImgPlazaCard mAbnYueaiImgplazaItemImg1;

        public ImgPalzzaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAbnYueaiImgplazaItemImg1 = (ImgPlazaCard) itemView.findViewById(R.id.abn_yueai_imgplaza_item_img1);
        }

        void bindData(UserEntity mUserEntitie) {
            mAbnYueaiImgplazaItemImg1.setUserInfo(mUserEntitie);
        }
    }
}
