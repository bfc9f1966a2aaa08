/*
 * Connects the views of the picture preview layout to the fields of a PicturePreviewActivity and
 * detaches them again later. bind looks up each view by its resource id in source, casts it to the
 * type of the matching field and stores it on target. unbind sets those same fields back to null.
 * The activity calls ButterKnife.bind(this) after setContentView, so the layout is already in
 * place when these lookups run. The quoted field names are only descriptions that appear in the
 * failure message when a view is missing or has the wrong type.
 */
package com.jallavo.bobo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

/**
 * The type bound limits target to PicturePreviewActivity or a subclass. Every field assigned here
 * is reached directly from this package, so none of them can be private.
 */
public class PicturePreviewActivity$$ViewBinder<T extends com.jallavo.bobo.ui.activity.PicturePreviewActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view takes the same two steps. findRequiredView fetches the view for an id and fails if
	 * the layout lacks it. castView then converts it to the field's type. A layout that disagrees
	 * with a field's declared type therefore fails during binding, not at first use.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// view is a scratch holder reused for every lookup; only the target fields keep the
		// references.
		View view;
		view = finder.findRequiredView(source, R.id.iv_picture,
				"field 'ivPicture'");
		target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
		view = finder.findRequiredView(source,
				R.id.tv_activity_picture_preview_makeprice,
				"field 'tvActivityPicturePreviewMakeprice'");
		target.tvActivityPicturePreviewMakeprice = finder.castView(view,
				R.id.tv_activity_picture_preview_makeprice, "field 'tvActivityPicturePreviewMakeprice'");
		view = finder.findRequiredView(source,
				R.id.iv_activity_picture_preview_back,
				"field 'ivActivityPicturePreviewBack'");
		target.ivActivityPicturePreviewBack = finder.castView(view,
				R.id.iv_activity_picture_preview_back, "field 'ivActivityPicturePreviewBack'");
		view = finder.findRequiredView(source,
				R.id.tv_activity_picture_preview_price,
				"field 'tvActivityPicturePreviewPrice'");
		target.tvActivityPicturePreviewPrice = finder.castView(view,
				R.id.tv_activity_picture_preview_price, "field 'tvActivityPicturePreviewPrice'");
		view = finder.findRequiredView(source,
				R.id.btn_activity_picture_preview_sure,
				"field 'btnActivityPicturePreviewSure'");
		target.btnActivityPicturePreviewSure = finder.castView(view,
				R.id.btn_activity_picture_preview_sure, "field 'btnActivityPicturePreviewSure'");
		view = finder.findRequiredView(source,
				R.id.iv_activity_sendto_friend,
				"field 'ivActivitySendtoFriend'");
		target.ivActivitySendtoFriend = finder.castView(view,
				R.id.iv_activity_sendto_friend, "field 'ivActivitySendtoFriend'");
		view = finder.findRequiredView(source,
				R.id.iv_activity_saveto_gallery,
				"field 'ivActivitySavetoGallery'");
		target.ivActivitySavetoGallery = finder.castView(view,
				R.id.iv_activity_saveto_gallery, "field 'ivActivitySavetoGallery'");
		view = finder.findRequiredView(source, R.id.iv_activity_share,
				"field 'ivActivityShare'");
		target.ivActivityShare = finder.castView(view, R.id.iv_activity_share, "field 'ivActivityShare'");
		// llTopContainer is assigned only here, because the activity's setupView does not look it
		// up again.
		view = finder.findRequiredView(source, R.id.ll_top_container,
				"field 'llTopContainer'");
		target.llTopContainer = finder
				.castView(view, R.id.ll_top_container, "field 'llTopContainer'");
		view = finder.findRequiredView(source, R.id.rbtn_item_price_free,
				"field 'rbtnItemPriceFree'");
		target.rbtnItemPriceFree = finder.castView(view,
				R.id.rbtn_item_price_free, "field 'rbtnItemPriceFree'");
		view = finder.findRequiredView(source, R.id.tv_item_price_free,
				"field 'tvItemPriceFree'");
		target.tvItemPriceFree = finder.castView(view, R.id.tv_item_price_free, "field 'tvItemPriceFree'");
		view = finder.findRequiredView(source, R.id.rbtn_item_price_2,
				"field 'rbtnItemPrice2'");
		target.rbtnItemPrice2 = finder.castView(view, R.id.rbtn_item_price_2, "field 'rbtnItemPrice2'");
		view = finder.findRequiredView(source, R.id.tv_item_price_2,
				"field 'tvItemPrice2'");
		target.tvItemPrice2 = finder.castView(view, R.id.tv_item_price_2, "field 'tvItemPrice2'");
		view = finder.findRequiredView(source, R.id.rbtn_item_price_5,
				"field 'rbtnItemPrice5'");
		target.rbtnItemPrice5 = finder.castView(view, R.id.rbtn_item_price_5, "field 'rbtnItemPrice5'");
		view = finder.findRequiredView(source, R.id.tv_item_price_5,
				"field 'tvItemPrice5'");
		target.tvItemPrice5 = finder.castView(view, R.id.tv_item_price_5, "field 'tvItemPrice5'");
		view = finder.findRequiredView(source, R.id.rbtn_item_price_10,
				"field 'rbtnItemPrice10'");
		target.rbtnItemPrice10 = finder.castView(view, R.id.rbtn_item_price_10, "field 'rbtnItemPrice10'");
		view = finder.findRequiredView(source, R.id.tv_item_price_10,
				"field 'tvItemPrice10'");
		target.tvItemPrice10 = finder.castView(view, R.id.tv_item_price_10, "field 'tvItemPrice10'");
		view = finder.findRequiredView(source, R.id.ll_make_price_container,
				"field 'llMakePriceContainer'");
		target.llMakePriceContainer = finder
				.castView(view, R.id.ll_make_price_container, "field 'llMakePriceContainer'");
		view = finder.findRequiredView(source, R.id.ll_send_save_share_container,
				"field 'llSendSaveShareContainer'");
		target.llSendSaveShareContainer = finder
				.castView(view, R.id.ll_send_save_share_container, "field 'llSendSaveShareContainer'");
		// The avatar is cast to RoundAngleImageView, the custom image view type declared on the
		// target field.
		view = finder.findRequiredView(source, R.id.riv_preview_avter,
				"field 'rivPreviewAvter'");
		target.rivPreviewAvter = finder.castView(view, R.id.riv_preview_avter, "field 'rivPreviewAvter'");
		view = finder.findRequiredView(source, R.id.tv_activity_preview_nickname,
				"field 'tvActivityPreviewNickname'");
		target.tvActivityPreviewNickname = finder.castView(view,
				R.id.tv_activity_preview_nickname, "field 'tvActivityPreviewNickname'");
		view = finder.findRequiredView(source, R.id.iv_activity_preview_send,
				"field 'ivActivityPreviewSend'");
		target.ivActivityPreviewSend = finder.castView(view, R.id.iv_activity_preview_send, "field 'ivActivityPreviewSend'");
		view = finder.findRequiredView(source, R.id.rl_send_container,
				"field 'rlSendContainer'");
		target.rlSendContainer = finder.castView(view, R.id.rl_send_container, "field 'rlSendContainer'");
	}

	/**
	 * Clears all 23 references that bind set, so target no longer holds views from a discarded
	 * layout. Any of these fields read afterwards is null.
	 */
	@Override
	public void unbind(T target) {
		target.ivPicture = null;
		target.tvActivityPicturePreviewMakeprice = null;
		target.ivActivityPicturePreviewBack = null;
		target.tvActivityPicturePreviewPrice = null;
		target.btnActivityPicturePreviewSure = null;
		target.ivActivitySendtoFriend = null;
		target.ivActivitySavetoGallery = null;
		target.ivActivityShare = null;
		target.llTopContainer = null;
		target.rbtnItemPriceFree = null;
		target.tvItemPriceFree = null;
		target.rbtnItemPrice2 = null;
		target.tvItemPrice2 = null;
		target.rbtnItemPrice5 = null;
		target.tvItemPrice5 = null;
		target.rbtnItemPrice10 = null;
		target.tvItemPrice10 = null;
		target.llMakePriceContainer = null;
		target.llSendSaveShareContainer = null;
		target.rivPreviewAvter = null;
		target.tvActivityPreviewNickname = null;
		target.ivActivityPreviewSend = null;
		target.rlSendContainer = null;
	}
}
