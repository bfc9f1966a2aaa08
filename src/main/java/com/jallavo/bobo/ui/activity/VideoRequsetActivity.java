/*
 * Lists the video invitations stored for the saved user, reloading them from the local database
 * each time the screen comes forward. Accepting an invitation writes the inviter's room, chat type
 * and user id into MySelfInfo and then opens the video chat; when a call is already running, a
 * HangUpDialog must be confirmed first, and that path ends the running call and goes through
 * TransitionActivity instead. Tapping an avatar opens that user's detail page.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.VideoRequestRecycleViewAapter;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

/**
 * 收到的视频邀请列表: every stored invitation of the logged-in user. Accepting one opens the
 * video chat with that user (after hanging up a running call); the adapter saves the new state.
 */
public class VideoRequsetActivity extends ActivityBase implements VideoRequestRecycleViewAapter.OnItemSelectedListener {
    private VideoRequestRecycleViewAapter mAdapter;
    private EmptyView mEmptyView;

    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, VideoRequsetActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_video_request);
        setupView(savedInstanceState);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_toolbar_title), true);
        setTitle(R.string.uib_video_request_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_video_request);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoRequestRecycleViewAapter(recyclerView);
        mAdapter.setOnItemSelectedListener(this);
        recyclerView.setAdapter(mAdapter);
        mEmptyView = (EmptyView) findViewById(R.id.emptyview_video_request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.getUsersList().clear();
        // Reloading on every resume shows state changes saved while another screen was in front;
        // the list is cleared first so entries are not doubled.
        mAdapter.getUsersList().addAll(SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id));
        mAdapter.notifyDataSetChanged();
        // The empty view covers the case of no stored invitations; otherwise it leaves the list
        // visible.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.emptyData();
        } else {
            mEmptyView.loadingComplete();
        }
    }

    @Override
    public void accept(int position) {
        final VideoRequestStateUserEntity request = mAdapter.getUsersList().get(position);
        // The dialog is needed only when the video flag is set and the service runs; if either is
        // false the chat opens at once.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            final HangUpDialog dialog = HangUpDialog.newInstance(getString(R.string.uib_dialog_title),
                    getString(R.string.uib_video_request_hang_up, request.userEntity.nickname));
            dialog.show(new HangUpDialog.SelectItemCallback() {
                @Override
                public void onSelectSure() {
                    GlobalLocalBroadCastManager.getInstance().notifyNewConnectAndFinish();
                    new VideoHandleService().onLeave();
                    stopService(new Intent(VideoRequsetActivity.this, VideoHandleService.class));
                    // The invitation is written to MySelfInfo before the next screen starts, so
                    // both branches set it before launching.
                    setVideoInvisit(request);
                    TransitionActivity.launchentIntent(VideoRequsetActivity.this, TransitionActivity.Transition_to_small_video);
                }

                @Override
                public void onSelectCancle() {
                    // Cancelling keeps the running call and leaves the invitation as it was.
                    dialog.dismiss();
                }
            }, getFragmentManager(), null);
        } else {
            setVideoInvisit(request);
            SmallVideoChatActivity.launchentIntent(this);
        }
    }

    private void setVideoInvisit(VideoRequestStateUserEntity request) {
        // Puts the room id in as the channel name, marks the chat type as "videoInvisit" and
        // stores the inviter's id as uid.
        MySelfInfo.getInstance().setChannelName(request.roomId);
        MySelfInfo.getInstance().setChatType("videoInvisit");
        MySelfInfo.getInstance().setUid(request.userId);
    }

    /**
     * Ignoring is handled by the adapter itself (state 2, saved); it never calls this.
     */
    @Override
    public void refuse(int position) {
    }

    @Override
    public void avaterClick(int position) {
        // Uses the user id of the tapped row.
        UserDetailActivity.launchIntent(this, mAdapter.getUsersList().get(position).userId);
    }
}
