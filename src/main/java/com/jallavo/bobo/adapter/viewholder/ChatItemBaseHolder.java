/*
 * Binds one chat message row. A ChatMsgListAdapter calls bindData with the message and the one
 * above it. The base class fills the time line, avatar, sending spinner and failure icon, then
 * hands the message to the subclass through onBindData. The holder is itself the click and
 * long-click listener for the content, avatar and failure icon, and these handlers read mEMMessage
 * and mAdapter from the latest bindData, so taps depend on a bind having run. A long press builds
 * a copy and take-back menu, and take-back goes through the adapter's presenter.
 */
package com.jallavo.bobo.adapter.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ChatMsgListAdapter;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.TimeUtil;

/**
 * Common chat row: time line, avatar, send state and a content container that each subclass
 * fills with its own layout in bindContentView (called from this constructor).
 */
public abstract class ChatItemBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /** A time line is shown when a message is this much newer than the one above it. */
    private static final long TIME_GAP_MS = 5 * 60 * 1000;

    /**
     * Both are replaced on every bindData; the click handlers use these fields, not the bind
     * arguments.
     */
    protected EMMessage mEMMessage;
    protected ChatMsgListAdapter mAdapter;
    private TextView mTvTime;
    private ImageView mIvAvatar;
    private ProgressBar mPbStatus;
    private ImageView mIvFail;
    private ViewGroup mContentRoot;

    public ChatItemBaseHolder(View rootView) {
        super(rootView);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_chat_item_time);
        mIvAvatar = (ImageView) rootView.findViewById(R.id.iv_chat_item_avatar);
        mPbStatus = (ProgressBar) rootView.findViewById(R.id.pb_chat_item_status);
        mIvFail = (ImageView) rootView.findViewById(R.id.iv_chat_item_fail);
        mContentRoot = (ViewGroup) rootView.findViewById(R.id.fl_chat_item_content);
        // This runs inside the superclass constructor, before a subclass's own field initialisers,
        // so a subclass must not rely on those fields in bindContentView.
        bindContentView(mContentRoot);
        mContentRoot.setOnClickListener(this);
        mContentRoot.setOnLongClickListener(this);
        // A row layout may lack the avatar or the failure icon, so both are null-checked here and
        // in bindData.
        if (mIvAvatar != null) {
            mIvAvatar.setOnClickListener(this);
        }
        if (mIvFail != null) {
            mIvFail.setOnClickListener(this);
        }
    }

    protected abstract void bindContentView(ViewGroup contentRoot);

    protected abstract void onBindData(EMMessage msg, int position);

    /**
     * Fills the common parts of the row, then the subclass's content.
     */
    public void bindData(ChatMsgListAdapter adapter, EMMessage msg, EMMessage previous, int position) {
        mAdapter = adapter;
        mEMMessage = msg;
        // Example: a message 6 minutes after the one above shows a time line, one 4 minutes after
        // does not, and the first message (previous null) always shows one.
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() > TIME_GAP_MS) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(TimeUtil.getRelaStrStamp(msg.getMsgTime()));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
        if (mIvAvatar != null) {
            // Sent messages show the saved own user and others show the adapter's chat partner; a
            // null user loads null, so the placeholder stays.
            UserEntity user = msg.direct() == EMMessage.Direct.SEND ? UserUtil.getSavedUserInfoNotNull() : adapter.getChatToUserEntity();
            Glide.with(itemView.getContext()).load(user != null ? user.portrait : null)
                    .placeholder(R.mipmap.abn_icon_placehoder).into(mIvAvatar);
        }
        if (mPbStatus != null) {
            // The spinner covers both CREATE and INPROGRESS, so a queued message looks the same as
            // one in flight.
            mPbStatus.setVisibility(msg.status() == EMMessage.Status.INPROGRESS || msg.status() == EMMessage.Status.CREATE
                    ? View.VISIBLE : View.GONE);
        }
        if (mIvFail != null) {
            mIvFail.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
        onBindData(msg, position);
    }

    /**
     * Called when the content is tapped.
     */
    protected void onContentClick() {
    }

    /**
     * Marks the conversation of a received message as read.
     */
    protected void markMsgAsReaded() {
        // Only received messages count, and the whole conversation with the sender is marked, not
        // just this message.
        if (mEMMessage == null || mEMMessage.direct() != EMMessage.Direct.RECEIVE) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mEMMessage.getFrom());
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvAvatar) {
            // An avatar tap opens a profile only on received messages, and only once the adapter
            // has a partner entity.
            if (mEMMessage.direct() == EMMessage.Direct.RECEIVE && mAdapter.getChatToUserEntity() != null) {
                UserDetailActivity.launchIntent(itemView.getContext(), mAdapter.getChatToUserEntity());
            }
        } else if (v == mIvFail) {
            // The message keeps its status callback, so the result reaches the list again.
            EMClient.getInstance().chatManager().sendMessage(mEMMessage);
            // The message is sent again with the status callback it already carries, then the
            // adapter redraws so the row shows its current status.
            mAdapter.onRefreshData();
        } else {
            onContentClick();
        }
    }

    /**
     * Long press on a sent message offers to take it back (and to copy a text); on a received
     * text message it copies the text.
     */
    @Override
    public boolean onLongClick(View v) {
        // A text body decides whether copying is offered in both branches below.
        final boolean text = mEMMessage.getBody() instanceof EMTextMessageBody;
        if (mEMMessage.direct() == EMMessage.Direct.SEND && mEMMessage.status() == EMMessage.Status.SUCCESS) {
            // The message is captured now because the holder may be rebound to another message
            // before a dialog item is chosen.
            final EMMessage msg = mEMMessage;
            String[] items = text ? new String[]{"复制", "撤回"} : new String[]{"撤回"};
            new AlertDialog.Builder(itemView.getContext()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With text the items are copy (0) and take back (1); without text the single
                    // item 0 is take back, which the else branch handles.
                    if (text && which == 0) {
                        copyText(msg);
                    } else {
                        mAdapter.getPresenter().revokeMessage(msg);
                    }
                }
            }).show();
            return true;
        }
        // This covers received text and sent text that has not succeeded: it copies at once, and
        // returning true consumes the long press.
        if (text) {
            copyText(mEMMessage);
            return true;
        }
        return false;
    }

    private void copyText(EMMessage msg) {
        Context context = itemView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The cast holds because both callers pass only messages whose body is an
        // EMTextMessageBody.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) msg.getBody()).getMessage()));
        ToastUtils.s(context, context.getString(R.string.uic_chat_copied));
    }
}
