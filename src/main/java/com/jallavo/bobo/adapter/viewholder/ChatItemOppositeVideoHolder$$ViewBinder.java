/*
 * Fills the five view fields of a ChatItemOppositeVideoHolder from the layout reached through
 * source, looking up each view id as a required view and casting it to its field's type. unbind
 * sets the same five fields back to null, so the holder no longer refers to the views.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.RoundAngleImageView;

public class ChatItemOppositeVideoHolder$$ViewBinder<T extends ChatItemOppositeVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source and names the quoted field in
        // its message; castView likewise fails if the view's class doesn't match the field.
        view = finder.findRequiredView(source, R.id.tv_item_chat_oppsite_video_content, "field 'tvItemChatOppsiteVideoContent'");
        target.tvItemChatOppsiteVideoContent = finder.castView(view, R.id.tv_item_chat_oppsite_video_content, "field 'tvItemChatOppsiteVideoContent'");
        view = finder.findRequiredView(source, R.id.ibtn_item_chat_oppsite_video_load, "field 'ibtnItemChatOppsiteVideoLoad'");
        target.ibtnItemChatOppsiteVideoLoad = finder.castView(view, R.id.ibtn_item_chat_oppsite_video_load, "field 'ibtnItemChatOppsiteVideoLoad'");
        view = finder.findRequiredView(source, R.id.tv_item_chat_oppsite_video_load, "field 'tvItemChatOppsiteVideoLoad'");
        target.tvItemChatOppsiteVideoLoad = finder.castView(view, R.id.tv_item_chat_oppsite_video_load, "field 'tvItemChatOppsiteVideoLoad'");
        view = finder.findRequiredView(source, R.id.ll_item_chat_oppsite_video_load, "field 'llItemChatOppsiteVideoLoad'");
        target.llItemChatOppsiteVideoLoad = finder.castView(view, R.id.ll_item_chat_oppsite_video_load, "field 'llItemChatOppsiteVideoLoad'");
        // The blur-tips field is bound from the id spelled ll_item_chat_opposite_image_blurtips,
        // as in the image holder's layout, not with the oppsite spelling of the other ids.
        view = finder.findRequiredView(source, R.id.ll_item_chat_opposite_image_blurtips, "field 'llItemChatOppositeImageBlurtips'");
        target.llItemChatOppositeImageBlurtips = finder.castView(view, R.id.ll_item_chat_opposite_image_blurtips, "field 'llItemChatOppositeImageBlurtips'");
    }

    @Override
    public void unbind(T target) {
        target.tvItemChatOppsiteVideoContent = null;
        target.ibtnItemChatOppsiteVideoLoad = null;
        target.tvItemChatOppsiteVideoLoad = null;
        target.llItemChatOppsiteVideoLoad = null;
        target.llItemChatOppositeImageBlurtips = null;
    }
}
