/*
 * Shows recent-meet users in two pagers that follow each other's position: a big card pager with
 * chat, add-friend and profile actions, and a small avatar pager. onCreateView finds the views and
 * asks RecentMeetPresenter for the list. A success replaces mListBean and a failure keeps it; both
 * then rebuild the pagers in bindData, or show a placeholder when the list is empty. Adding
 * someone who is not yet a friend goes through a cost dialog, which compares the saved coin
 * balance with the configured friend cost and then either applies through ChatMsgListPresenter or
 * opens a web page. Every IChatMsgList callback here has an empty body.
 */
package com.jallavo.bobo.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.PraisedBigCardPagerAdapter;
import com.jallavo.bobo.adapter.PraisedSmallCardPagerAdapter;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.RecentMeetPresenter;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.dialog.CostToAddFriendDialog;
import com.jallavo.bobo.ui.view.ClipViewPager;
import com.jallavo.bobo.ui.view.ScalePageTransformer;
import com.jallavo.bobo.ui.view.ShadowTransformer;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.pojo.FriendCostEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.RecentMeetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.dalong.zwlviewpager.ViewPager;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PraiseedFragment extends Fragment implements RecentMeetPresenter.IRecentMeetPresenter, ChatMsgListPresenter.IChatMsgList {

    /**
     * Created in onCreate so that it exists before onCreateView requests the list.
     */
    RecentMeetPresenter mRecentMeetPresenter;
    /**
     * Both pager adapters share this one list, and getRecentMeetListSuccess refills it in place.
     */
    private ArrayList<RecentMeetEntity.ListBean> mListBean;
    ChatMsgListPresenter mChatMsgListPresenter;
    /**
     * Entry last acted on from a card; the cost dialog's confirm callback reads it to know whom to
     * apply to.
     */
    private RecentMeetEntity.ListBean mRecentMeetEntity;
    ShadowTransformer mCardShadowTransformer;
    PraisedBigCardPagerAdapter mCardAdapter;
    PraisedSmallCardPagerAdapter mSmallCardPagerAdapter;

    View mContentView;

    @Bind(R.id.viewPager_info)
    ViewPager viewPagerInfo;
    @Bind(R.id.viewPager_avter)
    ClipViewPager viewPagerAvter;
    /**
     * These two have no binding annotation, and setupView looks them up by id just as it does the
     * pagers.
     */
    ImageView iv_emptydata;
    TextView tv_no_recement_meet;

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static PraiseedFragment newInstance() {
        PraiseedFragment fragment = new PraiseedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecentMeetPresenter = new RecentMeetPresenter(this);
        // The list is requested in onCreateView, once the views and mListBean exist, so it is
        // loaded again whenever the view is recreated.
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_matched, container, false);
        // setupView must run first, because the presenter's callbacks call bindData, which uses
        // the views found here and mListBean.
        setupView(savedInstanceState);
        mRecentMeetPresenter.getRecentMeetList(2);

        return mContentView;
    }

    private void setupView(Bundle savedInstanceState) {
        // A fresh list on each view creation; adapters from an earlier view keep their old list.
        this.mListBean = new ArrayList<>();
        this.viewPagerInfo = (ViewPager) mContentView.findViewById(R.id.viewPager_info);
        this.viewPagerAvter = (ClipViewPager) mContentView.findViewById(R.id.viewPager_avter);
        iv_emptydata = (ImageView) mContentView.findViewById(R.id.iv_emptydata);
        tv_no_recement_meet = (TextView) mContentView.findViewById(R.id.tv_no_recement_meet);

    }

    private void bindData() {
        // With no entries, the placeholder image and text take the place of both pagers.
        if (mListBean.size() == 0) {
            tv_no_recement_meet.setVisibility(View.VISIBLE);
            iv_emptydata.setVisibility(View.VISIBLE);
            viewPagerAvter.setVisibility(View.GONE);
            viewPagerInfo.setVisibility(View.GONE);
        } else {
            tv_no_recement_meet.setVisibility(View.GONE);
            iv_emptydata.setVisibility(View.GONE);
            viewPagerAvter.setVisibility(View.VISIBLE);
            viewPagerInfo.setVisibility(View.VISIBLE);
            // Each call builds new adapters over the same mListBean, so a rebind after a failed
            // load still shows the entries from the last success.
            this.mCardAdapter = new PraisedBigCardPagerAdapter(this.getActivity(), this.mListBean);
            this.mCardShadowTransformer = new ShadowTransformer(this.viewPagerInfo, this.mCardAdapter);
            this.viewPagerInfo.setAdapter(mCardAdapter);
            this.viewPagerInfo.setPageTransformer(false, this.mCardShadowTransformer);
            // Keeping as many offscreen pages as there are entries holds every card built: with 8
            // entries, up to 8 pages on each side of the current one stay alive.
            this.viewPagerInfo.setOffscreenPageLimit(this.mListBean.size());

            this.mSmallCardPagerAdapter = new PraisedSmallCardPagerAdapter(getActivity(), this.mListBean);
            this.viewPagerAvter.setAdapter(this.mSmallCardPagerAdapter);
            this.viewPagerAvter.setPageTransformer(true, new ScalePageTransformer());
            this.viewPagerAvter.setOffscreenPageLimit(this.mListBean.size());

            // keep the small and the big cards on the same page
            this.viewPagerAvter.setCurrentItem(viewPagerInfo.getCurrentItem());
            this.viewPagerInfo.setCurrentItem(viewPagerAvter.getCurrentItem());



            // The avatar pager takes the support library's listener type and the card pager takes
            // the one from its own ViewPager class; each onPageSelected moves the other pager to
            // the same position.
            this.viewPagerAvter.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPagerInfo.setCurrentItem(viewPagerAvter.getCurrentItem());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            this.viewPagerInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPagerAvter.setCurrentItem(viewPagerInfo.getCurrentItem());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            this.mCardAdapter.setOnItemClickListener(new PraisedBigCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                    // Tapping a card selects its position on both pagers.
                    viewPagerInfo.setCurrentItem(position);
                    viewPagerAvter.setCurrentItem(position);
                }

                @Override
                public void onChatClick(int position) {
                    // A saved dark-room status of "1" blocks chat with a toast; otherwise chat
                    // opens with the chosen user.
                    if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo_darkroom));
                    } else {
                        mRecentMeetEntity = mListBean.get(position);
                        MsgChatActivity.launchIntent(getActivity(), mRecentMeetEntity.user.uid, mRecentMeetEntity.user, false, true);
                    }
                }

                @Override
                public void onAddFriendClick(int position) {
                    mRecentMeetEntity = mListBean.get(position);
                    // A friend flag of "1" skips the cost dialog and opens chat at once, passing
                    // no user object.
                    if ("1".equals(mRecentMeetEntity.user.friend)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo__already_friend));
                        MsgChatActivity.launchIntent(getActivity(), mRecentMeetEntity.user.uid, null, false, true);
                    } else {
                        // The balance and the friend cost are captured here for the dialog's
                        // confirm callback to compare.
                        savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
                        friend = ConfigUtil.getInstance().getConfig().friend;
                        showCostToAddFriendDialog();
                    }
                }

                @Override
                public void onAvterClick(int position) {
                    mRecentMeetEntity = mListBean.get(position);
                    UserDetailActivity.launchIntent(getActivity(), mRecentMeetEntity.user.uid);
                }
            });
            this.mSmallCardPagerAdapter.setOnItemClickListener(new PraisedSmallCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                    // Tapping an avatar selects the same position on both pagers.
                    viewPagerAvter.setCurrentItem(position);
                    viewPagerInfo.setCurrentItem(position);
                }
            });
        }

    }

    /**
     * Set by onAddFriendClick just before the dialog is shown, and read only by its confirm
     * callback.
     */
    private UserEntity savedUserInfoNotNull;
    private FriendCostEntity friend;

    /**
     * 付费好友弹窗
     */
    private void showCostToAddFriendDialog() {
        CostToAddFriendDialog dialog = CostToAddFriendDialog.newInstance();
        // The dialog is shown on the activity's framework fragment manager, not the support one.
        dialog.show(new CostToAddFriendDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                Log.e("确定" + savedUserInfoNotNull + "=====" + friend);
                // Every value must be present and non-empty; otherwise confirming does nothing.
                if (savedUserInfoNotNull != null && friend != null && friend.coin != null && !TextUtils.isEmpty(friend.coin) && !TextUtils.isEmpty(savedUserInfoNotNull.coin)) {
                    // Compared as integers: with a balance of 50 and a cost of 30 the friend
                    // application is sent, and with 20 the member web page opens instead.
                    if (Integer.parseInt(savedUserInfoNotNull.coin) >= Integer.parseInt(friend.coin)) {
                        // A new presenter is built on each confirm, with this fragment as its
                        // IChatMsgList callback and the target user taken from mRecentMeetEntity.
                        mChatMsgListPresenter = new ChatMsgListPresenter(PraiseedFragment.this, mRecentMeetEntity.user.uid, mRecentMeetEntity.user, UserUtil.getSavedUserInfo(), getActivity());
                        mChatMsgListPresenter.onFriendApply(UserUtil.getSavedUserInfoNotNull().id, mRecentMeetEntity.user.id, 2);
                    } else {
                        CommonWebActivity.launchIntent(getActivity(), CommonUtils.getCommonPageUrl("http://cdn.example/v2/online/member.html?type=2", null));
                    }
                }
            }

            @Override
            public void onSelectCancle() {
            }
        }, getActivity().getFragmentManager(), null);
    }

    @Override
    public void getRecentMeetListSuccess(RecentMeetEntity recentMeetEntity, Page page) {
        if (recentMeetEntity.list.size() == 0) {

        }
        // Cleared and refilled in place, because both adapters hold this same list.
        mListBean.clear();
        mListBean.addAll(recentMeetEntity.list);
        bindData();
    }

    @Override
    public void getRecentMeetListFailed(Throwable e) {
        // Rebinds with whatever mListBean holds, which is empty after a first failure, so the
        // placeholder shows.
        bindData();
    }

    /**
     * From here down the IChatMsgList callbacks have empty bodies; the fragment uses
     * ChatMsgListPresenter only to send the friend application.
     */
    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMsg) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> msgs, boolean nomore) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> msgs, boolean nomore) {

    }

    @Override
    public void onEMmsgSend(EMMessage msg) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage msg, int code, String info) {

    }

    @Override
    public void onEmmsgSended(EMMessage msg) {

    }

    @Override
    public void onMessageReceived(EMMessage message) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }

    @Override
    public void sendChatRecordSuccess(String chatMsg) {

    }

    @Override
    public void sendChatRecordFailer(Throwable t) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String s) {

    }

    @Override
    public void deleteFriendSuccess(String value) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String s) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage message) {

    }
}
