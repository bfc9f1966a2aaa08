/*
 * Shows a video message received from the other chat party as a thumbnail in a fixed
 * portrait-shaped box. onBindData picks a thumbnail source and loads it with Glide, blurring it
 * while the message has a positive cost and the stored purchase status for the current user is 0.
 * It keeps the body, blur flag, cost and message id in fields. onContentClick passes those fields
 * to EaseShowVideoActivity and then marks the message read, which onBindData itself does not do.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.activity.EaseShowVideoActivity;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Description:对方发过来的视频的消息
 */
public class ChatItemOppositeVideoHolder extends ChatItemBaseHolder {
    @Bind(R.id.tv_item_chat_oppsite_video_content)
    RoundAngleImageView tvItemChatOppsiteVideoContent;
    @Bind(R.id.ibtn_item_chat_oppsite_video_load)
    ImageView ibtnItemChatOppsiteVideoLoad;
    @Bind(R.id.tv_item_chat_oppsite_video_load)
    TextView tvItemChatOppsiteVideoLoad;
    @Bind(R.id.ll_item_chat_oppsite_video_load)
    LinearLayout llItemChatOppsiteVideoLoad;
    @Bind(R.id.ll_item_chat_opposite_image_blurtips)
    LinearLayout llItemChatOppositeImageBlurtips;

    /**
     * Extra keys under which onContentClick stores the blur flag, message id and cost.
     */
    public static final String INTENT_EXTRA_KEY_IMAGEBLUR = "INTENT_EXTRA_KEY_IMAGEBLUR";
    public static final String INTENT_EXTRA_KEY_MSGID = "INTENT_EXTRA_KEY_MSGID";
    public static final String INTENT_EXTRA_KEY_COST = "INTENT_EXTRA_KEY_COST";

    /**
     * Set by the latest video bind and read by onContentClick for the file paths and secret.
     */
    private EMVideoMessageBody mVideoBody;
    private boolean mImageBlur;
    private int cost;
    private String msgId;

    public ChatItemOppositeVideoHolder(View rootView) {
        super(rootView);
    }

    @Override
    protected void bindContentView(ViewGroup rootView) {
        // The layout is inflated straight into rootView, and the findViewById calls below search
        // that layout.
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.abn_bobo_item_chat_oppsite_video, rootView, true);
        ButterKnife.bind(this, rootView);
        tvItemChatOppsiteVideoContent = (RoundAngleImageView) rootView.findViewById(R.id.tv_item_chat_oppsite_video_content);
        ibtnItemChatOppsiteVideoLoad = (ImageView) rootView.findViewById(R.id.ibtn_item_chat_oppsite_video_load);
        tvItemChatOppsiteVideoLoad = (TextView) rootView.findViewById(R.id.tv_item_chat_oppsite_video_load);
        llItemChatOppositeImageBlurtips = (LinearLayout) rootView.findViewById(R.id.ll_item_chat_opposite_image_blurtips);
    }

    @Override
    protected void onBindData(EMMessage msg, int postion) {
        mImageBlur = false;
        if (msg.getBody() instanceof EMVideoMessageBody) {
            mVideoBody = (EMVideoMessageBody) mEMMessage.getBody();
            int maxW = (int) (DeviceUtils.getScreenWidth(itemView.getContext()) * 2 / 3f);//图片最宽2/3
            // For a video body the box is always half the screen width wide and two thirds of it
            // high, which is 540x720 on a 1080 px screen whatever the video's own size.
            int minW = (int) (DeviceUtils.getScreenWidth(itemView.getContext()) * 1.5 / 3f);//图片宽1/2

            ViewGroup.LayoutParams vlp = tvItemChatOppsiteVideoContent.getLayoutParams();
            vlp.width = minW;
            vlp.height = maxW;
            tvItemChatOppsiteVideoContent.setLayoutParams(vlp);

            // Sources are tried in order: thumbnail URL, local thumbnail, local video file, then
            // remote video. Unlike the image holder, no check is made that local paths exist.
            String imageUrl = mVideoBody.getThumbnailUrl();
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = mVideoBody.getLocalThumb();
            }
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = mVideoBody.getLocalUrl();
            }
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = mVideoBody.getRemoteUrl();
            }
            DrawableTypeRequest<String> imgReq = Glide.with(itemView.getContext()).load(imageUrl);

            // If the "cost" attribute is absent, the exception is only printed, and cost stays 0
            // for this message.
            cost = 0;
            // msgId is assigned before the try, so it survives a missing cost attribute.
            msgId = msg.getMsgId();
            try {
                cost = msg.getIntAttribute("cost");
                msgId = msg.getMsgId();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            int purchaseStatus = 0;
            // Only null is checked here, so an empty id is still looked up. With status 0 and a
            // cost above 0, the thumbnail is blurred and the tips are shown.
            if (msgId != null){
                purchaseStatus = SqlBriteUtil.getInstance().getUserDb().getPurchaseStatus(msgId, UserUtil.getSavedUserInfoNotNull().id);
            }
            Log.e("=======purchaseStatus" + purchaseStatus+"======"+cost+"======msgid"+msgId);
            if (purchaseStatus == 0){
                if (cost > 0){
                    imgReq.bitmapTransform(new BlurTransformation(itemView.getContext(),25));
                    llItemChatOppositeImageBlurtips.setVisibility(View.VISIBLE);
                    mImageBlur = true;
                }else {
                    llItemChatOppositeImageBlurtips.setVisibility(View.INVISIBLE);
                }
            }else {
                llItemChatOppositeImageBlurtips.setVisibility(View.INVISIBLE);
            }
            // SOURCE caches the original source data rather than the blurred result.
            imgReq.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(tvItemChatOppsiteVideoContent);
            Log.i("ChatItemOppositeVideoHolder", "pos=" + getAdapterPosition() + "imageUrl=" + imageUrl);
        }
    }

    @Override
    protected void onContentClick() {
        // The paths and secret come from the body of the last bind; the player also gets the blur
        // flag, id and cost under the keys above.
        Intent intent = new Intent(itemView.getContext(), EaseShowVideoActivity.class);
        intent.putExtra("localpath", mVideoBody.getLocalUrl());
        intent.putExtra("secret", mVideoBody.getSecret());
        intent.putExtra("remotepath", mVideoBody.getRemoteUrl());
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEBLUR, mImageBlur);
        intent.putExtra(INTENT_EXTRA_KEY_MSGID,msgId);
        intent.putExtra(INTENT_EXTRA_KEY_COST,cost);
        itemView.getContext().startActivity(intent);

        markMsgAsReaded();
    }


}
