/*
 * Holds the shown messages of one chat in a list, oldest first, and feeds them to a RecyclerView
 * with one row type per message kind and side. Presenter callbacks replace the whole list, prepend
 * older pages, append sent or received messages, swap a message in place on a send result or
 * revocation, and remove deleted ones. Each callback edits the list and then sends a change
 * notice, for just the affected rows where it can. CMD messages are dropped whenever rows are
 * added. Holders are bound with the adapter, the message, the one before it and its position, and
 * voice rows share one static player.
 */
package com.jallavo.bobo.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.viewholder.ChatItemBaseHolder;
import com.jallavo.bobo.adapter.viewholder.ChatItemOppositeImageHolder;
import com.jallavo.bobo.adapter.viewholder.ChatItemOppositeVideoHolder;
import com.jallavo.bobo.bean.chat.EaseEmojicon;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.ui.activity.EaseShowVideoActivity;
import com.jallavo.bobo.ui.activity.FullScreenImageBrowserActivity;
import com.jallavo.bobo.ui.view.easechat.ChatInputMenu;
import com.jallavo.bobo.util.message.EaseSmileUtils;
import com.jallavo.boboapi.pojo.UserEntity;

import fatalsignal.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one conversation, oldest first. Each kind (text with smileys, truth question,
 * video-call record, big expression, image, video, voice) has an own and an opposite row.
 * CMD messages are never shown.
 */
public class ChatMsgListAdapter extends RecyclerView.Adapter<ChatItemBaseHolder> {

    /**
     * Kind codes: a view type is kind * 2, plus 0 for sent or 1 for received, so these must stay
     * distinct and agree with the switch in onCreateViewHolder.
     */
    private static final int KIND_TEXT = 0;
    private static final int KIND_BIG_EXPRESSION = 1;
    private static final int KIND_IMAGE = 2;
    private static final int KIND_VIDEO = 3;
    private static final int KIND_VOICE = 4;

    private final ChatMsgListPresenter mPresenter;
    private final List<EMMessage> mMessages = new ArrayList<>();
    private UserEntity mChatToUserEntity;
    /**
     * Captured on attach; scrollToEnd needs it and defers the scroll while it is missing.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set when a scroll was asked for before attachment; the next onLoadAllMsg consumes it with an
     * instant jump.
     */
    private boolean mPendingScroll;
    /**
     * Static, so it is shared by every row and every adapter instance; a voice tap while it is
     * non-null stops and clears it instead of starting a clip.
     */
    private static MediaPlayer sVoicePlayer;

    public ChatMsgListAdapter(ChatMsgListPresenter presenter) {
        mPresenter = presenter;
    }

    public ChatMsgListPresenter getPresenter() {
        return mPresenter;
    }

    public void setChatToUserEntity(UserEntity userEntity) {
        mChatToUserEntity = userEntity;
        // Every row is rebound so it can pick up the new peer.
        notifyDataSetChanged();
    }

