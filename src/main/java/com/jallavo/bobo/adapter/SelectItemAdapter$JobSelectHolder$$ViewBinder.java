/*
 * Binds the single job-name TextView of a select-item row into its holder and nulls it on unbind.
 * The lookup is required, so a missing id or a view that is not a TextView stops binding with an
 * error naming the field.
 */
package com.jallavo.bobo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class SelectItemAdapter$JobSelectHolder$$ViewBinder<T extends SelectItemAdapter.JobSelectHolder> implements ButterKnife.ViewBinder<T> {
    public SelectItemAdapter$JobSelectHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_item_selectjob_jobname, "field 'mTvItemSelectjobJobname'");
        target.mTvItemSelectjobJobname = (TextView) finder.castView(view, R.id.tv_item_selectjob_jobname, "field 'mTvItemSelectjobJobname'");
    }

    @Override
    public void unbind(T target) {
        target.mTvItemSelectjobJobname = null;
    }
}
