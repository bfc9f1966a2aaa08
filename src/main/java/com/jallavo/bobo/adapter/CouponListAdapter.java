/*
 * Shows a list of coupons as rows, each with a usable layout and a used-or-expired layout, and
 * shows one of them according to the coupon's status. setCouponListEntities replaces the rows and
 * redraws them. onCreateViewHolder inflates a row, and onBindViewHolder passes the coupon at that
 * position to the holder's bindData. Tapping the use button on a usable row opens a fixed web
 * page, whichever coupon the row shows.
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
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.pojo.CouponEntity;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponHolder> {


    private static final String TAG = "ActivityListAdapter";
    /**
     * The adapter owns this list and never replaces the object. The getter returns it directly, so
     * any change made through the getter does not notify the view.
     */
    private ArrayList<CouponEntity.CouponBean> mCouponListEntities = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    private void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ArrayList<CouponEntity.CouponBean> getmCouponListEntities() {
        return mCouponListEntities;
    }

    /**
     * Copies the entries into the owned list rather than keeping the caller's list, so later
     * changes to the argument have no effect. A null argument throws at addAll, after the old rows
     * have already been cleared. Each entry is logged before the full redraw.
     */
    public void setCouponListEntities(List<CouponEntity.CouponBean> couponListEntities) {
        mCouponListEntities.clear();
        mCouponListEntities.addAll(couponListEntities);
        for (int i = 0; i < couponListEntities.size(); i++) {
            Log.e("============CouponEntity.CouponBean" + couponListEntities.get(i).toString());
        }
        notifyDataSetChanged();
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent's layout params apply while RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_coupon_list, parent, false);
        CouponHolder holder = new CouponHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        android.util.Log.d("====onBindViewHolder===", holder.toString());
        CouponEntity.CouponBean listBean = mCouponListEntities.get(position);
        holder.bindData(listBean, holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return mCouponListEntities.size();
    }

    /**
     * Each row holds two copies of the coupon fields. The fields without a suffix belong to the
     * usable container, and the fields ending in 1 belong to the unusable container.
     */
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

        public CouponHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind already fills every field through the view binder. The findViewById
            // calls below look up the same ids again, and tvCouponUse1, llCouponAmount and
            // llCouponAmount1 are set only by the binder.
            ButterKnife.bind(this, itemView);
            llCouponCanuseContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon__canuse_container);
            llCouponCannotuseContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon__cannotuse_container);
            tvCouponAmount = (TextView)itemView.findViewById(R.id.tv_coupon_amount);
            tvCouponAmount1= (TextView)itemView.findViewById(R.id.tv_coupon_amount1);
            tvCouponCanuseAmount= (TextView)itemView.findViewById(R.id.tv_coupon_canuse_amount);
            tvCouponCanuseAmount1= (TextView)itemView.findViewById(R.id.tv_coupon_canuse_amount1);
            tvCouponName= (TextView)itemView.findViewById(R.id.tv_coupon_name);
            tvCouponName1= (TextView)itemView.findViewById(R.id.tv_coupon_name1);
            tvCouponCanuseTime= (TextView)itemView.findViewById(R.id.tv_coupon_canuse_time);
            tvCouponCanuseTime1= (TextView)itemView.findViewById(R.id.tv_coupon_canuse_time1);
            tvCouponUse= (TextView)itemView.findViewById(R.id.tv_coupon_use);
            // Only the usable container's button is clickable. tvCouponUse1 only shows a status
            // label.
            tvCouponUse.setOnClickListener(this);
        }

        /**
         * Status "1" and status "2" both show the unusable container, each with its own label
         * string. Any other value shows the usable container, including null, because
         * "1".equals(null) is false. Both copies of the text are always filled, so whichever
         * container is visible is up to date when the row is recycled.
         */
        void bindData(CouponEntity.CouponBean couponBean, Context context) {
            if ("1".equals(couponBean.status)) {
                llCouponCanuseContainer.setVisibility(View.GONE);
                llCouponCannotuseContainer.setVisibility(View.VISIBLE);
                tvCouponUse1.setText(context.getString(R.string.abn_bobo_coupon_alreadyuse));
            } else if ("2".equals(couponBean.status)) {
                llCouponCanuseContainer.setVisibility(View.GONE);
                llCouponCannotuseContainer.setVisibility(View.VISIBLE);
                tvCouponUse1.setText(context.getString(R.string.abn_bobo_coupon_outoftime));
            } else {
                llCouponCanuseContainer.setVisibility(View.VISIBLE);
                llCouponCannotuseContainer.setVisibility(View.GONE);
            }

            // String concatenation renders a null field as "null". With amount 50 and amountLimit
            // 200, the rows read "¥50" and "满200元可用". With endTime 2020-01-01, the row reads
            // "2020-01-01前使用".
            tvCouponAmount.setText("¥" + couponBean.amount);
            tvCouponAmount1.setText("¥" + couponBean.amount);
            tvCouponCanuseAmount.setText("满"+couponBean.amountLimit +"元可用");
            tvCouponCanuseAmount1.setText("满"+couponBean.amountLimit +"元可用");
            tvCouponName.setText("代金券");
            tvCouponName1.setText("代金券");
            tvCouponCanuseTime.setText(couponBean.endTime+"前使用");
            tvCouponCanuseTime1.setText(couponBean.endTime+"前使用");
        }
        @Override
        public void onClick(View v) {
            // The target page is the same for every row. It is built from a fixed address with no
            // extra parameters, and it ignores which coupon was tapped.
            CommonWebActivity.launchIntent(v.getContext(),
                    CommonUtils.getCommonPageUrl("http://app-assets.example/v2/online/member.html?type=2", null));
        }
    }

    public interface ItemClickListener {
        void click(CouponEntity.CouponBean couponBean);
    }
}
