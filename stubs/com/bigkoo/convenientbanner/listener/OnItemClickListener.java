// Stand-in for bigkoo's ConvenientBanner: a click on the page at position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
