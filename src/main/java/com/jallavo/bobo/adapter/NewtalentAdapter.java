/*
 * Shows a list of UserEntity items, one ImgPlazaCard per row inflated from the plaza item layout.
 * Callers fill the list through getUserEntities, which returns the adapter's own backing list
 * rather than a copy. Because nothing here observes that list, callers must call a notify method
 * after changing it.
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

import java.util.ArrayList;

public class NewtalentAdapter extends RecyclerView.Adapter<NewtalentAdapter.ImgPalzzaHolder> {

  private ArrayList<UserEntity> mUserEntities=new ArrayList<>();


    public NewtalentAdapter (){

    }
    /**
     * Edits to the returned list change what the adapter shows.
     */
    public ArrayList<UserEntity> getUserEntities() {
        return mUserEntities;
    }

    @Override
    public ImgPalzzaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_imgplaza, parent, false);
        ImgPalzzaHolder holder=new ImgPalzzaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImgPalzzaHolder holder, int position) {
        // Each row passes its entity to the card, which fills the row.
        holder.bindData(mUserEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return mUserEntities.size();
    }
    class ImgPalzzaHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.abn_yueai_imgplaza_item_img1)
        ImgPlazaCard mAbnYueaiImgplazaItemImg1;
        public ImgPalzzaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // ButterKnife.bind has already set this field, and it is set again here from the same
            // view id.
            mAbnYueaiImgplazaItemImg1= (ImgPlazaCard) itemView.findViewById(R.id.abn_yueai_imgplaza_item_img1);
        }

        void bindData(UserEntity userEntitie){
            mAbnYueaiImgplazaItemImg1.setUserInfo(userEntitie);
        }
    }

}
