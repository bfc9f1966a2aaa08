/*
 * Shows recently met users as two linked pagers: large info cards and small avatar cards, both
 * built over one shared list. When the view is created, the presenter requests page 1. Its success
 * callback refills mListBean and calls bindData, which either shows the empty-state views or
 * builds both adapters and wires listeners that keep the two pagers on the same index. Taps on a
 * card open chat, the user's details, or an add-friend flow. That flow compares the saved coin
 * balance with the configured friend cost before a ChatMsgListPresenter sends the request. The
 * chat, gift, report and friend callbacks further down have empty bodies, so their results change
 * nothing on this screen.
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
import com.jallavo.bobo.adapter.WatchedBigCardPagerAdapter;
import com.jallavo.bobo.adapter.WatchedSmallCardPagerAdapter;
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

public class WatchedFragment extends Fragment implements RecentMeetPresenter.IRecentMeetPresenter, ChatMsgListPresenter.IChatMsgList {

    /**
     * Both adapters are built anew on each bindData call that finds entries, replacing any earlier
     * pair.
     */
    WatchedSmallCardPagerAdapter mSmallCardPagerAdapter;
    WatchedBigCardPagerAdapter mCardAdapter;
    ShadowTransformer mCardShadowTransformer;
    /**
     * Created only when a confirmed add-friend request is sent, so it stays null until then.
     */
    ChatMsgListPresenter mChatMsgListPresenter;

    /**
     * Created in onCreate and used by onCreateView, so it outlives view recreation.
     */
    RecentMeetPresenter mRecentMeetPresenter;

    /**
     * setupView also assigns this field and viewPagerAvter through findViewById, with the same ids
     * the generated binder uses.
     */
    @Bind(R.id.viewPager_info)
    com.dalong.zwlviewpager.ViewPager viewPagerInfo;

    @Bind(R.id.viewPager_avter)
    ClipViewPager viewPagerAvter;

    /**
     * Created in setupView, so it exists only once onCreateView has run. Both adapters are
     * constructed with this same list instance.
     */
    private ArrayList<RecentMeetEntity.ListBean> mListBean;
    View mContentView;
    /**
     * The entry last acted on from a card. The add-friend dialog callback reads its user after the
     * tap has returned.
     */
    private RecentMeetEntity.ListBean mRecentMeetEntity;
    ImageView iv_emptydata;
    TextView tv_no_recement_meet;
    /**
     * This and savedUserInfoNotNull are captured in onAddFriendClick just before the dialog opens,
     * then read by onSelectSure.
     */
    private FriendCostEntity friend;
    private UserEntity savedUserInfoNotNull;

    /**
     * Arguments are an empty Bundle, so the fragment needs no input to build.
     */
    public static WatchedFragment newInstance() {
        WatchedFragment fragment = new WatchedFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is requested in onCreateView, once the views and mListBean exist, so it is
        // loaded again whenever the view is recreated.
        mRecentMeetPresenter = new RecentMeetPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_matched, container, false);
        setupView(savedInstanceState);
        // The reply comes back through getRecentMeetListSuccess or getRecentMeetListFailed. Both
        // call bindData, which needs the views and list that setupView has just set up.
        mRecentMeetPresenter.getRecentMeetList(1);

        return mContentView;
    }

    private void setupView(Bundle savedInstanceState) {

        // A fresh list on each view creation, so entries from an earlier view are not kept.
        mListBean = new ArrayList<>();

        viewPagerInfo = (com.dalong.zwlviewpager.ViewPager) mContentView.findViewById(R.id.viewPager_info);
        viewPagerAvter = (ClipViewPager) mContentView.findViewById(R.id.viewPager_avter);
        iv_emptydata = (ImageView) mContentView.findViewById(R.id.iv_emptydata);
        tv_no_recement_meet = (TextView) mContentView.findViewById(R.id.tv_no_recement_meet);
    }

    private void bindData() {
        // With no entries, only the empty image and text are shown and both pagers are hidden.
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
            mCardAdapter = new WatchedBigCardPagerAdapter(getActivity(), mListBean);
            mCardShadowTransformer = new ShadowTransformer(viewPagerInfo, mCardAdapter);
            //设置 adapter,并添加阴影动画
            viewPagerInfo.setAdapter(mCardAdapter);
            viewPagerInfo.setPageTransformer(false, mCardShadowTransformer);
            // The limit equals the entry count, so every page stays built. For example, with 5
            // users, pages on both sides of the current one stay alive in both pagers.
            viewPagerInfo.setOffscreenPageLimit(mListBean.size());


            mSmallCardPagerAdapter = new WatchedSmallCardPagerAdapter(getActivity(), mListBean);
            viewPagerAvter.setAdapter(mSmallCardPagerAdapter);
            viewPagerAvter.setPageTransformer(true, new ScalePageTransformer());

            viewPagerAvter.setOffscreenPageLimit(mListBean.size());
            // Aligns both pagers on one index before any page-change listener is attached.
            viewPagerAvter.setCurrentItem(viewPagerInfo.getCurrentItem());
            viewPagerInfo.setCurrentItem(viewPagerAvter.getCurrentItem());


            // The avatar pager takes the support-library listener type, while the info pager takes
            // the listener type of its own ViewPager class. Each listener copies its pager's
            // selected index to the other pager.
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

            viewPagerInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

            // Big-card callbacks. The position indexes mListBean, the same list the adapter was
            // built with.
            mCardAdapter.setOnItemClickListener(new WatchedBigCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    ///设置 viewpager的 显示条目,
                    viewPagerInfo.setCurrentItem(position);
                    viewPagerAvter.setCurrentItem(position);
                }

                @Override
                public void onChatClick(int position) {
                    // When the saved dark-room info exists and its status is "1", chat is refused
                    // with a toast instead of opening.
                    if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo_darkroom));
                    } else {
                        mRecentMeetEntity = mListBean.get(position);
                        // Passes the entry's user object along with its uid, so the chat screen
                        // starts with that user's data.
                        MsgChatActivity.launchIntent(getActivity(), mRecentMeetEntity.user.uid, mRecentMeetEntity.user, false, true);
                    }
                }

                @Override
                public void onAddFriendClick(int position) {
                    mRecentMeetEntity = mListBean.get(position);
                    // A friend value of "1" skips the cost dialog: a toast is shown and chat opens
                    // directly, with null in place of the user object.
                    if ("1".equals(mRecentMeetEntity.user.friend)) {
                        ToastUtils.l(getActivity(), getString(R.string.abn_bobo__already_friend));
                        MsgChatActivity.launchIntent(getActivity(), mRecentMeetEntity.user.uid, null, false, true);
                    } else {

                        // Snapshot of the balance and cost taken now, so the dialog compares the
                        // values as they were at tap time.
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
            // A tap on a small avatar moves both pagers to that index, in the reverse order to the
            // big-card tap.
            mSmallCardPagerAdapter.setOnItemClickListener(new WatchedSmallCardPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    viewPagerAvter.setCurrentItem(position);
                    viewPagerInfo.setCurrentItem(position);
                }
            });
        }

    }

    private void showCostToAddFriendDialog() {

        CostToAddFriendDialog costToAddFriendDialog = CostToAddFriendDialog.newInstance();
        costToAddFriendDialog.show(new CostToAddFriendDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                Log.e("确定" + savedUserInfoNotNull + "=====" + friend);
                // If the user, the cost config or either coin string is missing or empty,
                // confirming does nothing.
                if (savedUserInfoNotNull == null || friend == null || friend.coin == null || TextUtils.isEmpty(friend.coin) ||
                        TextUtils.isEmpty(savedUserInfoNotNull.coin)) {
                    return;
                }
                // Both coin strings are parsed as ints, so non-numeric text throws
                // NumberFormatException. For example, a balance of "30" against a cost of "20"
                // sends the friend request, while "10" against "20" opens the member web page
                // instead.
                if (Integer.parseInt(savedUserInfoNotNull.coin) >= Integer.parseInt(friend.coin)) {
                    mChatMsgListPresenter = new ChatMsgListPresenter(WatchedFragment.this, mRecentMeetEntity.user.uid,
                            mRecentMeetEntity.user, UserUtil.getSavedUserInfo(), getActivity());
                    // The presenter receives this fragment as its view, and the outcome arrives in
                    // applyFriendSuccess or applyFriendFailed.
                    mChatMsgListPresenter.onFriendApply(UserUtil.getSavedUserInfoNotNull().id, mRecentMeetEntity.user.id, 2);

                } else {
                    // When the balance is too low, the member page opens in the shared web
                    // activity, with the URL built by CommonUtils.
                    CommonWebActivity.launchIntent(getActivity(), CommonUtils.getCommonPageUrl("http://app-assets.example/v2/online/member.html?type=2", null));

                }
            }

            @Override
            public void onSelectCancle() {

            }
        }, getActivity().getFragmentManager(), null);
    }

    /**
     * 获取最新匹配的人的列表
     *
     * @param recentMeetEntity
     * @param page
     */
    @Override
    public void getRecentMeetListSuccess(RecentMeetEntity recentMeetEntity, Page page) {
        if (recentMeetEntity.list.size() == 0) {
        }
        // Contents are replaced in place, so mListBean keeps the same instance while bindData
        // rebuilds the adapters over it.
        mListBean.clear();
        mListBean.addAll(recentMeetEntity.list);
        bindData();
    }

    /**
     * On failure the list is bound as it is, so an empty list shows the empty state.
     */
    @Override
    public void getRecentMeetListFailed(Throwable e) {
        // No clearing happens here, so after an earlier success the previous entries stay on
        // screen.
        bindData();
    }

    @Override
    public void sendChatRecordSuccess(String s) {

    }

    @Override
    public void sendChatRecordFailer(Throwable t) {

    }

    @Override
    public void deleteChatRecord() {

    }

    /**
     * Neither outcome of the friend request started in onSelectSure updates this screen or gives
     * the user feedback.
     */
    @Override
    public void applyFriendSuccess(String s) {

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

    /**
     * The message-loading and message-event callbacks from ChatMsgListPresenter are not used by
     * this screen.
     */
    @Override
    public void onLoadAllMsg(List<EMMessage> list, boolean ifAble) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> list, boolean ifAble) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onEMmsgSend(EMMessage message) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage message, int errorCode, String errorMsg) {

    }

    @Override
    public void onEmmsgSended(EMMessage message) {

    }

    @Override
    public void onMessageReceived(EMMessage message) {

    }

    @Override
    public void onOppositeRevokeMsg(String fromJid) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage fromMsg, EMMessage mRevocationMsg) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    /**
     * Gift results are ignored here because this screen never sends a gift.
     */
    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult result) {

    }

    @Override
    public void deleteFriendSuccess(String s) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void onPopupTruth(EMMessage message) {

    }
}
