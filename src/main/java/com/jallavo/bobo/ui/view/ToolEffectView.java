/*
 * A horizontal title strip (a RecyclerView) sits above a ViewPager of prop pages, and the two are
 * kept in step. setEffect stores the entity and calls initTitleData, which rebuilds both adapters.
 * Tapping a title switches the pager page, and settling on a page after a swipe moves the strip's
 * highlight. moveToPosition scrolls the strip, and when the target lies past the visible area it
 * hands the final alignment to RecyclerViewListener through the shared move and mIndex fields.
 * Paths reported by the pager adapter are passed on to the ToolEffectChange listener.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.EffectTitleRecycleViewAapter;
import com.jallavo.bobo.adapter.PropPagerAdapter;
import com.jallavo.boboapi.pojo.PropEntity;

import fatalsignal.util.Log;

import java.util.ArrayList;

public class ToolEffectView extends LinearLayout implements ViewPager.OnPageChangeListener {
    RecyclerView mEffectTitleRecycleView;
    private EffectTitleRecycleViewAapter mEffectTitleRecycleViewAapter;
    private PropPagerAdapter propPagerAdapter;
    PropEntity mPropEntity;
    ArrayList<PropEntity.PropBean.PropListBean> mPropListBeans;
    /**
     * Set by moveToPosition when the target title is beyond the last visible item. onScrolled
     * clears it after aligning the title at mIndex.
     */
    private boolean move = false;
    private int mIndex = 0;
    private ViewPager effect_viewpager;

    private LinearLayoutManager manager;

    public ToolEffectView(Context context) {
        super(context);
        init(context);
    }

    public ToolEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ToolEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Always resets the pager to page 0. Only a non-null mPropEntity rebuilds the adapters, with
     * title 0 highlighted, so a null entity leaves any previous adapters in place.
     */
    public void initTitleData() {
        effect_viewpager.setCurrentItem(0);
        if (mPropEntity != null) {
            mEffectTitleRecycleViewAapter = new EffectTitleRecycleViewAapter(mEffectTitleRecycleView, mPropEntity);
            mEffectTitleRecycleViewAapter.setOnItemSelectedListener(new EffectTitleRecycleViewAapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int itemPosition) {
                    effect_viewpager.setCurrentItem(itemPosition); //点击选中viewpager对应该选中类型
                    moveToPosition(itemPosition);
                    mEffectTitleRecycleViewAapter.setPosition(itemPosition);
                    mEffectTitleRecycleViewAapter.notifyDataSetChanged();
                }
            });
            mEffectTitleRecycleViewAapter.setPosition(0);
            mEffectTitleRecycleView.setAdapter(mEffectTitleRecycleViewAapter);

            propPagerAdapter = new PropPagerAdapter(getContext(), mPropEntity.list);
            effect_viewpager.setAdapter(propPagerAdapter);
            // Using the list size as the limit keeps every page alive instead of recreating pages
            // while swiping between them.
            effect_viewpager.setOffscreenPageLimit(mPropEntity.list.size());
            propPagerAdapter.setmOnEffectChangeListener(new PropPagerAdapter.OnEffectChangeListener() {
                @Override
                public void effectChange(String path) {
                    // With no listener set, the selected path is dropped.
                    if(mToolEffectChange!=null){
                        mToolEffectChange.toolEffectChange(path);
                    }

                }
            });
        }
    }



    public interface  ToolEffectChange{
        void  toolEffectChange(String url);
    }

    ToolEffectChange mToolEffectChange;

    /**
     * 设置切换工具变化接口
     */
    public void setmToolEffectChange(ToolEffectChange mToolEffectChange) {
        this.mToolEffectChange = mToolEffectChange;
    }

    /**
     * 设置道具实体并刷新标题和页面
     */
    public void setEffect(PropEntity propEntity) {
        this.mPropEntity = propEntity;
        initTitleData();
    }

    private void init(Context context) {
        mPropListBeans = new ArrayList<>();
        inflate(context, R.layout.abn_bobo_fu_select_tool, this);
        mEffectTitleRecycleView = (RecyclerView) this.findViewById(R.id.effect_recycle_view_item);
        manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mEffectTitleRecycleView.setLayoutManager(manager);
        mEffectTitleRecycleView.addOnScrollListener(new RecyclerViewListener());
        effect_viewpager = (ViewPager) findViewById(R.id.effect_viewpager);
        effect_viewpager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("====onPageScrollStateChanged============" + state + "======");
        // State 2 is ViewPager's settling state. getCurrentItem already returns the page being
        // settled to, so the strip follows as soon as the swipe is released.
        if (state == 2) {
            int currentItem = effect_viewpager.getCurrentItem();
            Log.e("====onPageScrollStateChanged============" + state + "======"+currentItem);
            moveToPosition(currentItem);
            mEffectTitleRecycleViewAapter.setPosition(currentItem);
            mEffectTitleRecycleViewAapter.notifyDataSetChanged();
        }
    }

    /**
     * Tries to bring title n to the left edge of the strip. Example: with items 2 to 6 visible,
     * n=4 is child index 2, and scrolling by that child's left offset aligns it. For n at or
     * before the first visible item, scrollToPosition already places it at the start. For n past
     * the last one, scrollToPosition only brings it into view at the end, so the rest is done in
     * onScrolled.
     */
    private void moveToPosition(int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mEffectTitleRecycleView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indexes count only attached views, so the adapter position is shifted by the
            // first visible position.
            int left = mEffectTitleRecycleView.getChildAt(n - firstItem).getLeft();
            mEffectTitleRecycleView.scrollBy(left, 0);
        } else {
            // 目标在可见区域之后，先滚动过去，剩余调整在滚动回调中完成
            mEffectTitleRecycleView.scrollToPosition(n);
            mIndex = n;
            move = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // The offset is computed again after the jump. The range check covers a layout
                // that does not hold mIndex among its attached children, in which case the
                // alignment is skipped.
                int n = mIndex - manager.findFirstVisibleItemPosition();
                if (0 <= n && n < mEffectTitleRecycleView.getChildCount()) {
                    int left = mEffectTitleRecycleView.getChildAt(n).getLeft();
                    mEffectTitleRecycleView.scrollBy(left, 0);
                }
            }
        }
    }
}
