// Stand-in for the zwlviewpager module (card pager): its adapter base, the support PagerAdapter.
package com.dalong.zwlviewpager;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
