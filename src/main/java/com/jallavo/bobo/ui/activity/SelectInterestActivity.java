/*
 * Lets the user tick interest tags for one interest category and hands the ticked set back to the
 * caller. launchIntent packs an InterestEntity, and onCreate reads it back and seeds mSelectedTags
 * from its list. bindData then lays out one CheckBox per tag, taking the tags from the config
 * entry with the same id. Check changes edit mSelectedTags through onCheckedChanged, and
 * onBackPressed writes that list into the entity and returns it as the result. The screen also
 * hosts a floating video panel whose mute and video buttons read and write flags on MySelfInfo and
 * forward them to a VideoHandleService instance.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.pojo.InterestEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectInterestActivity extends ActivityBase implements CompoundButton.OnCheckedChangeListener {

    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @Bind(R.id.flow_reg_selecttags_tags)
    FlowLayout mFlowRegSelecttagsTags;

    /**
     * The category being edited: read from the launching intent in onCreate and sent back, with
     * its list replaced, in onBackPressed.
     */
    InterestEntity mInterestEntity;

    @Bind(R.id.abn_yueai_activity_selecttags)
    LinearLayout mAbnYueaiActivitySelecttags;

    /**
     * The entity goes in under the same key that onCreate reads and onBackPressed writes back, so
     * the caller finds its result under that key.
     */
    public static Intent launchIntent(Context context, InterestEntity interestEntity) {
        Intent intent = new Intent(context, SelectInterestActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_INTEREST", interestEntity);
        return intent;
    }

    /**
     * Working set of ticked tag strings, kept free of duplicates by the contains checks in
     * onCheckedChanged.
     */
    private ArrayList<String> mSelectedTags;


    private RelativeLayout relatVideoClose,relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop,btnMuted;

    private boolean isMuted = false,isVideo = false;

    /**
     * Created with new in onCreate; onResume checks the class's static running flag before showing
     * the panel.
     */
    private VideoHandleService videoHandleService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_selectinterests);
        ButterKnife.bind(this);
        videoHandleService = new VideoHandleService();

        // Expects the extra under the key launchIntent uses, and the checks below read its fields
        // directly.
        mInterestEntity = (InterestEntity) getIntent().getSerializableExtra("INTENT_EXTRA_KEY_INTEREST");


        // A non-empty incoming list is copied, so ticking a box leaves mInterestEntity.list
        // untouched. A null or empty list gets a fresh one. onBackPressed attaches either.
        if (mInterestEntity.list != null && mInterestEntity.list.size() > 0) {
            mSelectedTags = new ArrayList<>(mInterestEntity.list);
            Log.e("=====不为空" + mSelectedTags.size());

        } else {
            Log.e("=====为空" );
            mSelectedTags = new ArrayList<>();
        }


        setupToolbar(mToolbar, mTvToolbarTitle, true);

        requireTransStatusBar();

        // Must run before onResume, which uses relatVideo and the buttons that setupView looks up.
        setupView(savedInstanceState);

        // Runs after mSelectedTags is set above, because addTagsView uses that list to pre-check
        // tags.
        bindData();

    }


    /**
     * The tags shown come from config; the incoming list only decides which of them start ticked.
     * The container is measured before any tag is added so that the flow layout already has a
     * width when addTagsView sizes each tag.
     */
    private void bindData() {

        mTvToolbarTitle.setText(mInterestEntity.name);



        //需要主动计算一下宽高才行，因为有限制不能超过父容器
        mAbnYueaiActivitySelecttags.measure(View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenHeight(this), View.MeasureSpec.EXACTLY));

        // Clears earlier tags so that a repeat call does not stack a second set.
        mFlowRegSelecttagsTags.removeAllViews();
        ArrayList<InterestEntity> list =  ConfigUtil.getInstance().getConfig().interestList;

        // Every matching entry adds its tags, so two config entries sharing an id would show both
        // lists, and no match leaves the layout empty.
        for (int i = 0; i < list.size(); i++) {
            if (mInterestEntity.id.equals(list.get(i).id)){
                addTagsView(list.get(i).list);
            }
        }



    }


    /**
     * After onBackPressed, mInterestEntity.list is this same list object, so clearing it here
     * empties that field too.
     */
    @Override
    protected void onDestroy() {
        mSelectedTags.clear();
        super.onDestroy();
    }

    /**
     * Never calls super and always finishes with RESULT_OK, so pressing back counts as confirming
     * the selection.
     */
    @Override
    public void onBackPressed() {
        Intent dataIntent = getIntent();
        // Needed because mSelectedTags is a separate list created in onCreate. The launching intent is reused
        // as the result, so its other extras go back unchanged.
        mInterestEntity.list = mSelectedTags;
        for (int i = 0; i < mSelectedTags.size(); i++) {

            Log.e("======" + mSelectedTags.get(i));
        }
        dataIntent.putExtra("INTENT_EXTRA_KEY_INTEREST", mInterestEntity);
        setResult(RESULT_OK, dataIntent);
        finish();
    }

    /**
     * Brings the panel and both button icons in line with the MySelfInfo flags on each resume and
     * sends the same flags to videoHandleService, all before super.onResume.
     */
    @Override
    protected void onResume() {
        // The panel shows only when getVideo() is true and the running flag is set, and frameVideo
        // is then handed to onTwoVideoFrame.
        if(MySelfInfo.getInstance().getVideo()&&VideoHandleService.running){
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        }else{
            relatVideo.setVisibility(View.GONE);
        }

        if(MySelfInfo.getInstance().isMuted()){
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        }else{
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }

        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());

        // When isVideoed is true the button shows the play icon, otherwise the pause icon, which
        // is the same mapping onClick uses.
        if(MySelfInfo.getInstance().isVideoed()){
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        }else{
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }

        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }

    /**
     * These panel views are not ButterKnife fields, so they are looked up by hand here and their
     * clicks are routed to onClick.
     */
    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        relatVideoClose = (RelativeLayout)findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout)findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView)findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout)findViewById(R.id.main_video);
        btnStop = (Button)findViewById(R.id.local_btn_stop);
        btnMuted = (Button)findViewById(R.id.local_btn_muted);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing leaves through the service, stops the service and empties the frame before
        // hiding the panel.
        if(v == imgVideoClose||v==relatVideoClose ){
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }else if(v == frameVideo){
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            // Tapping the video hides the panel and opens the full-screen chat screen when
            // getFull() is true, otherwise the small one.
            if(MySelfInfo.getInstance().getFull()){
             intent = new Intent(this,FullVideoChatActivity.class);
            }else{
                intent = new Intent(this,SmallVideoChatActivity.class);
            }
            startActivity(intent);
        }else if(v == btnStop){
            // The flag is flipped first and the new value is then passed to onVideo, so the
            // service, the icon and MySelfInfo agree.
            if(MySelfInfo.getInstance().isVideoed()){
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            }else{
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }else if(v == btnMuted){
            if(MySelfInfo.getInstance().isMuted()){
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            }else{
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
    }

    /**
     * Runs on the main thread because it touches views. Only the offline state is handled, and
     * only when neither getHalf() nor getFull() is true. It then calls finishVideoChat and tears
     * the panel down the same way the close button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity entity) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(entity.state)){
            if(!MySelfInfo.getInstance().getHalf()&&!MySelfInfo.getInstance().getFull()){
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tag string is both the box text and its view tag, and onCheckedChanged reads it back
     * from the tag.
     */
    private void addTagsView(ArrayList<String> list) {
        for (String listStr :
                list) {

            View itemView = LayoutInflater.from(this).inflate(R.layout.abn_bobo_item_interest_tag, mFlowRegSelecttagsTags, false);

            CheckBox ctvItemCompleteinfoTag = (CheckBox) itemView.findViewById(R.id.ctv_item_completeinfo_tag);
            ctvItemCompleteinfoTag.setText(listStr);

            ctvItemCompleteinfoTag.setTag(listStr);
            ctvItemCompleteinfoTag.setOnCheckedChangeListener(this);

            // A quarter of the flow layout's measured width, aiming at four tags per row: a width
            // of 1080 px gives 270 px per tag. Without the measure call in bindData this width
            // would be 0.
            int width = (int) (mFlowRegSelecttagsTags.getMeasuredWidth() / 4f);

            ViewGroup.LayoutParams vlp = new AppBarLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            // The listener is already set, so setChecked(true) here calls onCheckedChanged, whose
            // contains check stops the tag from being added to mSelectedTags twice.
            for (int i = 0; i < mSelectedTags.size(); i++) {
                if (mSelectedTags.get(i).equals(listStr)) {
                    ctvItemCompleteinfoTag.setChecked(true);
                }
            }
            mFlowRegSelecttagsTags.addView(itemView, vlp);


        }
    }


    /**
     * Views without a tag are ignored. A check adds the tag once, and an uncheck removes it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (buttonView.getTag() != null) {
            String tag = (String) buttonView.getTag();
            if (checked) {


                if (!mSelectedTags.contains(tag))
                    mSelectedTags.add(tag);


            } else {

                // remove(Object) drops the first equal string, and because add never admits
                // duplicates it is the only one.
                if (mSelectedTags.contains(tag))
                    mSelectedTags.remove(tag);

            }
        }

    }
}
