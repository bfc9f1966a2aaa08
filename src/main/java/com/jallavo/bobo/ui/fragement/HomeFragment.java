/*
 * Drives the home screen: onCreateView inflates the layout, wires the views in setupView,
 * registers on the default EventBus and starts two presenter requests whose callbacks come back to
 * this class. A single click listener routes the toolbar buttons and the three entry panels either
 * to activities or to video-service events on the bus. Pull-to-refresh posts the current pager
 * index as a HomeEventBus and stays open until onHomeBack receives type 200. The recent-meet
 * result fills the flow layout with portrait URLs. onDestroyView undoes the binding and bus
 * registration made in onCreateView, so the two must stay paired.
 */
package com.jallavo.bobo.ui.fragement;

import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.presenter.ContactListPresenter;
import com.jallavo.bobo.presenter.RecentMeetPresenter;
import com.jallavo.bobo.ui.activity.CameraAdjustActivity;
import com.jallavo.bobo.ui.activity.MakeVideoAndPicActivity;
import com.jallavo.bobo.ui.activity.PeopleNearbyActivity;
import com.jallavo.bobo.ui.activity.RecentMeetActivity;
import com.jallavo.bobo.ui.activity.ScreeningConditionHomeActivity;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.FlowLayout;
import com.jallavo.bobo.ui.view.ScrollableLayout;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.PagerSlidingTabStrip;
import com.jallavo.boboapi.pojo.HomeEventBus;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.RecentMeetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoServiceEventEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener and as the callback target of both presenters, which are given
 * this instance in onCreateView.
 */
public class HomeFragment extends BasePagerFragment implements View.OnClickListener, RecentMeetPresenter.IRecentMeetPresenter, ContactListPresenter.IContactListPresenter {
    private View mContentView;
    Button btnLeft;
    Button btnRight;
    Toolbar toolbar;
    RelativeLayout relativeLayout;
    FlowLayout flowLayout;
    @Bind(R.id.rl_people_recentmeet)
    RelativeLayout rlPeopleRecentmeet;
    @Bind(R.id.ll_people_nearby)
    LinearLayout llPeopleNearby;
    @Bind(R.id.ll_oneforone_match)
    LinearLayout llOneforoneMatch;

    /**
     * Pull-to-refresh container; its handler is set in setupView and its refresh is ended only by
     * onHomeBack.
     */
    private PtrClassicFrameLayout mRotateHeaderListViewFrame;
    private ViewPager viewPager;
    private ScrollableLayout mScrollLayout;

    private RecentMeetPresenter mRecentMeetPresenter;
    private ShapeRipple shapeRipple;
    private ShapeRipple shapeRipple2;
    ContactListPresenter mContactListPresenter;
    private VideoHandleService videoHandleService;

