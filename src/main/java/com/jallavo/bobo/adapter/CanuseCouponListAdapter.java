/*
 * Shows a list of coupons in a RecyclerView, one row per coupon. setCouponListEntities refills the
 * adapter's own list and asks for a full redraw; onCreateViewHolder inflates a row into a
 * CouponHolder, and onBindViewHolder hands that holder the coupon at its position. The holder
 * picks a usable or an unusable layout by the coupon's status and fills both. A tap on the use
 * label passes the holder's current coupon to the listener set with setmItemClickListener, which
 * has to be set before rows are tapped.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.CouponEntity;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CanuseCouponListAdapter extends RecyclerView.Adapter<CanuseCouponListAdapter.CouponHolder> {
    private static final String TAG = "ActivityListAdapter";
    private ArrayList<CouponEntity.CouponBean> mCouponListEntities = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 获取实体
     *
     * @return 优惠券列表
     */
    public ArrayList<CouponEntity.CouponBean> getmCouponListEntities() {
        return mCouponListEntities;
    }

    /**
     * Clearing runs before the copy, so passing the very list returned by getmCouponListEntities
     * leaves the adapter empty; a null list throws after the old items are already gone.
     */
    public void setCouponListEntities(List<CouponEntity.CouponBean> mCouponListEntities) {
        this.mCouponListEntities.clear();
        this.mCouponListEntities.addAll(mCouponListEntities);
        // Logs each coupon at error level, one line per item; an empty list logs nothing but still
        // notifies.
        for (int i = 0; i < mCouponListEntities.size(); i++) {
            Log.e("============CouponEntity.CouponBean" + mCouponListEntities.get(i).toString());
        }
        notifyDataSetChanged();
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_coupon_list, parent, false);
        CouponHolder couponHolder = new CouponHolder(view);
        return couponHolder;
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        CouponEntity.CouponBean listBean = mCouponListEntities.get(position);
        Log.e("=====listBean==" + listBean.toString());
        holder.bindData(listBean, holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return mCouponListEntities.size();
    }

    class CouponHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_coupon_amount)
        TextView tvCouponAmount;
        @Bind(R.id.tv_coupon_canuse_amount)
        TextView tvCouponCanuseAmount;
        @Bind(R.id.ll_coupon_amount)
        LinearLayout llCouponAmount;
        @Bind(R.id.tv_coupon_name)
        TextView tvCouponName;
        @Bind(R.id.tv_coupon_canuse_time)
        TextView tvCouponCanuseTime;
        @Bind(R.id.tv_coupon_use)
        TextView tvCouponUse;

        @Bind(R.id.tv_coupon_amount1)
        TextView tvCouponAmount1;
        @Bind(R.id.tv_coupon_canuse_amount1)
        TextView tvCouponCanuseAmount1;
        @Bind(R.id.ll_coupon_amount1)
        LinearLayout llCouponAmount1;
        @Bind(R.id.tv_coupon_name1)
        TextView tvCouponName1;
        @Bind(R.id.tv_coupon_canuse_time1)
        TextView tvCouponCanuseTime1;
        @Bind(R.id.tv_coupon_use1)
        TextView tvCouponUse1;

        @Bind(R.id.ll_coupon__canuse_container)
        LinearLayout llCouponCanuseContainer;
        @Bind(R.id.ll_coupon__cannotuse_container)
        LinearLayout llCouponCannotuseContainer;
        /**
         * Coupon last bound to this holder; onClick reports this one, so after recycling a tap
         * refers to the newest coupon, not the first.
         */
        private CouponEntity.CouponBean mCouponBean;

        public CouponHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @Bind fields first; the findViewById calls below look up the
            // same ids again and assign to the same fields.
            ButterKnife.bind(this, itemView);
            llCouponCanuseContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon__canuse_container);
            llCouponCannotuseContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon__cannotuse_container);

            tvCouponAmount = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
            tvCouponAmount1 = (TextView) itemView.findViewById(R.id.tv_coupon_amount1);
            tvCouponCanuseAmount = (TextView) itemView.findViewById(R.id.tv_coupon_canuse_amount);
            tvCouponCanuseAmount1 = (TextView) itemView.findViewById(R.id.tv_coupon_canuse_amount1);
            tvCouponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            tvCouponName1 = (TextView) itemView.findViewById(R.id.tv_coupon_name1);
            tvCouponCanuseTime = (TextView) itemView.findViewById(R.id.tv_coupon_canuse_time);
            tvCouponCanuseTime1 = (TextView) itemView.findViewById(R.id.tv_coupon_canuse_time1);
            tvCouponUse = (TextView) itemView.findViewById(R.id.tv_coupon_use);

            // Only the usable layout's label gets the click listener; tvCouponUse1 has none, so
            // used or expired coupons cannot be tapped through it.
            tvCouponUse.setOnClickListener(this);
        }

        /**
         * Every branch sets both containers' visibility, so a recycled row never keeps the
         * previous coupon's layout.
         */
        void bindData(CouponEntity.CouponBean couponBean, Context context) {
            this.mCouponBean = couponBean;
            // Status is compared as a string: "1" shows the used label, "2" the expired label, and
            // any other value, null included, shows the usable layout.
            if ("1".equals(couponBean.status)) {
                llCouponCanuseContainer.setVisibility(View.GONE);
                llCouponCannotuseContainer.setVisibility(View.VISIBLE);
                tvCouponUse1.setText(context.getString(R.string.abn_bobo_coupon_alreadyuse));
            } else if ("2".equals(couponBean.status)) {
                llCouponCanuseContainer.setVisibility(View.GONE);
                llCouponCannotuseContainer.setVisibility(View.VISIBLE);
                tvCouponUse1.setText(context.getString(R.string.abn_bobo_coupon_outoftime));
            }else {
                llCouponCanuseContainer.setVisibility(View.VISIBLE);
                llCouponCannotuseContainer.setVisibility(View.GONE);
            }

            // Both sets of labels are filled whichever layout is visible. With amount 20 and
            // amountLimit 100 the rows read ¥20 and 满100元可用; a null field is printed as the word
            // null by string concatenation.
            tvCouponAmount.setText("¥" + couponBean.amount);
            tvCouponAmount1.setText("¥" + couponBean.amount);
            tvCouponCanuseAmount.setText("满" + couponBean.amountLimit + "元可用");
            tvCouponCanuseAmount1.setText("满" + couponBean.amountLimit + "元可用");
            tvCouponName.setText("代金券");
            tvCouponName1.setText("代金券");
            tvCouponCanuseTime.setText(couponBean.endTime + "前使用");
            tvCouponCanuseTime1.setText(couponBean.endTime + "前使用");
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.click(mCouponBean);
        }
    }

    public interface ItemClickListener {
        void click(CouponEntity.CouponBean couponBean);
    }
}
