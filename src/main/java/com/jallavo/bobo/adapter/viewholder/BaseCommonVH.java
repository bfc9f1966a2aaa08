/*
 * Abstract RecyclerView holder; subclasses render one data item and its list position in bindData.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:RecyclerView通用ViewHolder基类
 */
public abstract  class  BaseCommonVH <T> extends  RecyclerView.ViewHolder{

    public BaseCommonVH(View v) {
        super(v);
    }

    public abstract  void bindData(T t, int pos);
}
