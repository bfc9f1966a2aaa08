/*
 * Lists home screening conditions as rows with an icon, a label and a radio button, and keeps one
 * current condition that is read from and written to local storage under KEY_CurrentHomeCondition.
 * setScreeningCondition loads the list and the saved choice, falls back by the user's sex, and
 * refreshes. Each bind sets the row's icon and label by position (0 all, 1 female only, 2 male
 * only) and checks the button when the row's condition equals the current one. Checking a button
 * makes that row current and rebinds every row.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.List;

public class ScreeningConditionHomeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mConditions;
    String mCurrentCondition;


    public void setScreeningCondition(List<String> mConditions) {
        this.mConditions = mConditions;

        // An empty stored value means no choice is saved. Male users then default to index 1
        // (female only), and all other users to index 2 (male only).
        mCurrentCondition = LocalStorage.getInstance()
                .getString("KEY_CurrentHomeCondition", "");
        if (StringUtils.isEmpty(mCurrentCondition)) {
            // Whenever the list is non-empty, index 1 or 2 is read here, so the list needs at
            // least three entries.
            if (mConditions!=null&&mConditions.size()>0) {
                if (UserUtil.getSavedUserInfoNotNull().sex==UserEntity.SEX_MALE){
                    mCurrentCondition = mConditions.get(1);
                }else {
                    mCurrentCondition = mConditions.get(2);
                }
            }
        }
        Log.e("===mCurrentCondition=="+mCurrentCondition);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abn_bobo_item_screening_condition_home, parent, false);
        ScreeningConditionHolder holder = new ScreeningConditionHolder(convertView);
        // This holder is kept out of the recycle pool, so rows are not bound onto reused holders.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String condition = mConditions.get(position);
        ((ScreeningConditionHolder) holder).bindData(condition, position);
        Log.e("=========zoubind");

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


    public int getPayTypeCount() {
        // A null list counts as zero rows, so the list stays empty until setScreeningCondition
        // runs.
        return mConditions == null ? 0 : mConditions.size();
    }


    class ScreeningConditionHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @Bind(R.id.iv_item_selecthome_icon)
        ImageView ivItemSelectHomeIcon;
        @Bind(R.id.tv_item_home_allow)
        TextView tvItemHomeAllow;
        @Bind(R.id.rbtn_item_selecthome_check)
        RadioButton rbtnItemSelectHomeCheck;


        private String mCondition;


        public ScreeningConditionHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tapping anywhere on the row goes through onClick to the radio button.
            itemView.setOnClickListener(this);
            ivItemSelectHomeIcon= (ImageView) itemView.findViewById(R.id.iv_item_selecthome_icon);
            tvItemHomeAllow= (TextView) itemView.findViewById(R.id.tv_item_home_allow);
            rbtnItemSelectHomeCheck= (RadioButton) itemView.findViewById(R.id.rbtn_item_selecthome_check);
        }

        public void bindData(String condition, final int pos) {
            this.mCondition = condition;
            if (pos==0){
                Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.abn_icon_msg_last_person)).placeholder(null).into(ivItemSelectHomeIcon);
                tvItemHomeAllow.setText(itemView.getContext().getString(R.string.abn_bobo__show_all));
                // The listener is removed before setChecked. Otherwise restoring the saved state
                // would fire the handler and start another full refresh in the middle of binding.
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(null);
                if (mCondition.equals(mCurrentCondition)) {
                    rbtnItemSelectHomeCheck.setChecked(true);
                } else {
                    rbtnItemSelectHomeCheck.setChecked(false);
                }
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                        // Only a check changes the current condition, not an uncheck. The full
                        // refresh then runs bindData again, which unchecks every row whose
                        // condition doesn't match.
                        if (isCheck)mCurrentCondition = mConditions.get(pos);

                        ScreeningConditionHomeTypeAdapter.this.notifyDataSetChanged();
                    }
                });

            }else if (pos==1){

                Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.abn_icon_femal)).placeholder(null).into(ivItemSelectHomeIcon);
                tvItemHomeAllow.setText(itemView.getContext().getString(R.string.abn_bobo__show_only_female));
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(null);
                if (mCondition.equals(mCurrentCondition)) {
                    rbtnItemSelectHomeCheck.setChecked(true);
                } else {
                    rbtnItemSelectHomeCheck.setChecked(false);
                }
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                        if (isCheck)mCurrentCondition = mConditions.get(pos);

                        ScreeningConditionHomeTypeAdapter.this.notifyDataSetChanged();
                    }
                });

            }else if (pos==2){

                Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.abn_icon_male)).placeholder(null).into(ivItemSelectHomeIcon);
                tvItemHomeAllow.setText(itemView.getContext().getString(R.string.abn_bobo__show_only_male));
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(null);
                if (mCondition.equals(mCurrentCondition)) {
                    rbtnItemSelectHomeCheck.setChecked(true);
                } else {
                    rbtnItemSelectHomeCheck.setChecked(false);
                }
                rbtnItemSelectHomeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                        if (isCheck)mCurrentCondition = mConditions.get(pos);
                        ScreeningConditionHomeTypeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            // Runs on every bind at any position, so storage follows the current condition as soon
            // as rows rebind. Positions above 2 get no icon, label or listener, but they still
            // save.
            LocalStorage.getInstance()
                    .putString("KEY_CurrentHomeCondition", mCurrentCondition);
        }
        @Override
        public void onClick(View view) {
            // performClick on a RadioButton only ever checks it, so tapping a row can select a
            // choice but never clear one.
            rbtnItemSelectHomeCheck.performClick();
        }
    }
}
