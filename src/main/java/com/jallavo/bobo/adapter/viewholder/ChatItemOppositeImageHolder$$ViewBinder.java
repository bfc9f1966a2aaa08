/*
 * Fills a ChatItemOppositeImageHolder's two view fields by looking up each view id under the given
 * source and casting it to the field's type; unbind clears both fields back to null.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.RoundAngleImageView;

public class ChatItemOppositeImageHolder$$ViewBinder<T extends ChatItemOppositeImageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing, and the quoted field name goes into that
        // error message.
        view = finder.findRequiredView(source, R.id.tv_item_chat_opposite_image_content, "field 'mTvItemChatOppositeImageContent'");
        target.mTvItemChatOppositeImageContent = finder.castView(view, R.id.tv_item_chat_opposite_image_content, "field 'mTvItemChatOppositeImageContent'");
        view = (View) finder.findRequiredView(source, R.id.ll_item_chat_opposite_image_blurtips, "field 'mLlItemChatOppositeImageBlurtips'");
        target.mLlItemChatOppositeImageBlurtips = finder.castView(view, R.id.ll_item_chat_opposite_image_blurtips, "field 'mLlItemChatOppositeImageBlurtips'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views.
        target.mTvItemChatOppositeImageContent = null;
        target.mLlItemChatOppositeImageBlurtips = null;
    }
}
