/*
 * Builds one effect list item with an image, a download icon and a progress bar, and follows
 * download events on EventBus for the material URL set by setPropEntityUrl. The view subscribes
 * while attached to a window and unsubscribes on detach. A start event for its URL hides the
 * download icon, shows progress and blocks clicks. Success or failure sends message 1 to mHandler,
 * which restores clicking and hides the progress bar; failure also shows the download icon again.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jallavo.bobo.R;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.boboapi.pojo.PropDownLoadEntity;

import fatalsignal.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表子项item
 *
 */
public class EffectItemView  extends LinearLayout{
    public RoundAngleImageView raiv;
    public ImageView iv_download;
    public FrameLayout rl_container;
    /**
     * URL that incoming events are matched against; it is null until setPropEntityUrl runs, and
     * while null every event is ignored.
     */
    private String materiUrl;
    public ProgressBar pb_download_progress;

    public EffectItemView(Context context) {
        super(context);
        init(context);
    }



    public EffectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Sizes the item to its content in both directions before the layout is inflated into it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View viewRoot = LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_effect, this, true);
        raiv = (RoundAngleImageView) viewRoot.findViewById(R.id.raiv);
        iv_download = (ImageView) viewRoot.findViewById(R.id.iv_download);
        pb_download_progress = (ProgressBar)viewRoot.findViewById(R.id.pb_download_progress);
        rl_container = (FrameLayout)viewRoot.findViewById(R.id.rl_container);
    }
    public void setBackgroundUnSelected(){
        rl_container.setBackground(getResources().getDrawable(R.drawable.effect_item_circle0_megic));
    }
    public void setBackgroundSelected(){
        rl_container.setBackground(getResources().getDrawable(R.drawable.effect_item_circle1_megic));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        // Unregistering here stops events from changing a view that has left the window; it is
        // registered again on the next attach.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread, so the visibility and clickable changes here happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(BaseEvent<PropDownLoadEntity> event) {
        Log.e("====event"+(event.data instanceof PropDownLoadEntity ? event.data.materialUrl : null));
        if (event.data != null&&materiUrl!=null) {
            if (event.data instanceof PropDownLoadEntity) {
                // Only events whose materialUrl equals this item's URL change it, so other items'
                // downloads pass by untouched.
                if (event.data.materialUrl.equals(materiUrl)){
                    if ("ACTION_DOWNLOADTOOL_START".equals(event.action)) {
                        iv_download.setVisibility(View.GONE);
                        pb_download_progress.setVisibility(View.VISIBLE);
                        setClickable(false);
                    }else if ("ACTION_DOWNLOADTOOL_SUCCESS".equals(event.action)) {

                        // Success and failure both undo the start state through message 1 on
                        // mHandler.
                        mHandler.sendEmptyMessage(1);
                    } else if ("ACTION_DOWNLOADTOOL_FAILED".equals(event.action)) {
                        iv_download.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(1);
                    }
                }

            }
        }
    }
    /**
     * Handler bound to the looper of the thread that builds the view; message 1 re-enables clicks
     * and hides the progress bar.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                setClickable(true);
                pb_download_progress.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets the URL this item tracks; call it when the item is bound to a prop so that later
     * download events match it.
     */
    public void setPropEntityUrl(String materiUrl) {
        this.materiUrl = materiUrl;
        Log.e("====materiUrl"+this.materiUrl);
    }
}
