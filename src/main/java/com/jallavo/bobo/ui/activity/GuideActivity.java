/*
 * Shows a three-page onboarding pager and, when the user drags past the last page, opens
 * LoginActivity and closes itself. The page-change callbacks share three flags. onPageSelected
 * records whether the last page is showing, onPageScrollStateChanged records whether a drag is in
 * progress, and onPageScrolled acts when both hold and the offset stays at zero. The guide is
 * marked as shown in ConfigUtil during onCreate and again on leaving.
 */
package com.jallavo.bobo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.fragement.GuideFragment1;
import com.jallavo.bobo.ui.fragement.GuideFragment2;
import com.jallavo.bobo.ui.fragement.GuideFragment3;
import com.jallavo.boboapi.utils.ConfigUtil;

import fatalsignal.util.Log;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GuideActivity extends ActivityUnRegisterBase implements ViewPager.OnPageChangeListener {
    public final String TAG = getClass().getName();
    @Bind(R.id.pager_guide)
    ViewPager mPagerGuide;
    /**
     * 是否是最后一页
     **/
    private boolean isLastPage = false;
    /**
     * 是否已经拖动了
     **/
    private boolean isDragPage = false;
    /**
     * 防止重复跳转
     */
    private boolean canJumpPage = true;
    /**
     * Holds the guide fragments; its count tells onPageSelected which index is the last page.
     */
    private GuideFragAdapter mGuideFragAdapter;
    public static Intent launchIntent(Context context)
    {
        Intent intent = new Intent(context,GuideActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_guide);
        ButterKnife.bind(this);
        requireTransStatusBar();
        // This check only logs; the guide is shown whether or not it is needed.
        if(ConfigUtil.getInstance().isNeedGuide())
        {
            Log.e("zouzhe");
        }
        // bindViews looks up the pager again, so it needs the layout set above; it replaces the
        // field ButterKnife set with the same view.
        bindViews();
        ConfigUtil.getInstance().seGuideShowed();
    }

    @Override
    protected void requireTransStatusBar() {
        // The translucent status flag is only added from API 19, so older versions keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    private void bindViews()
    {
        mPagerGuide = (ViewPager)findViewById(R.id.pager_guide);
        mGuideFragAdapter = new GuideFragAdapter(getSupportFragmentManager());
        mPagerGuide.setAdapter(mGuideFragAdapter);
        mPagerGuide.setOnPageChangeListener(this);
    }
    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Guide界面FragmentAdapter
     */
    class GuideFragAdapter extends FragmentPagerAdapter {

        /**
         * All three fragments are created up front in the constructor, and getItem returns these
         * same instances in order 1, 2, 3.
         */
        public ArrayList<Fragment> mFragments = new ArrayList<Fragment>(3);


        public GuideFragAdapter(FragmentManager fm) {
            super(fm);
            GuideFragment1 guideFragment1 = GuideFragment1.newInstance();
            GuideFragment2 guideFragment2 = GuideFragment2.newInstance();
            GuideFragment3 guideFragment3 = GuideFragment3.newInstance();
            mFragments.add(guideFragment1);
            mFragments.add(guideFragment2);
            mFragments.add(guideFragment3);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }


    /**
     * Pages come from a caller-supplied list of views; each view is its own page key, so
     * isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public GuidePagerAdapter(ArrayList<View> views) {
            super();
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserting at index 0 places the page below the container's existing children in
            // drawing order.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // On the last page a drag cannot move the pager, so positionOffsetPixels stays 0 while
        // dragging. canJumpPage keeps the many scroll callbacks from launching login more than
        // once.
        if (isLastPage
                && isDragPage
                && positionOffsetPixels == 0 && canJumpPage) {
            canJumpPage = false;
            JumpToNext();
        }
    }

    private void JumpToNext() {
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        ConfigUtil.getInstance().seGuideShowed();
        finish();
    }

    @Override
    public void onPageSelected(int i) {
        // With 3 pages, only index 2 counts as the last page.
        isLastPage = (i == mGuideFragAdapter.getCount()-1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING; settling or idle clears the flag.
        isDragPage = (state == 1);
    }
}
