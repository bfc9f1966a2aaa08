package com.jallavo.bobo.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.util.message.EMChatMsgHelper;
import com.jallavo.bobo.util.message.EaseSmileUtils;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import fatalsignal.util.StringUtils;
import fatalsignal.util.TimeUtil;

public class ListUserInfoView extends FrameLayout implements View.OnClickListener {

    public static final int ITEM_TYPE_HELPER = 0;
    public static final int ITEM_TYPE_CONVERSATION = 1;

    /**
     * 布局控件
     */
    @Bind(R.id.riv_item_pmlist_avatar)
    RoundAngleImageView mRivItemPmlistAvatar;
    @Bind(R.id.fbv_item_pmlist_badge)
    FuncBadgeView mFbvItemPmlistBadge;
    @Bind(R.id.tv_item_pmlist_name)
    TextView mTvItemPmlistName;
    @Bind(R.id.tv_item_pmlist_lastchattime)
    TextView mTvItemPmlistLastchattime;
    @Bind(R.id.tv_item_pmlist_lastmsg)
    TextView mTvItemPmlistLastmsg;
    /**
     * 变量
     */
    private UserEntity mUserEntity;
    private int mItemType = ITEM_TYPE_CONVERSATION;
    private EMConversation mEMConversation;
    private long lastClick;

    public ListUserInfoView(Context context) {
        super(context);
        initView();
    }

    public ListUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListUserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.abn_bobo_view_list_userinfo, this, true);

        ButterKnife.bind(this);

        mRivItemPmlistAvatar = (RoundAngleImageView) inflate.findViewById(R.id.riv_item_pmlist_avatar);
        mFbvItemPmlistBadge = (FuncBadgeView) inflate.findViewById(R.id.fbv_item_pmlist_badge);
        mTvItemPmlistName = (TextView) inflate.findViewById(R.id.tv_item_pmlist_name);
        mTvItemPmlistLastchattime = (TextView) inflate.findViewById(R.id.tv_item_pmlist_lastchattime);
        mTvItemPmlistLastmsg = (TextView) inflate.findViewById(R.id.tv_item_pmlist_lastmsg);

        setOnClickListener(this);

        mTvItemPmlistLastchattime.setText(null);
    }


    public void bindData(UserEntity data, int itemType) {
        String updateMsg=null;
        this.mUserEntity = data;
        this.mItemType = itemType;
        if (mUserEntity != null) {
            Glide.with(getContext()).load(mUserEntity.portrait).placeholder(R.mipmap.abn_icon_placehoder).into(mRivItemPmlistAvatar);
            if (!StringUtils.isEmpty(mUserEntity.remark)) {
                mTvItemPmlistName.setText(mUserEntity.remark);
            } else {
                mTvItemPmlistName.setText(mUserEntity.nickname);
            }
            ConfigUtil.getInstance().getConfig();

            if (itemType == ITEM_TYPE_CONVERSATION){
                mEMConversation = EMClient.getInstance().chatManager().getConversation(mUserEntity.uid);
            }else{
                mEMConversation = EMClient.getInstance().chatManager().getConversation(mUserEntity.id);
            }

            // 获取消息变化



            if (mEMConversation != null) {
                EMMessage lastMsg = mEMConversation.getLastMessage();
                if (lastMsg!=null){
                    try {
                        updateMsg= lastMsg.getStringAttribute("update");
                        } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                }
                if (lastMsg != null) {
                    mTvItemPmlistLastchattime.setText(TimeUtil.getRelaStrStamp(lastMsg.getMsgTime()));
                    CharSequence span = EaseSmileUtils.getSmiledText(getContext(), EMChatMsgHelper.getMessageDigest(lastMsg, getContext()));
                    if (TextUtils.isEmpty(updateMsg)){
                        mTvItemPmlistLastmsg.setText(span);
                    }else if (updateMsg.equals("对方已取消")){
                        mTvItemPmlistLastmsg.setText("  [视频通话] 对方已取消");
                    }else if (updateMsg.equals("已取消")){
                        mTvItemPmlistLastmsg.setText("  [视频通话] 已取消");
                    }else if(updateMsg.equals("对方已拒绝")){
                        mTvItemPmlistLastmsg.setText("  [视频通话] 对方已拒绝");
                    }else if (updateMsg.equals("已拒绝")){
                        mTvItemPmlistLastmsg.setText("  [视频通话] 已拒绝");
                    }else {
                        mTvItemPmlistLastmsg.setText(" [视频通话]:视频时长 " + updateMsg);
                    }
                }
                mFbvItemPmlistBadge.setBadge(mEMConversation.getUnreadMsgCount());
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClick < 1000L) {
            return;
        }
        lastClick = System.currentTimeMillis();


        if (mItemType == ITEM_TYPE_HELPER || mItemType == ITEM_TYPE_CONVERSATION) {
            EMConversation em = EMClient.getInstance().chatManager().getConversation(mUserEntity.uid);
            if (em!=null) {
                em.markAllMessagesAsRead();
                bindData(mUserEntity, mItemType);
            }
             MsgChatActivity.launchIntent(getContext(), mUserEntity.uid, mUserEntity, mItemType == ITEM_TYPE_HELPER, true);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
