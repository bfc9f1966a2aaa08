/*
 * Shows an image message received from the other chat party. bindContentView inflates the item
 * layout and wires taps on the image and the blur tips. onBindData then sizes the image view to
 * the picture's aspect ratio within screen-width bounds, picks an image source, and loads it with
 * Glide, blurring it while the message has a positive cost and the stored purchase status for the
 * current user is 0. onClick hands the URL, blur flag, cost and message id kept from that bind to
 * the full-screen browser, and every onBindData call ends by marking the message read.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.activity.FullScreenImageBrowserActivity;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Description:对方传来的图片的消息
 */
public class  ChatItemOppositeImageHolder  extends  ChatItemBaseHolder  implements  View.OnClickListener{
    @Bind(R.id.tv_item_chat_opposite_image_content)
    RoundAngleImageView mTvItemChatOppositeImageContent;
    @Bind(R.id.ll_item_chat_opposite_image_blurtips)
    LinearLayout mLlItemChatOppositeImageBlurtips;

    /**
     * State from the latest onBindData, read by onClick when the image is tapped; it is
     * overwritten on each bind because a recycled holder shows different messages.
     */
    private String mImageUrl;
    private  boolean  mImageBlur;
    private  int  cost;
    private  String  msgId;
    public ChatItemOppositeImageHolder(View rootView) {
        super(rootView);
    }

    @Override
    protected void bindContentView(ViewGroup rootView) {
        // attachToRoot is true, so the inflated layout becomes a child of rootView and the lookups
        // below search inside it.
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.abn_bobo_item_chat_opposite_image, rootView, true);
        ButterKnife.bind(this, rootView);
        mTvItemChatOppositeImageContent = (RoundAngleImageView) rootView.findViewById(R.id.tv_item_chat_opposite_image_content);
        mLlItemChatOppositeImageBlurtips = (LinearLayout) rootView.findViewById(R.id.ll_item_chat_opposite_image_blurtips);
        mLlItemChatOppositeImageBlurtips.setOnClickListener(this);
        mTvItemChatOppositeImageContent.setOnClickListener(this);
        mTvItemChatOppositeImageContent.setOnLongClickListener(this);
    }

    @Override
    protected void onBindData(EMMessage msg, int postion) {
         mImageBlur = false;
        if (msg.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody txtBody = (EMImageMessageBody) mEMMessage.getBody();
            // Message dimensions are scaled by screen density; a missing or zero size falls back
            // to a square one third of the screen width wide.
            int imageW = (int) (txtBody.getWidth() * DeviceUtils.getScreenDensity(itemView.getContext()));
            int imageH = (int) (txtBody.getHeight() * DeviceUtils.getScreenDensity(itemView.getContext()));

            int maxW = (int) (DeviceUtils.getScreenWidth(itemView.getContext()) * 2 / 3f);//图片最宽2/3
            int minW = (int) (DeviceUtils.getScreenWidth(itemView.getContext()) * 1d / 3);//图片最小1/3
            if (imageW <= 0 || imageH <= 0) {
                imageW = minW;
                imageH = minW;
            }


            //默认宽度为100dp
            int finalW = (int) (100 * DeviceUtils.getScreenDensity(itemView.getContext()));
            //根据比例来算高度
            int scaledH = (int) (finalW / (imageW * 1f / imageH));

            int finalH;
            //大于2/3的按2/3算(保持宽高比)
            if (imageW > imageH) {
                finalW = Math.min(imageW, maxW);
                finalW = Math.max(minW, finalW);
                finalH = (int) (finalW * imageH / (imageW * 1f));
            } else {
                finalH = Math.min(imageH, maxW);
                finalH = Math.max(minW, finalH);
                finalW = (int) (finalH * imageW / (imageH * 1f));
            }


            ViewGroup.LayoutParams vlp = mTvItemChatOppositeImageContent.getLayoutParams();
            vlp.width = finalW;
            vlp.height = finalH;
            mTvItemChatOppositeImageContent.setLayoutParams(vlp);

            String imageUrl = txtBody.getLocalUrl();
            // The local path is used only if its file exists; otherwise the thumbnail is used, and
            // if that is empty, the remote URL.
            if (StringUtils.isEmpty(imageUrl) || !new File(imageUrl).exists()) {
                imageUrl = txtBody.getThumbnailUrl();
            }
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = txtBody.getRemoteUrl();
            }
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLlItemChatOppositeImageBlurtips.getLayoutParams();
            // The blur tips start halfway across the image.
            rlp.leftMargin = (int) (finalW / 2f);
            mLlItemChatOppositeImageBlurtips.setLayoutParams(rlp);

            mImageUrl = imageUrl;
            DrawableTypeRequest<String> imgReq = Glide.with(itemView.getContext()).load(imageUrl);

            // If the "cost" attribute is absent, the exception is only printed, and cost stays 0
            // for this message.
            cost = 0;
            // msgId is set before the try, so it is still known when reading cost throws.
            msgId = msg.getMsgId();
            try {
                 cost = msg.getIntAttribute("cost");
                 msgId = msg.getMsgId();
                Log.e("======"+cost+"======msgid"+msgId);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            int purchaseStatus = 0;
            // Without a message id the status stays 0, meaning unpurchased, so a priced image
            // stays blurred.
            if (msgId !=null && !StringUtils.isEmpty(msgId)){
                purchaseStatus = SqlBriteUtil.getInstance().getUserDb().getPurchaseStatus(msgId, UserUtil.getSavedUserInfoNotNull().id);
            }
            Log.e("=======purchaseStatus" + purchaseStatus);
            // The image is blurred only when it is unpurchased and priced; any nonzero status or a
            // zero cost shows the clear image with the tips hidden.
            if (purchaseStatus == 0){
                if (cost > 0){
                    imgReq.bitmapTransform(new BlurTransformation(itemView.getContext(),25));
                    mLlItemChatOppositeImageBlurtips.setVisibility(View.VISIBLE);
                    mImageBlur = true;
                }else {
                    mLlItemChatOppositeImageBlurtips.setVisibility(View.INVISIBLE);
                }
            }else {
                mLlItemChatOppositeImageBlurtips.setVisibility(View.INVISIBLE);
            }
            // SOURCE caches the original source data rather than the transformed result.
            imgReq.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mTvItemChatOppositeImageContent);

        }
        markMsgAsReaded();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvItemChatOppositeImageContent) {
            // Clicks on the image are turned off before the browser is launched. The image also has
            // a long-click listener, and a long-clickable view still takes taps, so a later tap
            // opens the image again.
            mTvItemChatOppositeImageContent.setClickable(false);


            //只是点击了图片
            Intent intent = FullScreenImageBrowserActivity.launchIntent(itemView.getContext(), mImageUrl, mImageBlur,cost,msgId);
            // The launch needs the view's context to be an Activity, and the image view serves as
            // the shared element for the transition.
            ActivityTransitionLauncher
                    .with(((Activity)v.getContext()))
                    .from(mTvItemChatOppositeImageContent)
                    .launch(intent);
        }else{
            // Other clicks, such as those on the blur tips, go to the base handler.
            super.onClick(v);
        }
    }
}
