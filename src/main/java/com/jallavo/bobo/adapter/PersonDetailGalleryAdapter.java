/*
 * Supplies ConvenientBanner with a page holder for URL strings: createView inflates a page and
 * keeps its picture and play-mark views, and UpdateUI fills them in for one entry. Because those
 * views are kept as fields, UpdateUI must follow createView on the same instance.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallavo.bobo.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * Pages of the profile picture carousel (ConvenientBanner).
 */
public class PersonDetailGalleryAdapter {

    /**
     * One page: the picture at its URL; a ".mp4" entry shows a play mark over it.
     */
    public static class DetailImageHolderView implements Holder<String> {
        private Context mContext;
        private ImageView mIvImage;
        private View mTvPlay;

        public DetailImageHolderView(Context context) {
            mContext = context;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.abn_bobo_item_person_detail_gallery, null);
            mIvImage = (ImageView) view.findViewById(R.id.iv_person_detail_gallery);
            mTvPlay = view.findViewById(R.id.tv_person_detail_gallery_play);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // A URL containing .mp4 anywhere shows the play mark, and that same URL is still
            // loaded as the picture.
            mTvPlay.setVisibility(data.contains(".mp4") ? View.VISIBLE : View.GONE);
            // Loads with the context given to the constructor, not the one passed in.
            Glide.with(mContext).load(data).placeholder(R.mipmap.abn_icon_placehoder).into(mIvImage);
        }
    }
}
