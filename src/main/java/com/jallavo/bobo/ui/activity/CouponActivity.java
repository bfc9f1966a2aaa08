/*
 * Shows a paged list of coupons with pull-to-refresh and scroll-triggered loading of further
 * pages, and also hosts a small floating video window. Requests go through CouponPresenter, which
 * reports back through onRequireStatusSuccess or onReuireStatusFailed. Those callbacks rewrite the
 * adapter's list, then move the empty view, the refresh header and the list footer to a matching
 * state. The mute and pause buttons write flags on the MySelfInfo singleton and pass each new
 * value to VideoHandleService.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jallavo.bobo.adapter.CouponListAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.CouponPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponActivity extends ActivityBase implements CouponPresenter.ICouponPresenter, EmptyView.CallBack {
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    @Bind(R.id.emptyview_coupon_list)
    EmptyView emptyviewCouponList;
    @Bind(R.id.recycler_coupon_list)
    RecyclerView recyclerCouponList;

    private CouponPresenter mCouponPresenter;
    private CouponListAdapter mCouponListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Starts the activity right away from the given context and only returns the Intent it used,
     * so callers must not start it a second time.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and setupView, since both look views up
        // in the inflated layout; the service is created before onResume uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_coupon);
        ButterKnife.bind(this);
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        setupToolbar(toolbar, tvToolbarTitle, true);
        bindData();
        requireTransStatusBar();
    }

    private void bindData() {
        setTitle(R.string.abn_bobo_mine_item_coupon_title);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rotateHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        emptyviewCouponList = (EmptyView) findViewById(R.id.emptyview_coupon_list);
        recyclerCouponList = (RecyclerView) findViewById(R.id.recycler_coupon_list);
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo =  (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);


        // The presenter and the adapter are created before the first request, because the result
        // callbacks write into mCouponListAdapter.
        mCouponPresenter = new CouponPresenter(this);
        mCouponPresenter.onCreate();
        mCouponListAdapter = new CouponListAdapter();

        mCouponPresenter.getCoupons(true);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerCouponList.setLayoutManager(mLinearLayoutManager);
        // The coupon adapter is wrapped in a HeaderAndFooterRecyclerViewAdapter so
        // RecyclerViewStateUtils can place a loading footer under the list; counts read through
        // getAdapter() are the wrapper's counts.
        recyclerCouponList.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mCouponListAdapter));
        // Turning off change animations makes notify calls rebind rows in place instead of
        // cross-fading them.
        recyclerCouponList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }
        });
        // With this activity as its callback, the empty view can query needHideContentView and
        // call onRetryClick.
        emptyviewCouponList.attatchWithView(recyclerCouponList, this);

        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, recyclerCouponList, header);
            }
        });

        recyclerCouponList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // A footer in Loading means a request is pending and TheEnd means the last page
                // was reached, so in both cases no new request is sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerCouponList);
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }

                // The third argument is true only when the wrapped adapter reports no items; the
                // footer switches to Loading before the next page is requested.
                RecyclerViewStateUtils.setFooterViewState(CouponActivity.this, recyclerCouponList,
                        recyclerCouponList.getAdapter().getItemCount() > 0 ? false : true, LoadingFooter.State.Loading, null);

                loadData(false);
            }
        });

        recyclerCouponList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerCouponList);
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }

                // This listener repeats the guard above, but here the flag is true with one item
                // or none: a count of 1 gives true, 2 gives false.
                RecyclerViewStateUtils.setFooterViewState(CouponActivity.this, recyclerCouponList,
                        recyclerCouponList.getAdapter().getItemCount() > 1 ? false : true, LoadingFooter.State.Loading, null);

                loadData(false);
            }
        });
    }

    @Override
    protected void onResume() {
        if (mCouponPresenter != null) {
            mCouponPresenter.getCoupons(true);
        }
        // The floating window is shown only when both the user setting and
        // VideoHandleService.running are true.
        if(MySelfInfo.getInstance().getVideo()&&VideoHandleService.running){
            // 显示小视频
            this.relatVideo.setVisibility(View.VISIBLE);
            this.videoHandleService.onTwoVideoFrame(this.frameVideo);
        }else{
            this.relatVideo.setVisibility(View.GONE);
        }

        // Icons and the service are re-synced from MySelfInfo on every resume, so a mute or pause
        // change made on another screen shows up here; the closed-voice icon marks muted.
        if(MySelfInfo.getInstance().isMuted()){
            this.btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        }else{
            this.btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        this.videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());

        // isVideoed true shows the play icon and false the pause icon, the same pairing onClick
        // uses.
        if(MySelfInfo.getInstance().isVideoed()){
            this.btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        }else{
            this.btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        this.videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onReuireStatusFailed(ResponseResult responseResult) {
        emptyviewCouponList.loadingFailed(responseResult.getMessage());
        rotateHeaderListViewFrame.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(this, recyclerCouponList,
                recyclerCouponList.getAdapter().getItemCount() <= 0, LoadingFooter.State.NetWorkError, null, responseResult.getMessage());
    }

    @Override
    public void onRequireStatusSuccess(CouponEntity couponEntity, Page page) {
        int oldCount = mCouponListAdapter.getItemCount();
        // A toPage of 1 or less is a refresh: the list is replaced and fully redrawn. Later pages
        // append, and oldCount, taken before the change, marks where: 10 existing plus 8 new gives
        // notifyItemRangeInserted(10, 8).
        if (page.toPage <= 1) {
            // 当前页小于等一为刷新
            mCouponListAdapter.getmCouponListEntities().clear();
            mCouponListAdapter.getmCouponListEntities().addAll(couponEntity.list);
            mCouponListAdapter.notifyDataSetChanged();
        } else {
            mCouponListAdapter.getmCouponListEntities().addAll(couponEntity.list);
            mCouponListAdapter.notifyItemRangeInserted(oldCount, mCouponListAdapter.getItemCount() - oldCount);
        }

        // An empty list after either branch switches the empty view to its no-data state;
        // otherwise the empty view is told loading has completed.
        if (mCouponListAdapter.getItemCount() <= 0) {
            emptyviewCouponList.emptyData();
        } else {
            emptyviewCouponList.loadingComplete();
        }
        rotateHeaderListViewFrame.refreshComplete();
        // The footer ends in TheEnd when page.noMore() is true, which makes the scroll listeners
        // return early; otherwise it goes back to Normal.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerCouponList,
                recyclerCouponList.getAdapter().getItemCount() > 0 ? false : true,
                page.noMore() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null);
    }

    @Override
    public void onRetryClick(EmptyView.LoadingState loadingState) {

    }

    @Override
    public boolean needHideContentView() {
        return mCouponListAdapter.getItemCount() <= 0;
    }

    private void loadData(boolean reflesh) {
        // The empty view's loading state appears only when the adapter holds at most one item, so
        // a filled list keeps showing its rows during a reload.
        if (mCouponListAdapter.getItemCount() <= 1) {
            emptyviewCouponList.startLoading();
        }
        mCouponPresenter.getCoupons(reflesh);
    }




    private RelativeLayout relatVideo;
    private RelativeLayout relatVideoClose;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private VideoHandleService videoHandleService;
    private Button btnStop;
    private Button btnMuted;
    public final String TAG = getClass().getName();
    @Override
    public void onClick(View view) {

        Log.e(TAG, "被点击了");
        // Either close control leaves the call, stops VideoHandleService, empties the frame and
        // hides the window.
        if(view == imgVideoClose || view == relatVideoClose){
            this.videoHandleService.onLeave();
            stopService(new Intent(CouponActivity.this, VideoHandleService.class));
            this.frameVideo.removeAllViews();
            this.relatVideo.setVisibility(View.GONE);
        }else if(view == frameVideo){
            this.relatVideo.setVisibility(View.GONE);
            Intent intent = null;
            if(MySelfInfo.getInstance().getFull()){
                intent = new Intent(CouponActivity.this, FullVideoChatActivity.class);
            }else{
                intent = new Intent(CouponActivity.this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        }else if(view == btnStop){
            if(MySelfInfo.getInstance().isVideoed()){
                MySelfInfo.getInstance().setVideoed(false);
                this.btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            }else{
                MySelfInfo.getInstance().setVideoed(true);
                this.btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            this.videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }else if(view == btnMuted){
            if(MySelfInfo.getInstance().isMuted()){
                this.btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            }else{
                MySelfInfo.getInstance().setMuted(true);
                this.btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            this.videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // super.onClick runs last for every view, including ones not handled above.
        super.onClick(view);
    }

    /**
     * EventBus接收数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity e) {
        if("VIDEO_CONNENT_USER_OFFLINE".equals(e.state)){
            if(!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()){
                finishVideoChat();
                this.videoHandleService.onLeave();
                stopService(new Intent(CouponActivity.this, VideoHandleService.class));
                this.frameVideo.removeAllViews();
                this.relatVideo.setVisibility(View.GONE);
            }
        }

    }
}
