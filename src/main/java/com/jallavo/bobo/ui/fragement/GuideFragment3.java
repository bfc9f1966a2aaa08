/*
 * Last page of the guide pager. It only inflates a fixed layout and holds no state or logic.
 */
package com.jallavo.bobo.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.R;

/**
 * 引导页第三页 (last page; swiping past it opens the login screen)
 */
public class GuideFragment3 extends Fragment {

    public static GuideFragment3 newInstance() {
        // The Bundle stays empty; this fragment reads no arguments.
        Bundle args = new Bundle();

        GuideFragment3 fragment = new GuideFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.abn_bobo_fragment_guide3, container, false);
    }
}
