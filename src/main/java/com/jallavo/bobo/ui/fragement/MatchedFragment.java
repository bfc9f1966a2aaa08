/*
 * Shows recent matches as two pagers kept on the same page: a large-card pager with each match's
 * details and actions, and a small avatar pager. onCreate calls getRecentMeetList(0) on
 * RecentMeetPresenter. Its success or failure callback refills the shared mListBean and calls
 * bindData, which either shows the empty-state views or builds both adapters over that list and
 * links their selection. Card actions open a chat, a profile, or a dialog that, after a coin
 * check, sends a friend request through a ChatMsgListPresenter. The other presenter callbacks have
 * empty bodies.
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
import com.jallavo.bobo.adapter.MatchedBigCardPagerAdapter;
import com.jallavo.bobo.adapter.MatchedSmallCardPagerAdapter;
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

/**
 * 配对成功
 * Use the {@link MatchedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MatchedFragment extends Fragment implements RecentMeetPresenter.IRecentMeetPresenter, ChatMsgListPresenter.IChatMsgList {

    /**
     * Root view inflated in onCreateView; setupView reads every child view from it, so it must be
     * set before setupView runs.
     */
    View mContentView;
    /**
     * setupView also assigns these fields itself with findViewById from mContentView, on every new
     * view.
     */
    @Bind(R.id.viewPager_info)
    ViewPager viewPagerInfo;
    @Bind(R.id.viewPager_avter)
    ClipViewPager viewPagerAvter;
    MatchedBigCardPagerAdapter mCardAdapter;
    ShadowTransformer mCardShadowTransformer;
    MatchedSmallCardPagerAdapter meetSmallCardPagerAdapter;
    /**
     * The one list both pager adapters are built over; null until the first setupView, then kept
     * and refilled in place by getRecentMeetListSuccess.
     */
    private ArrayList<RecentMeetEntity.ListBean> mListBean;
    RecentMeetPresenter mRecentMeetPresenter;
    ChatMsgListPresenter mChatMsgListPresenter;

    /**
     * Entry of the card last used for chat, add-friend or avatar; the friend dialog's confirm
     * callback reads its user later, so onAddFriendClick must set it before the dialog opens.
     */
    private RecentMeetEntity.ListBean mRecentMeetEntity;
    ImageView iv_emptydata;
    TextView tv_no_recement_meet;

    public static MatchedFragment newInstance() {
        MatchedFragment fragment = new MatchedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the presenter's callback target, so the request issued next ends in
        // getRecentMeetListSuccess or getRecentMeetListFailed, both of which call bindData and so
        // need mListBean and the view fields from setupView.
        mRecentMeetPresenter = new RecentMeetPresenter(this);

        mRecentMeetPresenter.getRecentMeetList(0);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment manager.
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_matched, container, false);
        setupView(savedInstanceState);
        return mContentView;

    }

    private void setupView(Bundle savedInstanceState) {
        // The list is created with the first view and kept when the view is rebuilt, and the views
        // are then looked up directly from mContentView.
        boolean rebuilt = mListBean != null;
        if (!rebuilt) {
            mListBean = new ArrayList<>();
        }
        viewPagerInfo = (ViewPager) mContentView.findViewById(R.id.viewPager_info);
        viewPagerAvter = (ClipViewPager) mContentView.findViewById(R.id.viewPager_avter);
        iv_emptydata = (ImageView) mContentView.findViewById(R.id.iv_emptydata);
        tv_no_recement_meet = (TextView) mContentView.findViewById(R.id.tv_no_recement_meet);
        // On a rebuilt view the list still holds the last response, so the new pagers are filled
        // at once; on the first view they stay empty until a presenter callback calls bindData.
        if (rebuilt) {
            bindData();
        }

    }


    /**
     * Brings the views in line with mListBean: with zero entries only the empty-state image and
     * text show; otherwise both pagers show and get new adapters and listeners, replacing any set
     * by an earlier call.
     */
    private void bindData() {

        if (mListBean.size() == 0){
            tv_no_recement_meet.setVisibility(View.VISIBLE);
            iv_emptydata.setVisibility(View.VISIBLE);
            viewPagerAvter.setVisibility(View.GONE);
            viewPagerInfo.setVisibility(View.GONE);
        } else {
            tv_no_recement_meet.setVisibility(View.GONE);
            iv_emptydata.setVisibility(View.GONE);
            viewPagerAvter.setVisibility(View.VISIBLE);
            viewPagerInfo.setVisibility(View.VISIBLE);
            mCardAdapter = new MatchedBigCardPagerAdapter(getActivity(),mListBean);
            mCardShadowTransformer = new ShadowTransformer(viewPagerInfo, mCardAdapter);
            viewPagerInfo.setAdapter(mCardAdapter);
            viewPagerInfo.setPageTransformer(false, mCardShadowTransformer);
            // An offscreen limit equal to the list size keeps every page built; with 4 entries up
            // to 4 pages on each side of the current one stay alive.
            viewPagerInfo.setOffscreenPageLimit(mListBean.size());

            meetSmallCardPagerAdapter = new MatchedSmallCardPagerAdapter(getActivity(),mListBean);
            viewPagerAvter.setAdapter(meetSmallCardPagerAdapter);
            viewPagerAvter.setPageTransformer(true, new ScalePageTransformer());
            viewPagerAvter.setOffscreenPageLimit(mListBean.size());

            // Puts the avatar pager on the info pager's current page, then the info pager on the
            // avatar pager's, so both start on one index.
            viewPagerAvter.setCurrentItem(viewPagerInfo.getCurrentItem());
            viewPagerInfo.setCurrentItem(viewPagerAvter.getCurrentItem());

            // The two listeners mirror each selection onto the other pager; the avatar pager takes
            // the support library's listener type and the info pager the zwlviewpager one.
            viewPagerAvter.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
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
            viewPagerInfo.setOnPageChangeListener(new com.dalong.zwlviewpager.ViewPager.OnPageChangeListener() {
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
            // Chat, add-friend and avatar actions read mListBean at the card's position; a plain
            // click just moves both pagers to it.
            mCardAdapter.setOnItemClickListener(new MatchedBigCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    viewPagerInfo.setCurrentItem(position);
                    viewPagerAvter.setCurrentItem(position);
                }

                @Override
                public void onChatClick(int position) {


                    // A saved dark-room record with status "1" blocks the chat and shows a toast;
                    // with no record or any other status the chat opens, passing only the uid and
                    // null user info.
                    if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo_darkroom));
                    } else {
                        mRecentMeetEntity = mListBean.get(position);
                        MsgChatActivity.launchIntent(
                                getActivity(), //上下文对象
                                mRecentMeetEntity.user.uid,  //聊天对象
                                null,           //对方用户信息
                                false,
                                true);
                    }
                }

                @Override
                public void onAddFriendClick(int position) {
                    mRecentMeetEntity = mListBean.get(position);
                    // A friend value of "1" counts as already a friend: a toast, then the chat
                    // opens with the full user object.
                    if ("1".equals(mRecentMeetEntity.user.friend)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo__already_friend));
                        MsgChatActivity.launchIntent(
                                getActivity(), //上下文对象
                                mRecentMeetEntity.user.uid,  //聊天对象
                                mRecentMeetEntity.user,           //对方用户信息
                                false,
                                true);
                    } else {
                        // The current user and the friend-cost config are cached in fields because
                        // the dialog's confirm callback reads them later.
                        savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
                        friend = ConfigUtil.getInstance().getConfig().friend;
                        showCostToAddFriendDialog();
                    }
                }

                @Override
                public void onAvterClick(int position) {

                    mRecentMeetEntity = mListBean.get(position);
                    UserDetailActivity.launchIntent(
                            getActivity(), mRecentMeetEntity.user.uid);

                }
            });
            meetSmallCardPagerAdapter.setOnItemClickListener(new MatchedSmallCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    viewPagerAvter.setCurrentItem(position);
                    viewPagerInfo.setCurrentItem(position);
                }
            });
        }
    }

    private UserEntity savedUserInfoNotNull;
    private FriendCostEntity friend;

    private void showCostToAddFriendDialog() {
        CostToAddFriendDialog dialog = CostToAddFriendDialog.newInstance();
        dialog.show(new CostToAddFriendDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                Log.e("确定" + savedUserInfoNotNull + "=====" + friend);
                // Nothing happens if the user, the cost config or either coin string is missing or
                // empty.
                if (savedUserInfoNotNull != null && friend != null && friend.coin != null && !TextUtils.isEmpty(friend.coin) && !TextUtils.isEmpty(savedUserInfoNotNull.coin)) {
                    // Coins are compared as ints: a balance of "30" against a cost of "20" sends
                    // the request, while "10" against "20" opens the web page instead; a
                    // non-numeric string makes parseInt throw.
                    if (Integer.parseInt(savedUserInfoNotNull.coin) >= Integer.parseInt(friend.coin)) {      //好友费用
                        // A new presenter is built on each confirm, for the user in
                        // mRecentMeetEntity, with this fragment as its callback.
                        mChatMsgListPresenter = new ChatMsgListPresenter(
                                MatchedFragment.this,
                                mRecentMeetEntity.user.uid, //聊天对象
                                mRecentMeetEntity.user,     //对方用户信息
                                UserUtil.getSavedUserInfo(),      //我的用户信息
                                getActivity()  //上下文
                        );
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

    /**
     * Replaces the contents of mListBean rather than the reference, so adapters built earlier keep
     * pointing at the same list; the paging argument is not used.
     */
    @Override
    public void getRecentMeetListSuccess(RecentMeetEntity recentMeetEntity, Page paging) {

        if (recentMeetEntity.list.size() == 0) {
        }
        mListBean.clear();
        mListBean.addAll(recentMeetEntity.list);

        bindData();
    }

    /**
     * Rebinds whatever mListBean holds; after a failed first request it is empty, so the
     * empty-state views show.
     */
    @Override

    public void getRecentMeetListFailed(Throwable e) {
        bindData();
    }

    /**
     * This and the following IChatMsgList callbacks have empty bodies, so messages, gifts, reports
     * and chat records raised by the presenter change nothing here.
     */
    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage delMessage, EMMessage emMessageTips) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onRefreshData() {

    }



    @Override
    public void onLoadAllMsg(List<EMMessage> msgs, boolean isDirec) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> msgs, boolean isDirect) {

    }

    @Override
    public void onEMmsgSend(EMMessage emMessage) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage message, int errCode, String errInfo) {

    }

    @Override
    public void onEmmsgSended(EMMessage message) {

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
    public void sendChatRecordSuccess(String string) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }



    @Override
    public void deleteChatRecord() {

    }

    /**
     * Empty, like applyFriendFailed below, so this fragment does not show the outcome of the
     * request sent from the dialog.
     */
    @Override
    public void applyFriendSuccess(String string) {

    }

    @Override
    public void deleteFriendSuccess(String string) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }


    @Override
    public void reportSuccess(String string) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {

    }

}
