/*
 * Shows the second guide page by inflating its own layout, then calls the empty protected
 * setupView after ButterKnife binding, which gives a subclass a place to fill in the view.
 */
package com.jallavo.bobo.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * 引导页第二页
 */
public class GuideFragment2 extends Fragment{

    private View mContentView;
    public static GuideFragment2 newInstance(){
        // newInstance attaches an empty argument Bundle, so getArguments is non-null for fragments
        // made this way.
        Bundle args = new Bundle();

        GuideFragment2 fragment = new GuideFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_guide2,container,false);

        ButterKnife.bind(this,mContentView);

        setupView(savedInstanceState);

        return mContentView;
    }

    protected void setupView(@Nullable Bundle savedInstanceState) {
    }
}
