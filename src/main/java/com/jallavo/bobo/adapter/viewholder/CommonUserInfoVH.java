/*
 * Binds a UserEntity to a list row: the constructor looks up the ListUserInfoView once, and
 * bindData hands each item and its position to it.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.view.View;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ListUserInfoView;
import com.jallavo.boboapi.pojo.UserEntity;

public class CommonUserInfoVH extends BaseCommonVH<UserEntity>{
    private UserEntity mUserEntity;
    ListUserInfoView mListuseinfoItemPmlist;

    public CommonUserInfoVH(View itemView) {
        super(itemView);
        mListuseinfoItemPmlist = (ListUserInfoView) itemView.findViewById(R.id.listuseinfo_item_pmlist);
        // Returning false leaves the long press unconsumed, so this listener adds no long-click
        // handling of its own.
        mListuseinfoItemPmlist.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    @Override
    public void bindData(UserEntity data, int position) {
        mUserEntity = data;
        mListuseinfoItemPmlist.bindData(mUserEntity,position);
    }
}
