/*
 * Wires a ViewPager, its tab strip and a ScrollableLayout together for subclasses that call
 * initFragmentPager. Two pages are created, GlamourListFragment and then NewtalentListFragment.
 * The ScrollableLayout's helper is pointed at the selected page at three moments: at the start,
 * when that page is instantiated, and on every page change.
 */
package com.jallavo.bobo.ui.fragement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jallavo.bobo.util.PagerSlidingTabStrip;
import com.jallavo.bobo.ui.view.ScrollableLayout;

/**
 * Base of the home page: a pager over the charm list (page 0) and the new-talent list (page 1),
 * bound to a tab strip. The scrollable layout always scrolls the list of the page in front.
 */
public class BasePagerFragment extends Fragment {

    protected void initFragmentPager(final ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip, final ScrollableLayout scrollableLayout) {
        // The adapter and the listener below both capture this array, and instantiateItem writes
        // into it, so it must hold the fragments that are actually live.
        final ScrollAbleFragment[] fragments = {GlamourListFragment.newInstance(), NewtalentListFragment.newInstance()};
        final String[] titles = {"魅力", "新人"};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // FragmentPagerAdapter can hand back a fragment restored by the child
                // FragmentManager instead of the one from getItem. The array is therefore
                // overwritten with the instance actually attached, so the scroll helper never
                // targets a detached copy.
                fragments[position] = (ScrollAbleFragment) item;
                if (position == viewPager.getCurrentItem()) {
                    scrollableLayout.getHelper().setCurrentScrollableContainer(fragments[position]);
                }
                return item;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        pagerSlidingTabStrip.setViewPager(viewPager);
        // On each page change, the scroll helper moves to the list of the newly selected page.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments[position]);
            }
        });
        // Page 0 is set as the target right away, so the helper has one before the adapter
        // instantiates anything. instantiateItem replaces it if a restored fragment appears.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments[0]);
    }
}
