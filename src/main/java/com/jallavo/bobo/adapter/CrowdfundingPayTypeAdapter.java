/*
 * Shows a single-choice list of payment types. The current choice is kept in the adapter and
 * shared by all row holders. When a row's radio button becomes checked, that type becomes the
 * current one, and every row is redrawn so the others show unchecked. The first type in the list
 * is selected by default until the user picks another.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.PayTypeEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class CrowdfundingPayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<PayTypeEntity> mPayTypes; // 支付方式列表
    private PayTypeEntity mCurrentPayType; // 当前支付方式
    private float mRmbPrice; // 人民币价格

    public PayTypeEntity getCurrentPayType() {
        return mCurrentPayType;
    }

    /**
     * Keeps a reference to the given list rather than a copy. A previous choice survives a new
     * list even when it is not in that list. The first item becomes the default only when nothing
     * has been chosen yet. A null or empty list leaves the choice null.
     */
    public void setPayTypes(List<PayTypeEntity> payTypes) {
        mPayTypes = payTypes;
        if (mCurrentPayType == null && mPayTypes != null && mPayTypes.size() > 0) {
            mCurrentPayType = mPayTypes.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_paytype, parent, false);
        PayTypeHolder holder = new PayTypeHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayTypeEntity payType = mPayTypes.get(position);
        // The cast holds because onCreateViewHolder only creates PayTypeHolder rows.
        PayTypeHolder h = (PayTypeHolder) holder;
        h.bindData(payType, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = getPayTypeCount();
        return count;
    }

    class PayTypeHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        @Bind(R.id.iv_item_selectpay_icon)
        ImageView mIvItemSelectpayIcon;
        @Bind(R.id.tv_item_selectpay_name)
        TextView mTvItemSelectpayName;
        @Bind(R.id.ll_item_selectpay_name)
        LinearLayout mLlItemSelectpayName;
        @Bind(R.id.rbtn_item_selectpay_check)
        RadioButton mRbtnItemSelectpayCheck;

        private PayTypeEntity mPayType;

        public PayTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            mIvItemSelectpayIcon = (ImageView) itemView.findViewById(R.id.iv_item_selectpay_icon);
            mTvItemSelectpayName = (TextView) itemView.findViewById(R.id.tv_item_selectpay_name);
            mRbtnItemSelectpayCheck = (RadioButton) itemView.findViewById(R.id.rbtn_item_selectpay_check);
        }

        /**
         * Records the type for this row so that onCheckedChanged knows which type to make current.
         */
        public void bindData(PayTypeEntity payType, int pos) {
            mPayType = payType;
            mTvItemSelectpayName.setText(mPayType.payName);
            Glide.with(itemView.getContext())
                    .load(mPayType.logo)
                    .placeholder(null)
                    .into(mIvItemSelectpayIcon);

            mTvItemSelectpayName.setVisibility(View.VISIBLE);

            // The listener is detached before setChecked. Otherwise restoring a recycled row's
            // state would call onCheckedChanged, which could change the choice and call
            // notifyDataSetChanged in the middle of binding.
            mRbtnItemSelectpayCheck.setOnCheckedChangeListener(null);
            // A row is checked when its type equals the current choice according to
            // PayTypeEntity.equals.
            if (mPayType.equals(mCurrentPayType)) {
                mRbtnItemSelectpayCheck.setChecked(true);
            } else {
                mRbtnItemSelectpayCheck.setChecked(false);
            }
            mRbtnItemSelectpayCheck.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mCurrentPayType = mPayType;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Clicking anywhere on the row clicks the radio button. This checks it if it is
            // unchecked and leaves it checked otherwise, so onCheckedChanged runs only when the
            // state actually changes.
            mRbtnItemSelectpayCheck.performClick();
        }
    }

    /**
     * Returns 0 while no list has been set, so the list shows no rows instead of throwing.
     */
    public int getPayTypeCount() {
        return mPayTypes == null ? 0 : mPayTypes.size();
    }

    /**
     * Stores the price and redraws every row.
     */
    public void setRmbPrice(float rmbPrice) {
        mRmbPrice = rmbPrice;
        notifyDataSetChanged();
    }
}