    TextView tvToolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_home, container, false);
        // setupView must run after inflation because every lookup in it reads mContentView.
        setupView(savedInstanceState);
        // Matched by the unregister in onDestroyView; without this registration onHomeBack never
        // fires and the refresh header never closes.
        EventBus.getDefault().register(this);
        videoHandleService = new VideoHandleService();
        // Both presenters get this fragment as their callback and start requesting at once;
        // flowLayout, which getRecentMeetListSuccess fills, is already assigned by setupView
        // above.
        mRecentMeetPresenter = new RecentMeetPresenter(HomeFragment.this);
        mRecentMeetPresenter.getRecentMeetList(0);
        mContactListPresenter = new ContactListPresenter(HomeFragment.this);
        mContactListPresenter.getFriendList(true);
        // Runs after setupView and reassigns the three @Bind fields from the same content view;
        // the click listeners were already attached to the views setupView found.
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    private void setupView(Bundle savedInstanceState) {
        mRotateHeaderListViewFrame = (PtrClassicFrameLayout) mContentView.findViewById(R.id.home_header_list_view_frame);
        viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        btnLeft = (Button) mContentView.findViewById(R.id.btnLeft);
        btnRight = (Button) mContentView.findViewById(R.id.btnRight);
        toolbar = (Toolbar) mContentView.findViewById(R.id.toolbar);
        rlPeopleRecentmeet = (RelativeLayout) mContentView.findViewById(R.id.rl_people_recentmeet);
        relativeLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_people_relat);
        // Both ripples get the same setup apart from colour: single-colour rings, random positions
        // and a maximum radius of 500.
        shapeRipple = (ShapeRipple) mContentView.findViewById(R.id.ll_oneforone_match_ripple);
        shapeRipple.setEnableSingleRipple(Boolean.TRUE);//边框设置为单一颜色
        shapeRipple.setRippleColor(getActivity().getResources().getColor(R.color.primary_deep_purple));
        shapeRipple.setRippleMaximumRadius(500);//最大的半径
        shapeRipple.setEnableRandomPosition(Boolean.TRUE);
        shapeRipple2 = (ShapeRipple) mContentView.findViewById(R.id.ll_oneforone_match_ripple2);
        shapeRipple2.setEnableSingleRipple(Boolean.TRUE);
        shapeRipple2.setRippleColor(getActivity().getResources().getColor(R.color.agora_blue));
        shapeRipple2.setRippleMaximumRadius(500);
        shapeRipple2.setEnableRandomPosition(Boolean.TRUE);
        // Outline clipping exists only from Lollipop on, so older devices keep square corners on
        // this layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            relativeLayout.setClipToOutline(true);
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The outline is computed from the layout's size each time it is queried:
                        // a rect from (0,0) to its current width and height with corner radius 10.
                        outline.setRoundRect(0, 0, relativeLayout.getWidth(), relativeLayout.getHeight(), 10);
                    }
                }
            };
            relativeLayout.setOutlineProvider(viewOutlineProvider);
        }

        llPeopleNearby = (LinearLayout) mContentView.findViewById(R.id.ll_people_nearby);
        llOneforoneMatch = (LinearLayout) mContentView.findViewById(R.id.ll_oneforone_match);
        tvToolbarTitle = (TextView) mContentView.findViewById(R.id.tv_toolbar_title);
        flowLayout = (FlowLayout) mContentView.findViewById(R.id.fl_home_recement);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        llPeopleNearby.setOnClickListener(this);
        llOneforoneMatch.setOnClickListener(this);
        rlPeopleRecentmeet.setOnClickListener(this);
        tvToolbarTitle.setText(getContext().getString(R.string.abn_bobo_home_title));
        mScrollLayout = (ScrollableLayout) mContentView.findViewById(R.id.scrollableLayout);

        //初始化tab viewpager
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) mContentView.findViewById(R.id.pagerStrip);
        pagerSlidingTabStrip.setIndicatorColor(getActivity().getResources().getColor(R.color.main_tone));
        pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        pagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.text_hei_light));
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen.normal_text_size_normal));
        pagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.text_hei_most));
        // Hands the pager, the tab strip styled above and the scroll layout to initFragmentPager
        // from BasePagerFragment.
        initFragmentPager(viewPager, pagerSlidingTabStrip, mScrollLayout);

        mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Sends the index of the visible page; the header then stays in refreshing state
                // until onHomeBack sees type 200 and calls refreshComplete.
                EventBus.getDefault().post(new HomeEventBus(viewPager.getCurrentItem()));
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while mScrollLayout.canPtr() returns true;
                // otherwise the gesture is not treated as a refresh.
                return mScrollLayout.canPtr();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread because it touches the refresh header. Type 200 ends the
     * pull-to-refresh; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeBack(HomeEventBus eventBus) {
        switch (eventBus.getIntType()) {
            case 200:
                mRotateHeaderListViewFrame.refreshComplete();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide requests are paused only when this runs on the main thread and the hosting
        // activity is not finishing.
        if (Util.isOnMainThread() && !getActivity().isFinishing()) {
            Glide.with(this).pauseRequests();
        }
        // Clears the three @Bind fields; unregistering stops onHomeBack from reaching a fragment
        // whose views are gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields, so each field must hold the same
        // instance that received this listener.
        if (v == llOneforoneMatch) {
            //开启一对一聊天
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                // A saved dark-room record with status "1" blocks the one-to-one match with a
                // muted notice, before any video check is made.
                ToastUtils.l(getActivity(), "您已被禁言");
            } else {
                // When the video setting is on and VideoHandleService.running is set, an event
                // with code 1 is posted on the bus instead of opening CameraAdjustActivity.
                if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                    EventBus.getDefault().post(new VideoServiceEventEntity(1, null));
                } else {
                    CameraAdjustActivity.launchIntent(getActivity());
                }
            }
        } else if (v == llPeopleNearby) {
            //附近的人
            PeopleNearbyActivity.launchIntent(getActivity());
        } else if (v == rlPeopleRecentmeet) {
            //最近相遇
            RecentMeetActivity.launchIntent(getActivity());
        } else if (v == btnLeft) {
            // Same video check as the match panel, but posts code 2; otherwise it opens
            // MakeVideoAndPicActivity tagged as coming from home.
            if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                EventBus.getDefault().post(new VideoServiceEventEntity(2, null));
            } else {
                MakeVideoAndPicActivity.launchIntent(getActivity(), "MAKEPICFROM_HOME", null);
            }
        } else if (v == btnRight) {
            ScreeningConditionHomeActivity.launchIntent(getActivity());
        }
    }

    @Override
    public void getRecentMeetListSuccess(RecentMeetEntity recentMeetEntity, Page page) {
        // Collects one portrait URL per entry in list order, so three entries give three URLs; a
        // null or empty list leaves the flow layout's previous images untouched.
        List<String> imgList = new ArrayList<>();

        if (recentMeetEntity.list != null && !recentMeetEntity.list.isEmpty()) {
            for (int i = 0; i < recentMeetEntity.list.size(); i++) {
                imgList.add(recentMeetEntity.list.get(i).user.portrait);
            }
            flowLayout.setUrls(imgList);
        }

    }

    /**
     * Failure is ignored, and the flow layout keeps whatever it already showed.
     */
    @Override
    public void getRecentMeetListFailed(Throwable e) {

    }

    /**
     * The friend-list result requested in onCreateView is not used on this screen.
     */
    @Override
    public void onRequireStatusSuccess(ArrayList<UserEntity> userEntities) {

    }

    /**
     * Status failures are ignored as well.
     */
    @Override
    public void onReuireStatusFailed(ResponseResult e) {

    }
}
