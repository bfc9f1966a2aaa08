/*
 * Lists interest categories in a BaseAdapter, each row holding an icon, a flow of tag chips and a
 * no-data text. getView takes the row's InterestEntity and turns each string in its list into a
 * chip, colored with fontColor and backColor from the config interest at the same position. It
 * loads the icon from the config interest whose id matches the row's id. Rows reuse views through
 * a ViewHolder kept in the view tag.
 */
package com.jallavo.bobo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.InterestEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.bumptech.glide.Glide;

import fatalsignal.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {
    private Activity mContext;
    private List<InterestEntity> mList = null;
    int mType;

    public InterestAdapter(Activity context, List<InterestEntity> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        // mList must be non-null; the row count is its size.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final InterestEntity mIndustryEntity = mList.get(position);
        final InterestAdapter.ViewHolder viewHolder;
        // A new row view is inflated and its children cached in the tag; a reused view takes its
        // holder back from the tag.
        if (view == null) {
            viewHolder = new InterestAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.abn_bobo_interest_list_item, null);
            viewHolder.fl_interest_item = (FlowLayout) view.findViewById(R.id.fl_interest_item);
            viewHolder.iv_interest_icon = (ImageView) view.findViewById(R.id.iv_interest_icon);
            viewHolder.tv_interest_item_nodata = (TextView) view.findViewById(R.id.tv_interest_item_nodata);
            viewHolder.ib_setting = (ImageButton) view.findViewById(R.id.ib_setting);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InterestAdapter.ViewHolder) view.getTag();
        }
        if (mType == 1) {
            viewHolder.ib_setting.setVisibility(View.GONE);
        } else {
            viewHolder.ib_setting.setVisibility(View.GONE);
        }
        // The config list is read on every getView call. Chips use its entry at the same position,
        // so it must be in the same order as mList and at least as long.
        ArrayList<InterestEntity> configInterests = ConfigUtil.getInstance().getConfig().interestList;
        // Reused rows still hold the previous row's chips, so they are cleared first.
        viewHolder.fl_interest_item.removeAllViews();
        if (mIndustryEntity != null && mIndustryEntity.list != null && mIndustryEntity.list.size() > 0) {
            viewHolder.fl_interest_item.setVisibility(View.VISIBLE);
            viewHolder.tv_interest_item_nodata.setVisibility(View.GONE);
            if (configInterests != null && configInterests.size() > 0) {
                InterestEntity configInterest = configInterests.get(position);
                for (int i = 0; i < mIndustryEntity.list.size(); i++) {
                    View viewf = mContext.getLayoutInflater()
                            .inflate(R.layout.item_orange_interest, viewHolder.fl_interest_item, false);
                    TextView tagTextView = (TextView) viewf.findViewById(R.id.tv_item_orange_tag);
                    tagTextView.setText(mIndustryEntity.list.get(i));
                    // Color.parseColor throws IllegalArgumentException for a color string it can't
                    // parse.
                    tagTextView.setTextColor(Color.parseColor(configInterest.fontColor));
                    // mutate() gives each chip its own drawable state, so the color filter does
                    // not tint other chips sharing the resource.
                    tagTextView.setBackground(mContext.getResources().getDrawable(R.drawable.abn_bobo_shape_login).mutate());
                    tagTextView.getBackground().setColorFilter(Color.parseColor(configInterest.backColor), PorterDuff.Mode.SRC_IN);
                    ViewGroup.LayoutParams vlp = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.WRAP_CONTENT,
                            AppBarLayout.LayoutParams.WRAP_CONTENT);
                    // Sets a minimum width of 50 dp: at density 2.0 that is 100 px.
                    tagTextView.setMinimumWidth((int) (DeviceUtils.getScreenDensity(mContext) * 50));
                    viewHolder.fl_interest_item.addView(viewf, vlp);
                }
            }

        } else {
            viewHolder.tv_interest_item_nodata.setVisibility(View.VISIBLE);
            viewHolder.fl_interest_item.setVisibility(View.GONE);

        }
        // Clearing the icon first keeps a reused row from showing the previous row's icon when no
        // config id matches.
        Glide.with(mContext).load((String) null).into(viewHolder.iv_interest_icon);
        if (configInterests != null && configInterests.size() > 0) {

            // Each config entry whose id equals the row's id starts a load, so with duplicate ids
            // the last request fills the icon.
            for (int i = 0; i < configInterests.size(); i++) {
                if (mIndustryEntity.id.equals(configInterests.get(i).id)) {
                    Glide.with(mContext).load(configInterests.get(i).icon).into(viewHolder.iv_interest_icon);
                }
            }
        }


        return view;
    }

    static class ViewHolder {

        FlowLayout fl_interest_item;
        ImageView iv_interest_icon;
        TextView tv_interest_item_nodata;
        ImageButton ib_setting;
    }
}
