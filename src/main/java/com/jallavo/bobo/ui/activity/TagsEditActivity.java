/*
 * A screen for editing a user's tags, with an optional video overlay on top. onCreate reads the
 * UserEntity passed by launchIntent and builds the grid and overlay in setupView. It then seeds
 * the adapter's selected list with the user's non-empty tags and asks TagsEditPresenter for all
 * tags, whose success callback fills the adapter's unselected list. The overlay's visibility and
 * its pause and mute buttons mirror flags in the MySelfInfo singleton, which onResume and onClick
 * read, write and forward to VideoHandleService. Back stores the selected non-empty tags in the
 * entity and returns it as the activity result under the same extra key.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.TagsEditAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.TagsEditPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;

import fatalsignal.util.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagsEditActivity extends ActivityBase implements TagsEditPresenter.ITagsEdit {
    public final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.recycler_tags_edit)
    RecyclerView mRecyclerTagsEdit;
    private TagsEditPresenter mTagsEditPresenter;
    private TagsEditAdapter mTagsEditAdapter;

    /**
     * Arrives through INTENT_EXTRA_KEY_USERINFO. Its tags seed the selection, and on back they are
     * replaced before the entity is returned.
     */
    private UserEntity mUserEntity;
    private RelativeLayout relatVideoClose;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop;
    private Button btnMuted;
    /**
     * Constructed directly in onCreate. The handlers call its methods, while the running service
     * is stopped separately through stopService.
     */
    private VideoHandleService videoHandleService;

    /**
     * Puts the entity under INTENT_EXTRA_KEY_USERINFO and starts the screen only when isDirect is
     * true. Otherwise the caller gets the intent and starts it itself, for example to receive the
     * result that onBackPressed sets.
     */
    public static Intent launchIntent(Context context, boolean isDirect, UserEntity userEntity) {
        Intent intent = new Intent(context, TagsEditActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_USERINFO", userEntity);
        if (isDirect) {
            context.startActivity(intent);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_tags_edit);
        // Must follow setContentView, because the bound views are looked up in that content.
        ButterKnife.bind(this);
        this.requireTransStatusBar();
        videoHandleService = new VideoHandleService();
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        Intent intent = getIntent();
        // The extra is required: the entity and its tags list are dereferenced right after this.
        mUserEntity = (UserEntity) intent.getSerializableExtra("INTENT_EXTRA_KEY_USERINFO");
        Log.e(TAG, mUserEntity.toString());
        mTagsEditPresenter = new TagsEditPresenter(this, mUserEntity.sex);

        // Must come after mUserEntity is assigned, since setupView copies the entity's tags and
        // creates the adapter that the presenter callback later fills.
        setupView(savedInstanceState);
        Log.e(TAG, "========mUserEntity.tags==" + mUserEntity.tags.size());
        // Only non-empty tags go to the presenter; for tags ["a", "", "b"] it receives ["a", "b"].
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < mUserEntity.tags.size(); i++) {
            if (!StringUtils.isEmpty(mUserEntity.tags.get(i)))
                temp.add(mUserEntity.tags.get(i));
        }
        mTagsEditPresenter.loadAllTags(temp);
        mTvToolbarTitle.setText(R.string.abn_bobo_edit_tag);
    }

    /**
     * Runs on the main thread because it touches views. On a VIDEO_CONNENT_USER_OFFLINE event, and
     * only when MySelfInfo reports neither getHalf nor getFull, it finishes the chat, leaves,
     * stops the service and hides the overlay, in the same order as the close button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity ev) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(ev.state)) {
            if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
                this.finishVideoChat();
                videoHandleService.onLeave();
                this.stopService(new Intent(TagsEditActivity.this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closing the overlay leaves the call and stops the service before clearing the frame
        // and hiding the overlay.
        if (v == imgVideoClose || v == relatVideoClose) {
            videoHandleService.onLeave();
            this.stopService(new Intent(TagsEditActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);

        } else if (v == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            if (MySelfInfo.getInstance().getFull()) {
                Intent fullIntent = new Intent(TagsEditActivity.this, FullVideoChatActivity.class);
                startActivity(fullIntent);

            } else {
                Intent smallIntent = new Intent(TagsEditActivity.this, SmallVideoChatActivity.class);
                startActivity(smallIntent);

            }

        } else if (v == btnStop) {
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());

        } else if (v == btnMuted) {
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // The base class still receives every click after these cases are handled.
        super.onClick(v);
    }


    @Override
    protected void onResume() {
        // The overlay appears only when a video is active and VideoHandleService.running is set.
        // The remote stream is then attached into frameVideo.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        // Restores both button icons from MySelfInfo and sends both flags to the service again, so
        // changes made on another screen show here.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }

    @Override
    public void onBackPressed() {  //返回编辑的tag
        ArrayList<String> temp = new ArrayList<>();
        mUserEntity.tags = mTagsEditAdapter.getSelectedTags();
        for (int i = 0; i < mTagsEditAdapter.getSelectedTags().size(); i++) {
            if (!StringUtils.isEmpty(mTagsEditAdapter.getSelectedTags().get(i)))
                temp.add(mTagsEditAdapter.getSelectedTags().get(i));
        }
        mUserEntity.tags = temp;
        Log.e(TAG, mUserEntity.tags.size() + "===========================size");
        Intent intent = getIntent();
        intent.putExtra("INTENT_EXTRA_KEY_USERINFO", mUserEntity);
        setResult(RESULT_OK, intent); //data是上一个传过来的,(已经修改好了)
        finish();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // The overlay views are looked up with findViewById from the content set in onCreate, and
        // this activity handles their clicks.
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        imgVideoClose.setOnClickListener(this);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        frameVideo.setOnClickListener(this);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Header rows take the full width, tag items one cell each
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions run as my-tag headers, then selected tags, then all-tag headers, then
                // unselected tags. With 1 my-tag header, 3 selected and 1 all-tag header,
                // positions 0 and 4 span all 4 columns, while 1 to 3 and 5 onward take one each.
                if (position < mTagsEditAdapter.getMyTagHeaderCount()
                        || (position >= mTagsEditAdapter.getMyTagHeaderCount() + mTagsEditAdapter.getSelectedTagCount()
                        && position < mTagsEditAdapter.getMyTagHeaderCount() + mTagsEditAdapter.getSelectedTagCount()
                        + mTagsEditAdapter.getAllTagHeaderCount())) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRecyclerTagsEdit.setLayoutManager(gridLayoutManager);
        // The lookup above reads mTagsEditAdapter only when layout happens, so it has to be
        // assigned here before the list is first laid out.
        mTagsEditAdapter = new TagsEditAdapter();
        mRecyclerTagsEdit.setAdapter(mTagsEditAdapter);
        // Null or empty tags leave the selected list empty; otherwise only non-empty strings are
        // appended.
        if (mUserEntity.tags != null && mUserEntity.tags.size() > 0) {
            ArrayList<String> temp = new ArrayList<>();
            for (int i = 0; i < mUserEntity.tags.size(); i++) {
                if (!StringUtils.isEmpty(mUserEntity.tags.get(i)))
                    temp.add(mUserEntity.tags.get(i));
            }
            mTagsEditAdapter.getSelectedTags().addAll(temp);
            mTagsEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadAllTagsSuccess(ArrayList<String> data) {
        // Appends to the unselected list rather than replacing it; a null or empty result changes
        // nothing.
        if (data != null && data.size() > 0) {
            mTagsEditAdapter.getUnSelectedTags().addAll(data);
            mTagsEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadAllTagsFailed(ResponseResult reason) {

    }
}
