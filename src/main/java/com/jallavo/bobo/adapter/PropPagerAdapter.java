/*
 * Pages groups of effect props, and each page is a five-column grid of one group's props. Tapping
 * grid item 0 clears the current effect. Tapping item n looks up the local path of prop n-1 in the
 * user database. If a path is found, the prop is applied to the renderer, stored as the tool path
 * and reported to the effect listener; otherwise the prop is posted on the EventBus.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.PropEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.faceunity.MRender;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PropPagerAdapter extends PagerAdapter {

    private Context mContext;
    public List<PropEntity.PropBean> mData;

    public PropPagerAdapter(Context mContext, List<PropEntity.PropBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.abn_bobo_item_propentity, null);
        view.setTag(position);
        final PropEntity.PropBean bean = mData.get(position);
        RecyclerView rv_item_effect = (RecyclerView) view.findViewById(R.id.rv_item_effect);
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(),5);
        //设置列表显示的方向
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_item_effect.setLayoutManager(layoutManager);
        // Grid position 0 is a "none" entry, so grid position p maps to prop p-1 in this group's
        // list.
        final EffectRecycleViewAapter effectRecycleViewAapter = new EffectRecycleViewAapter(rv_item_effect, (ArrayList) bean.propList);
        rv_item_effect.setAdapter(effectRecycleViewAapter);
        effectRecycleViewAapter.setOnItemSelectedListener(new EffectRecycleViewAapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int itemPosition) {
                Log.e("===========点击了道具");
                if(itemPosition==0){
                    // Clears the renderer's item, reports "none", empties the stored tool path,
                    // and then refreshes this grid and every page.
                    MRender.setCurrentItemByPosition(null, 0);
                    mOnEffectChangeListener.effectChange("none");
                    ConfigUtil.getInstance().setToolPath("");
                    effectRecycleViewAapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }else {
                    String effectLocalPath = SqlBriteUtil.getInstance().getUserDb().getEffectLocalPath(bean.propList.get(itemPosition - 1).material);
                    // For example, tapping grid item 3 looks up the material of prop 2; only a
                    // non-null, non-empty path is applied straight away.
                    if ((effectLocalPath != null && !StringUtils.isEmpty(effectLocalPath))) {
                        effectRecycleViewAapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                        Log.e("==========effectLocalPath====="+effectLocalPath);
                        MRender.setCurrentItemByPosition(new File(effectLocalPath), 3);
                        ConfigUtil.getInstance().setToolPath(effectLocalPath);
                        if (mOnEffectChangeListener!=null)mOnEffectChangeListener.effectChange(effectLocalPath);
                    } else {
                        // With no stored path, the prop entity itself is posted on the default
                        // EventBus for whatever subscribes to it.
                        EventBus.getDefault().post(bean.propList.get(itemPosition - 1));
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        public void onClick(int position);
    }


    OnEffectChangeListener mOnEffectChangeListener;
    public void setmOnEffectChangeListener(OnEffectChangeListener mOnEffectChangeListener) {
        this.mOnEffectChangeListener = mOnEffectChangeListener;
    }
    public interface OnEffectChangeListener {
        void effectChange(String path);
    }
}
