/*
 * Shows a list of match filters as rows that each carry an icon, a cost, a label and a radio
 * button, and lets the user keep exactly one filter selected. setScreeningCondition loads the rows
 * and restores the last chosen entity from LocalStorage as JSON, falling back to the first row.
 * Each bind compares the row's type with the shared current entity to set its radio button.
 * Checking a radio replaces that entity, writes it back to storage and redraws every row, which is
 * what unchecks the others.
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
import com.jallavo.bobo.ui.activity.SignalInputActivity;
import com.jallavo.boboapi.pojo.ActivityAndAdEntity;
import com.jallavo.boboapi.utils.LocalStorage;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fatalsignal.util.Log;

import java.util.List;

public class ScreeningConditionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows, indexed by adapter position; while it is null the item count is zero, so no
     * row binds.
     */
    private List<ActivityAndAdEntity> mActivityAndAdEntities;
    /**
     * Created only in setScreeningCondition and later used by the check listeners to serialize the
     * selection, so that method must run before any row can be checked.
     */
    private Gson gson;
    /**
     * Single selection shared by all holders; rows compare their type against it during bind, and
     * the check listeners replace it.
     */
    private ActivityAndAdEntity mCurrentActivityAndAdEntity;

    public ActivityAndAdEntity getCurrentActivityAndAd() {
        return mCurrentActivityAndAdEntity;
    }


    /**
     * Replaces the rows, restores the stored selection under the same key the listeners write, and
     * redraws. If parsing yields nothing and the list has at least one entry, entry 0 becomes the
     * selection; with an empty or null list the selection can remain null.
     */
    public void setScreeningCondition(List<ActivityAndAdEntity> activityAndAdEntities) {
        gson = new GsonBuilder().create();
        mActivityAndAdEntities = activityAndAdEntities;
        String mCurrentActivityAndAdEntityStr = LocalStorage.getInstance().getString("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", "");

        if (mCurrentActivityAndAdEntityStr != null) {
            mCurrentActivityAndAdEntity = gson.fromJson(mCurrentActivityAndAdEntityStr, ActivityAndAdEntity.class);
        }
        if (mCurrentActivityAndAdEntity == null) {
            if (mActivityAndAdEntities != null && mActivityAndAdEntities.size() > 0) {
                mCurrentActivityAndAdEntity = mActivityAndAdEntities.get(0);
            }
        }
        Log.e("=========mCurrentActivityAndAdEntity=======" + mCurrentActivityAndAdEntity);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.abn_bobo_item_screening_condition, parent, false);
        ScreeningConditionHolder holder = new ScreeningConditionHolder(convertView);
        // Holders are not reused for other positions, so each row's view, radio listener and
        // captured position stay tied to the position it was first bound to.
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityAndAdEntity activityAndAdEntity = mActivityAndAdEntities.get(position);
        ((ScreeningConditionHolder) holder).bindData(activityAndAdEntity, position);
        Log.e("=========zoubind");

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {

        // Delegates to getPayTypeCount, so a null list shows zero rows rather than failing.
        int count = getPayTypeCount();
        return count;
    }

    public int getPayTypeCount() {
        return mActivityAndAdEntities == null ? 0 : mActivityAndAdEntities.size();
    }

    /**
     * Inner, not static, so its listeners read and write the adapter's list, gson and current
     * selection directly.
     */
    class ScreeningConditionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_item_selectmatch_icon)
        ImageView ivItemSelectMatchIcon;
        @Bind(R.id.ll_item_selectpay_name)
        LinearLayout llItemSelectpayName;
        @Bind(R.id.rbtn_item_selectmathc_check)
        RadioButton rbtnItemSelectmathcCheck;
        @Bind(R.id.tv_item_match_allow)
        TextView tvItemMatchAllow;
        @Bind(R.id.tv_item_match_cost)
        TextView tvItemMatchCost;


        public ScreeningConditionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap anywhere on the row is routed to onClick, which forwards it to the radio
            // button.
            itemView.setOnClickListener(this);
            ivItemSelectMatchIcon = (ImageView) itemView.findViewById(R.id.iv_item_selectmatch_icon);
            tvItemMatchAllow = (TextView) itemView.findViewById(R.id.tv_item_match_allow);
            tvItemMatchCost = (TextView) itemView.findViewById(R.id.tv_item_match_cost);
            rbtnItemSelectmathcCheck = (RadioButton) itemView.findViewById(R.id.rbtn_item_selectmathc_check);
            // The label gets the same listener so that onClick can tell it apart from the rest of
            // the row.
            tvItemMatchAllow.setOnClickListener(this);
        }

        private ActivityAndAdEntity mActivityAndAdEntity;

        /**
         * Only positions 0, 1 and 2 are styled and given a check listener; a row at position 3 or
         * later keeps the layout's default content. The current selection must be set before
         * binding, because each branch reads its type.
         */
        public void bindData(ActivityAndAdEntity activityAndAdEntity, final int pos) {
            mActivityAndAdEntity = activityAndAdEntity;
            if (pos == 0) {
                tvItemMatchCost.setText("免费");
                Glide.with(itemView.getContext()).load(R.mipmap.abn_icon_msg_last_person).placeholder(null).into(ivItemSelectMatchIcon);
                tvItemMatchAllow.setText("匹配所有人");
                tvItemMatchAllow.setClickable(false);
                // The listener is detached before setChecked so that restoring the state during
                // bind does not fire it, which would otherwise persist the selection and trigger
                // another full redraw.
                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(null);
                // Matching is by type, not by identity. For example, if the stored selection has
                // the same type as entry 1, row 1 is checked and rows 0 and 2 are unchecked; two
                // entries that share a type would both appear checked.
                if (mActivityAndAdEntity.type == mCurrentActivityAndAdEntity.type) {
                    rbtnItemSelectmathcCheck.setChecked(true);
                } else {
                    rbtnItemSelectmathcCheck.setChecked(false);
                }

                // When the user checks row 0, the selection becomes entry 0 and is saved as JSON.
                // notifyDataSetChanged then rebinds every row, and rows 1 and 2 uncheck because
                // their types no longer match. The redraw also runs on unchecked events.
                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mCurrentActivityAndAdEntity = mActivityAndAdEntities.get(pos);
                            Log.e("=======aaaaaaaaaa" + mCurrentActivityAndAdEntity.toString());
                            LocalStorage.getInstance().putString("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", gson.toJson(mCurrentActivityAndAdEntity));
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (pos == 1) {
                tvItemMatchCost.setText("2ku币/次");
                Glide.with(itemView.getContext()).load(R.mipmap.abn_icon_male).placeholder(null).into(ivItemSelectMatchIcon);
                tvItemMatchAllow.setText("只匹配男生");
                tvItemMatchAllow.setClickable(false);
                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(null);
                if (mActivityAndAdEntity.type == mCurrentActivityAndAdEntity.type) {
                    rbtnItemSelectmathcCheck.setChecked(true);
                } else {
                    rbtnItemSelectmathcCheck.setChecked(false);
                }

                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mCurrentActivityAndAdEntity = mActivityAndAdEntities.get(pos);
                            Log.e("=======aaaaaaaaaa" + mCurrentActivityAndAdEntity.toString());
                            LocalStorage.getInstance().putString("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", gson.toJson(mCurrentActivityAndAdEntity));
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (pos == 2) {
                tvItemMatchCost.setText("2ku币/次");
                Glide.with(itemView.getContext()).load(R.mipmap.abn_icon_femal).placeholder(null).into(ivItemSelectMatchIcon);
                tvItemMatchAllow.setText("只匹配女生");
                tvItemMatchAllow.setClickable(false);
                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(null);
                if (mActivityAndAdEntity.type == mCurrentActivityAndAdEntity.type) {
                    rbtnItemSelectmathcCheck.setChecked(true);
                } else {
                    rbtnItemSelectmathcCheck.setChecked(false);
                }

                rbtnItemSelectmathcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mCurrentActivityAndAdEntity = mActivityAndAdEntities.get(pos);
                            Log.e("=======aaaaaaaaaa" + mCurrentActivityAndAdEntity.toString());
                            LocalStorage.getInstance().putString("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", gson.toJson(mCurrentActivityAndAdEntity));
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on the label opens SignalInputActivity only while the label is clickable;
            // bindData turns that off for rows 0 to 2.
            if (v == tvItemMatchAllow) {
                SignalInputActivity.launchIntent(v.getContext());
            } else {
                // performClick on a RadioButton only ever checks it. Tapping a row that is already
                // selected therefore changes nothing, and tapping another row fires that row's
                // check listener.
                rbtnItemSelectmathcCheck.performClick();
            }
        }
    }
}
