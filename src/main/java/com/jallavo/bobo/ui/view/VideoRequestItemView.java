/*
 * A list item that inflates the video request row layout into itself and exposes that layout's
 * views as public fields, so an adapter or holder can fill them in and attach click handlers
 * directly.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * 视频请求列表项自定义View
 */
public class VideoRequestItemView extends LinearLayout{
    public RoundAngleImageView ivVideoRequestAvter;
    public TextView tvVideoRequestNickname;
    public TextView tvVideoRequestReward;
    public TextView tvVideoRequestFriend;
    public Button btnVideoRequestAccept;
    public Button btnVideoRequestIgnore;
    public Button btnVideoRequestDealwith;
    public TextView tvVideoRequestOutoftime;

    /**
     * Each constructor runs init, so the row is built the same way whether it is created in code
     * or inflated from XML.
     */
    public VideoRequestItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoRequestItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoRequestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    private void init(Context context){

        // Wrap-content in both directions is applied to this view itself; a parent that adds it
        // with its own LayoutParams replaces these.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);

        // Because attachToRoot is true, the layout's views become children of this LinearLayout
        // and the returned view is this one, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_video_request, this, true);

        ivVideoRequestAvter = (RoundAngleImageView) view.findViewById(R.id.iv_video_request_avter);

        tvVideoRequestNickname = (TextView) view.findViewById(R.id.tv_video_request_nickname);

        tvVideoRequestReward = (TextView) view.findViewById(R.id.tv_video_request_reward);

        tvVideoRequestFriend = (TextView) view.findViewById(R.id.tv_video_request_friend);

        btnVideoRequestAccept = (Button) view.findViewById(R.id.btn_video_request_accept);

        btnVideoRequestIgnore = (Button) view.findViewById(R.id.btn_video_request_ignore);

        btnVideoRequestDealwith = (Button) view.findViewById(R.id.btn_video_request_dealwith);


        tvVideoRequestOutoftime = (TextView) view.findViewById(R.id.tv_video_request_outoftime);


    }
}
