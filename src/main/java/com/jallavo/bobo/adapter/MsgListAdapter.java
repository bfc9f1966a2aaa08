/*
 * Lists chat users as ListUserInfoView rows, with an optional helper row pinned at position 0 when
 * the config supplies a helper entity. Adapter positions map to mUsersList by subtracting
 * getHelperCount, and onBindViewHolder, removeItem and getItemCount all rely on that offset.
 * reSort orders users by the time of the last message in each user's Hyphenate conversation,
 * newest first, then redraws the list. Long presses on a row are forwarded to
 * OnItemOnClickListener with the adapter position.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.viewholder.BaseCommonVH;
import com.jallavo.bobo.ui.view.ListUserInfoView;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<BaseCommonVH> {

    /**
     * Read once in the constructor; null means there is no helper row.
     */
    private UserEntity mHelperEntity;//小助手

    public OnItemOnClickListener mOnItemOnClickListener;

    public void setOnItemClickListener(OnItemOnClickListener onItemOnClickListener) {
        mOnItemOnClickListener = onItemOnClickListener;
    }

    public void reSort() {
        Log.e("======reSort=======" + mUsersList.size());
        // Newest first: with last messages at times 1000 and 2000, the user at 2000 sorts first
        // because compare returns 1 when o1 is older. Users whose conversation has no last message
        // go last.
        Collections.sort(mUsersList, new Comparator<UserEntity>() {
            @Override
            public int compare(UserEntity o1, UserEntity o2) {
                int result = -1;
                EMConversation o1Cvs = EMClient.getInstance().chatManager().getConversation(o1.uid);
                EMConversation o2Cvs = EMClient.getInstance().chatManager().getConversation(o2.uid);
                // A user without a conversation goes after one that has a conversation.
                if (o1Cvs == null || o2Cvs == null)
                    return o1Cvs == o2Cvs ? 0 : (o1Cvs == null ? 1 : -1);
                EMMessage o1Msg = o1Cvs.getLastMessage();
                EMMessage o2Msg = o2Cvs.getLastMessage();
                if (o1Msg == null && o2Msg == null) {
                    return 0;
                }
                if (o1Msg == null) {
                    return 1;
                }
                if (o2Msg == null) {
                    return -1;
                }

                if (o1Msg.getMsgTime() < o2Msg.getMsgTime()) {
                    result = 1;
                } else if (o1Msg.getMsgTime() == o2Msg.getMsgTime()) {
                    return 0;
                } else {
                    return -1;
                }
                return result;
            }
        });
        notifyDataSetChanged();
    }

    public interface OnItemOnClickListener {
        void onItemLongOnClick(View view, int pos);
    }

    /**
     * Public and returned by getUsersList, so callers edit it directly and must notify the adapter
     * afterwards.
     */
    public ArrayList<UserEntity> mUsersList = new ArrayList<>();

    public List<UserEntity> getUsersList() {
        return mUsersList;
    }

    /**
     * pos is the index into mUsersList; the adapter position passed to notifyItemRemoved is
     * shifted by the helper count.
     */
    public void removeItem(int pos) {
        mUsersList.remove(pos);
        notifyItemRemoved(pos + getHelperCount());
    }

    public MsgListAdapter() {
        // The config must be loaded before this adapter is built.
        mHelperEntity = ConfigUtil.getInstance().getConfig().helper;
    }

    private static final int VIEW_TYPE_SERVICE = 0;
    private static final int VIEW_TYPE_CONVERSITION = 1;

    @Override
    public MyCommonUserInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = null;
        final MsgListAdapter.MyCommonUserInfoVH holder;
        // Both view types use the same layout; the type only chooses which data is bound.
        viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_pmlist, parent, false);
        ButterKnife.bind(this, viewItem);
        holder = new MyCommonUserInfoVH(viewItem);
        return holder;


    }


    @Override
    public void onBindViewHolder(BaseCommonVH holder, int position) {
        // With a helper present, position 0 binds the helper and position 3 binds
        // mUsersList.get(2).
        int itemTyep = getItemViewType(position);
        if (itemTyep == VIEW_TYPE_SERVICE) {
            holder.bindData(mHelperEntity, VIEW_TYPE_SERVICE);
        } else {
            if (mUsersList.size() > 0)
                holder.bindData(mUsersList.get(position - getHelperCount()), VIEW_TYPE_CONVERSITION);
        }

    }

    @Override
    public int getItemViewType(int position) {

        if (getHelperCount() > 0) {
            if (position == 0)
                return VIEW_TYPE_SERVICE;
            else {
                return VIEW_TYPE_CONVERSITION;
            }
        } else {
            return VIEW_TYPE_CONVERSITION;

        }

    }

    @Override
    public int getItemCount() {
        // For example, four users plus a helper give five rows.
        return mUsersList == null ? getHelperCount() : mUsersList.size() + getHelperCount();

    }

    public int getHelperCount() {
        return mHelperEntity != null ? 1 : 0;
    }

    public class MyCommonUserInfoVH extends BaseCommonVH<UserEntity> {

        private UserEntity mUserEntity;


        @Override
        public void bindData(UserEntity data, int itemType) {
            mUserEntity = data;
            mListuseinfoItemPmlist.bindData(mUserEntity, itemType);
        }


        ListUserInfoView mListuseinfoItemPmlist;

        public MyCommonUserInfoVH(View itemView) {
            super(itemView);
            mListuseinfoItemPmlist = (ListUserInfoView) itemView.findViewById(R.id.listuseinfo_item_pmlist);
            // Returning true consumes the long press. The position is read when the press happens
            // and includes the helper offset; it can be RecyclerView.NO_POSITION while the adapter
            // is updating.
            mListuseinfoItemPmlist.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemOnClickListener != null)
                        mOnItemOnClickListener.onItemLongOnClick(itemView, getAdapterPosition());
                    return true;
                }
            });
        }
    }

}
