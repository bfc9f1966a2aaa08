/*
 * Copies the four widgets of the item-selection dialog's layout into that dialog's package-private
 * fields, and clears them again. bind looks up each id in the given source view, then casts the
 * view to the field's type. If a view is absent or has another type, it fails with the quoted
 * field name. unbind nulls the same four fields, so the dialog stops holding views from a
 * torn-down layout.
 */
package com.jallavo.bobo.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class SelectItemDialog$$ViewBinder<T extends SelectItemDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One holder is reused for every lookup. Each findRequiredView is paired with a castView
        // on the same id, so a missing or mistyped view fails at bind time rather than at first
        // use.
        View view;
        view = finder.findRequiredView(source, R.id.tv_dialog_select_item_title, "field 'mTvDialogSelectItemTitle'");
        target.mTvDialogSelectItemTitle = finder.castView(view, R.id.tv_dialog_select_item_title, "field 'mTvDialogSelectItemTitle'");
        view = finder.findRequiredView(source, R.id.recycler_dialog_select_item_list, "field 'mRecyclerDialogSelectItemList'");
        target.mRecyclerDialogSelectItemList = finder.castView(view, R.id.recycler_dialog_select_item_list, "field 'mRecyclerDialogSelectItemList'");
        view = finder.findRequiredView(source, R.id.btn_dialog_select_item_left, "field 'mBtnDialogSelectItemLeft'");
        target.mBtnDialogSelectItemLeft = finder.castView(view, R.id.btn_dialog_select_item_left, "field 'mBtnDialogSelectItemLeft'");
        view = finder.findRequiredView(source, R.id.btn_dialog_select_item_right, "field 'mBtnDialogSelectItemRight'");
        target.mBtnDialogSelectItemRight = finder.castView(view, R.id.btn_dialog_select_item_right, "field 'mBtnDialogSelectItemRight'");
    }

    @Override
    public void unbind(T target) {
        // The order matches bind, and every field bind sets is cleared here.
        target.mTvDialogSelectItemTitle = null;
        target.mRecyclerDialogSelectItemList = null;
        target.mBtnDialogSelectItemLeft = null;
        target.mBtnDialogSelectItemRight = null;
    }
}
