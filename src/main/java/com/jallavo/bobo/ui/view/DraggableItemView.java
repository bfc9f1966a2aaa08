package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One slot of the album grid (DraggableSquareView): empty, uploading a local file, failed to
 * upload, or holding the URL of an uploaded picture or video.
 */
public class DraggableItemView extends FrameLayout {

    private ImageView mIvImage;
    private TextView mTvState;
    private View mTvAdd;
    private View mTvVideo;
    private String mImageUrl;
    private File mFile;
    private boolean mUploadError;

    public DraggableItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abn_bobo_view_draggable_item, this, true);
        mIvImage = (ImageView) findViewById(R.id.iv_draggable_item_image);
        mTvState = (TextView) findViewById(R.id.tv_draggable_item_state);
        mTvAdd = findViewById(R.id.tv_draggable_item_add);
        mTvVideo = findViewById(R.id.tv_draggable_item_video);
    }

    /**
     * The uploaded URL; null while empty, uploading or failed.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Only a slot holding an uploaded picture can be dragged.
     */
    public boolean isDraggable() {
        return mImageUrl != null;
    }

    public boolean isUploadError() {
        return mUploadError;
    }

    File getFile() {
        return mFile;
    }

    boolean hasContent() {
        return mImageUrl != null || mFile != null;
    }

    void setImageUrl(String url) {
        mImageUrl = url;
        mUploadError = false;
        mTvState.setVisibility(GONE);
        mTvAdd.setVisibility(url == null && mFile == null ? VISIBLE : GONE);
        mTvVideo.setVisibility(url != null && url.endsWith(".mp4") ? VISIBLE : GONE);
        if (url != null && mFile == null) {
            Glide.with(getContext()).load(url).into(mIvImage);
        } else if (url == null && mFile == null) {
            mIvImage.setImageDrawable(null);
        }
    }

    /**
     * Shows the local file while it uploads.
     */
    void setUploading(File file) {
        mFile = file;
        mImageUrl = null;
        mUploadError = false;
        mTvAdd.setVisibility(GONE);
        mTvVideo.setVisibility(file.getName().endsWith(".mp4") ? VISIBLE : GONE);
        mTvState.setVisibility(VISIBLE);
        mTvState.setText("0%");
        Glide.with(getContext()).load(file).into(mIvImage);
    }

    void setProgress(long readed, long count) {
        mTvState.setText(count > 0 ? readed * 100 / count + "%" : "");
    }

    void setUploadError() {
        mUploadError = true;
        mTvState.setText("上传失败");
    }

    void clear() {
        mFile = null;
        setImageUrl(null);
    }

    /**
     * status is the slot index of the tapped item (0 = the first, main picture).
     */
    public interface OnItemClickListener {
        void onItemClick(DraggableItemView itemView, int status);
    }
}
