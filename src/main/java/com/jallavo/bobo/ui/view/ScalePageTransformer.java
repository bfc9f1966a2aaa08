/*
 * Scales each ViewPager page linearly from 1.0 at the center position down to 0.8 one page away;
 * positions beyond one page are clamped first.
 */
package com.jallavo.bobo.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 根据页面位置缩放ViewPager页面
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {

    //定义Viewpager动画的变化比例
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.8f;

    /**
     * 当每个页面在滑动的时候会调用的方法
     *
     * @param page     //具体Viewpager中滑动的某个页面view
     * @param position //当前页在Viewpager中的位置positon有三个值0、-1、1，当前页、左一页、右一页
     *                 其中position是一个中间值，比如在当前滑动Viewpager从第一页跳转到了第二页，在跳转过的过程中，当前滑动页
     *                 会从0的位置变成-1的位置，新的会从1的位置变动到0的位置。此时屏幕上肯定是两个页面都显示着
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            //快速翻页时position可能超出-1，统一限制为-1
            position = -1;
        } else if (position > 1) {
            //同上
            position = 1;
        }

        /**
         * 将position从[-1,1]映射为缩放比例：
         * position为0时为MAX_SCALE，position为-1或1时为MIN_SCALE，中间线性变化
         */
        float scaleFactor = MIN_SCALE + ((MAX_SCALE - MIN_SCALE) * (position < 0 ? 1f + position : 1f - position));
        // Example: position -0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and position 0.25 gives 0.8 + 0.2 ×
        // 0.75 = 0.95; X and Y use one factor, keeping the page's proportions.
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
