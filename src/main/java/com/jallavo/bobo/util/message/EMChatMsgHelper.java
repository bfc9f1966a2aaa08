/*
 * Maps a chat message to a one-line preview: image, video and voice messages get a fixed bracketed
 * label, text messages get their own text (or a label when flagged as a big expression), and any
 * other type gets an empty string.
 */
package com.jallavo.bobo.util.message;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * One-line previews of chat messages for the conversation list.
 */
public class EMChatMsgHelper {

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case VOICE:
                return "[语音]";
            case TXT:
                // The em_is_big_expression attribute defaults to false, so text messages without
                // it fall through to their own body text, which is cast on the assumption that a
                // TXT message carries an EMTextMessageBody.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    return "[动画表情]";
                }
                return ((EMTextMessageBody) message.getBody()).getMessage();
            default:
                return "";
        }
    }
}