    public UserEntity getChatToUserEntity() {
        return mChatToUserEntity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Scrolls to the newest message: at once when immediately is true, smoothly otherwise. Before
     * the list is attached the request waits for the next data change.
     */
    public void scrollToEnd(final boolean immediately) {
        // Not attached yet: remember the request and let the next full load perform it.
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            mPendingScroll = true;
            return;
        }
        mPendingScroll = false;
        // The target comes from the attached adapter's count; with 10 messages it is 9, and with
        // none there is nothing to scroll to.
        final int last = mRecyclerView.getAdapter().getItemCount() - 1;
        if (last < 0) {
            return;
        }
        // Posted so the scroll runs after the change notice just sent has been handled; last is
        // fixed now, so a row inserted before the post runs is not the target.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (immediately) {
                    mRecyclerView.scrollToPosition(last);
                } else {
                    mRecyclerView.smoothScrollToPosition(last);
                }
            }
        });
    }

    /**
     * The id of the oldest message held, from which older pages are loaded.
     */
    public String getLastMsgId() {
        // Index 0 is the oldest because older pages are prepended there; null before anything is
        // loaded.
        return mMessages.isEmpty() ? null : mMessages.get(0).getMsgId();
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public void onLoadAllMsg(List<EMMessage> msgs) {
        mMessages.clear();
        // Inserting from the start of the just-cleared list keeps the given order.
        addShown(mMessages.size(), msgs);
        notifyDataSetChanged();
        // A scroll asked for before attachment is done here, at once.
        if (mPendingScroll) {
            scrollToEnd(true);
        }
    }

    public void onLoadMoreMsg(List<EMMessage> msgs) {
        // The older page goes on top in its given order, and the notice uses the filtered count;
        // e.g. 20 loaded with 2 CMD messages inserts 18 rows at 0.
        int count = addShown(0, msgs);
        notifyItemRangeInserted(0, count);
    }

    public void onEMmsgSend(EMMessage msg) {
        appendMessage(msg);
    }

    public void onEmmsgSendErr(EMMessage msg, int code, String info) {
        // Code and info go unused; a held message with the same id is replaced and rebound, and
        // nothing is added if none is held.
        updateMessage(msg);
    }

    public void onEmmsgSended(EMMessage msg) {
        updateMessage(msg);
    }

    public void onMessageReceived(EMMessage msg) {
        // Shares the append path with sent messages, so a second delivery of a held id only
        // rebinds that row.
        appendMessage(msg);
    }

    public void onDeleteMessage(String msgId) {
        int index = indexOf(msgId);
        // Unknown ids are ignored.
        if (index >= 0) {
            mMessages.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void onDeleteAllMsg() {
        mMessages.clear();
        notifyDataSetChanged();
    }

    public void onRefreshData() {
        // Rebinds all rows without changing the list.
        notifyDataSetChanged();
    }

    /**
     * The revoked message is replaced by its notice.
     */
    public void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMsg) {
        // If the revoked message is held, its notice takes the same index; otherwise the notice is
        // appended as the newest row.
        int index = indexOf(msg.getMsgId());
        if (index >= 0) {
            mMessages.set(index, notifyMsg);
            notifyItemChanged(index);
        } else {
            appendMessage(notifyMsg);
        }
    }

    public void onOppositeRevokeMsg(String msgId) {
        // The other side's revocation only removes the row; no notice is inserted.
        onDeleteMessage(msgId);
    }

    /**
     * Inserts msgs in their given order starting at position, skipping CMD messages, and returns
     * how many went in; a null list gives 0. position + count keeps each after the previous one:
     * from 0, a, b, c land at 0, 1, 2.
     */
    private int addShown(int position, List<EMMessage> msgs) {
        int count = 0;
        if (msgs != null) {
            for (EMMessage msg : msgs) {
                if (msg.getType() != EMMessage.Type.CMD) {
                    mMessages.add(position + count, msg);
                    count++;
                }
            }
        }
        return count;
    }

    private void appendMessage(EMMessage msg) {
        // Null and CMD messages never become rows.
        if (msg == null || msg.getType() == EMMessage.Type.CMD) {
            return;
        }
        // A held id is replaced in place instead of shown twice; replacements do not scroll.
        if (updateMessage(msg)) {
            return;
        }
        mMessages.add(msg);
        notifyItemInserted(mMessages.size() - 1);
        // Only a newly appended row scrolls, and it does so smoothly.
        scrollToEnd(false);
    }

    /** Replaces the held message with the same id; false when none is held. */
    private boolean updateMessage(EMMessage msg) {
        int index = indexOf(msg.getMsgId());
        if (index >= 0) {
            mMessages.set(index, msg);
            notifyItemChanged(index);
        }
        return index >= 0;
    }

    private int indexOf(String msgId) {
        // Linear search, so cost grows with the loaded history; every held message needs a
        // non-null id, since equals is called on it.
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    private static int kindOf(EMMessage msg) {
        switch (msg.getType()) {
            case IMAGE:
                return KIND_IMAGE;
            case VIDEO:
                return KIND_VIDEO;
            case VOICE:
                return KIND_VOICE;
            default:
                // Every other type, text included, becomes a text row unless the
                // em_is_big_expression attribute is true.
                return msg.getBooleanAttribute("em_is_big_expression", false) ? KIND_BIG_EXPRESSION : KIND_TEXT;
        }
    }

    /**
     * Even view types are own rows, odd ones the other side's.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage msg = mMessages.get(position);
        // E.g. a received image gives 2 * 2 + 1 = 5, a sent voice 4 * 2 + 0 = 8.
        return kindOf(msg) * 2 + (msg.direct() == EMMessage.Direct.SEND ? 0 : 1);
    }

    @Override
    public ChatItemBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parity picks the row layout and viewType / 2 the kind; e.g. 5 gives kind 2, an image, on
        // the opposite layout.
        boolean own = viewType % 2 == 0;
        View row = LayoutInflater.from(parent.getContext()).inflate(
                own ? R.layout.abn_bobo_item_chat_row_own : R.layout.abn_bobo_item_chat_row_opposite, parent, false);
        // Text, big expression and voice use one holder for both sides; image and video have
        // separate own and opposite holders.
        switch (viewType / 2) {
            case KIND_BIG_EXPRESSION:
                return new BigExpressionHolder(row);
            case KIND_IMAGE:
                return own ? new OwnImageHolder(row) : new ChatItemOppositeImageHolder(row);
            case KIND_VIDEO:
                return own ? new OwnVideoHolder(row) : new ChatItemOppositeVideoHolder(row);
            case KIND_VOICE:
                return new VoiceHolder(row);
            default:
                return new TextHolder(row);
        }
    }

    @Override
    public void onBindViewHolder(ChatItemBaseHolder holder, int position) {
        // The first row gets null as its previous message.
        holder.bindData(this, mMessages.get(position), position > 0 ? mMessages.get(position - 1) : null, position);
    }

    /**
     * Text with smileys; a truth question or answer gets a label, a video-call record shows its
     * state from the "update" attribute.
     */
    static class TextHolder extends ChatItemBaseHolder {
        TextView mTvText;

        TextHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void bindContentView(ViewGroup contentRoot) {
            // Attached straight into contentRoot, then looked up from it.
            LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.abn_bobo_item_chat_text, contentRoot, true);
            mTvText = (TextView) contentRoot.findViewById(R.id.tv_item_chat_text);
        }

        @Override
        protected void onBindData(EMMessage msg, int position) {
            mTvText.setBackgroundResource(msg.direct() == EMMessage.Direct.SEND
                    ? R.drawable.uic_shape_bubble_own : R.drawable.uic_shape_bubble_opposite);
            // A body that is not text shows as empty rather than failing the cast.
            String text = msg.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) msg.getBody()).getMessage() : "";
            String update = null;
            try {
                // A missing attribute throws; the catch leaves update null.
                update = msg.getStringAttribute("update");
            } catch (HyphenateException e) {
                // not a video-call record
            }
            if (!StringUtils.isEmpty(update)) {
                // Any of the four listed status values is shown after the call label as it is; any
                // other non-empty value is shown after the duration label.
                if ("对方已取消".equals(update) || "已取消".equals(update) || "对方已拒绝".equals(update) || "已拒绝".equals(update)) {
                    mTvText.setText("[视频通话] " + update);
                } else {
                    mTvText.setText("[视频通话]:视频时长 " + update);
                }
            } else if (hasStringAttribute(msg, "answerId")) {
                // Order matters: the update attribute wins over answerId, and answerId over
                // questionId, so a message with both ids gets the answer label.
                mTvText.setText(itemView.getContext().getString(R.string.uic_chat_truth_answer)
                        + EaseSmileUtils.getSmiledText(itemView.getContext(), text));
            } else if (hasStringAttribute(msg, "questionId")) {
                mTvText.setText(itemView.getContext().getString(R.string.uic_chat_truth_question)
                        + EaseSmileUtils.getSmiledText(itemView.getContext(), text));
            } else {
                mTvText.setText(EaseSmileUtils.getSmiledText(itemView.getContext(), text));
            }
            // Text rows call markMsgAsReaded on every bind; voice rows do so only when tapped.
            markMsgAsReaded();
        }

        /**
         * True only when the attribute exists and is non-null; the exception for a missing key
         * maps to false.
         */
        private static boolean hasStringAttribute(EMMessage msg, String key) {
            try {
                return msg.getStringAttribute(key) != null;
            } catch (HyphenateException e) {
                return false;
            }
        }
    }

    static class BigExpressionHolder extends ChatItemBaseHolder {
        ImageView mIvExpression;
        TextView mTvName;

        BigExpressionHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void bindContentView(ViewGroup contentRoot) {
            LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.abn_bobo_item_chat_big_expression, contentRoot, true);
            mIvExpression = (ImageView) contentRoot.findViewById(R.id.iv_item_chat_big_expression);
            mTvName = (TextView) contentRoot.findViewById(R.id.tv_item_chat_big_expression);
        }

        @Override
        protected void onBindData(EMMessage msg, int position) {
            EaseEmojicon emojicon = null;
            try {
                // A missing expression attribute, or a null lookup result, hides the image while
                // the text body still shows.
                emojicon = ChatInputMenu.getBigExpression(msg.getStringAttribute("em_expression_id"));
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            if (emojicon != null) {
                mIvExpression.setVisibility(View.VISIBLE);
                mIvExpression.setImageResource(emojicon.getBigIcon());
            } else {
                mIvExpression.setVisibility(View.GONE);
            }
            mTvName.setText(msg.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) msg.getBody()).getMessage() : "");
            markMsgAsReaded();
        }
    }

    /** Own picture; a tap opens it full screen. */
    static class OwnImageHolder extends ChatItemBaseHolder {
        ImageView mIvImage;
        /**
         * Kept so a tap opens the same source that was loaded.
         */
        String mImageUrl;

        OwnImageHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void bindContentView(ViewGroup contentRoot) {
            LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.abn_bobo_item_chat_own_image, contentRoot, true);
            mIvImage = (ImageView) contentRoot.findViewById(R.id.iv_item_chat_own_image);
        }

        @Override
        protected void onBindData(EMMessage msg, int position) {
            EMImageMessageBody body = (EMImageMessageBody) msg.getBody();
            mImageUrl = body.getLocalUrl();
            // The local file is preferred; an empty path or a missing file falls back to the
            // remote URL.
            if (StringUtils.isEmpty(mImageUrl) || !new File(mImageUrl).exists()) {
                mImageUrl = body.getRemoteUrl();
            }
            Glide.with(itemView.getContext()).load(mImageUrl).into(mIvImage);
        }

        @Override
        protected void onContentClick() {
            FullScreenImageBrowserActivity.launchIntent(itemView.getContext(), mImageUrl, false, true);
        }
    }

    /** Own video: its first frame with a play mark; a tap plays it. */
    static class OwnVideoHolder extends ChatItemBaseHolder {
        ImageView mIvThumb;

        OwnVideoHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void bindContentView(ViewGroup contentRoot) {
            LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.abn_bobo_item_chat_own_video, contentRoot, true);
            mIvThumb = (ImageView) contentRoot.findViewById(R.id.iv_item_chat_own_video);
        }

        @Override
        protected void onBindData(EMMessage msg, int position) {
            EMVideoMessageBody body = (EMVideoMessageBody) msg.getBody();
            String thumb = body.getLocalThumb();
            // With no local thumbnail, the local video path is handed to Glide instead.
            if (StringUtils.isEmpty(thumb)) {
                thumb = body.getLocalUrl();
            }
            Glide.with(itemView.getContext()).load(thumb).into(mIvThumb);
        }

        @Override
        protected void onContentClick() {
            EMVideoMessageBody body = (EMVideoMessageBody) mEMMessage.getBody();
            Intent intent = new Intent(itemView.getContext(), EaseShowVideoActivity.class);
            intent.putExtra("localpath", body.getLocalUrl());
            // Local path, secret and remote path all go along, so the player screen gets every
            // source the body has.
            intent.putExtra("secret", body.getSecret());
            intent.putExtra("remotepath", body.getRemoteUrl());
            itemView.getContext().startActivity(intent);
        }
    }

    /** Voice: its length in a text bubble; a tap plays it, a second tap stops it. */
    static class VoiceHolder extends TextHolder {
        /**
         * Reuses TextHolder's content view and mTvText; only binding and the tap differ.
         */
        VoiceHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void onBindData(EMMessage msg, int position) {
            mTvText.setBackgroundResource(msg.direct() == EMMessage.Direct.SEND
                    ? R.drawable.uic_shape_bubble_own : R.drawable.uic_shape_bubble_opposite);
            // Shows a symbol, the body's length and two apostrophes; a length of 7 ends in 7''.
            // Unlike text rows, binding here does not call markMsgAsReaded.
            mTvText.setText("\uD83D\uDD0A " + ((EMVoiceMessageBody) msg.getBody()).getLength() + "''");
        }

        @Override
        protected void onContentClick() {
            // Any tap while a clip is held stops and releases it and returns, even on another row,
            // so that tap starts nothing.
            if (sVoicePlayer != null) {
                sVoicePlayer.release();
                sVoicePlayer = null;
                return;
            }
            EMVoiceMessageBody body = (EMVoiceMessageBody) mEMMessage.getBody();
            MediaPlayer player = null;
            try {
                player = new MediaPlayer();
                // Plays the local file if its path is set and the file exists; otherwise the
                // remote URL is used.
                if (!StringUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).exists()) {
                    player.setDataSource(body.getLocalUrl());
                } else {
                    player.setDataSource(itemView.getContext(), Uri.parse(body.getRemoteUrl()));
                }
                // On completion the player releases itself, and clears the shared field only if it
                // is still the one held.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        if (sVoicePlayer == mp) {
                            sVoicePlayer = null;
                        }
                    }
                });
                // Playback starts once asynchronous preparation finishes, so the main thread does
                // not wait.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.prepareAsync();
                // Stored only after prepareAsync returned; if an exception is thrown first, the
                // new player is released and the field stays null.
                sVoicePlayer = player;
            } catch (Exception e) {
                e.printStackTrace();
                if (player != null) {
                    player.release();
                }
            }
            // Reached whether or not playback started.
            markMsgAsReaded();
        }
    }
}
