/*
 * Lists arbitrary objects as text rows, showing each item's toString, and reports which position
 * was tapped. setItemDataList swaps the data and redraws. The callback passes from the adapter
 * into each holder when the holder is created, and a row click hands the holder's adapter position
 * back through SelectItemDialog.SelectItemCallback.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.dialog.SelectItemDialog;

import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.JobSelectHolder> {
    /**
     * Typed as unknown elements because rows only need toString; a null list yields zero rows.
     */
    private List<?> mItemDataList;
    private SelectItemDialog.SelectItemCallback mSelectItemCallback;

    /**
     * Holders capture the callback in their constructor, so it must be set before rows are
     * created; holders created earlier keep the old value.
     */
    public void setSelectItemCallback(SelectItemDialog.SelectItemCallback selectItemCallback) {
        mSelectItemCallback = selectItemCallback;
    }

    public void setItemDataList(List<?> list) {
        this.mItemDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public JobSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_dialog_selectitem, parent, false);
        JobSelectHolder holder = new JobSelectHolder(view, mSelectItemCallback);
        return holder;
    }

    @Override
    public void onBindViewHolder(JobSelectHolder holder, int position) {
        holder.bindData(mItemDataList.get(position));
    }


    @Override
    public int getItemCount() {
        return mItemDataList == null ? 0 : mItemDataList.size();
    }

    /**
     * Static, so it reaches the callback only through its own copy passed in at construction.
     */
    static class JobSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_item_selectjob_jobname)
        TextView mTvItemSelectjobJobname;
        private SelectItemDialog.SelectItemCallback mSelectItemCallback;

        public JobSelectHolder(View itemView, SelectItemDialog.SelectItemCallback selectItemCallback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mSelectItemCallback = selectItemCallback;
        }


        private Object mItemData;

        public void bindData(Object itemData) {
            mItemData = itemData;
            mTvItemSelectjobJobname.setText(mItemData.toString());
        }

        /**
         * Reports getAdapterPosition rather than a stored index, so the position reflects moves
         * and inserts. It can be RecyclerView.NO_POSITION while a data change is pending. Nothing
         * is reported when no callback was set.
         */
        @Override
        public void onClick(View view) {
            if (mSelectItemCallback != null) {
                mSelectItemCallback.onSelectItem(getAdapterPosition());
            }
        }
    }
}
