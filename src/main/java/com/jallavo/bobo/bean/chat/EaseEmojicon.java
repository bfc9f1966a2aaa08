package com.jallavo.bobo.bean.chat;

/**
 * The app's emojicon, the same item as the EaseUI one that EmojiconExampleGroupData groups.
 */
public class EaseEmojicon extends com.hyphenate.easeui.model.EaseEmojicon {

    public EaseEmojicon(int icon, String emojiText, Type type) {
        super(icon, emojiText, type);
    }
}
