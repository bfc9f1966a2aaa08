/*
 * Holds one shared emoticon group entity, typed as big expression when the class loads. getData
 * always returns that same instance, so any change a caller makes to it is seen by every later
 * caller.
 */
package com.jallavo.bobo.bean.chat;

import com.hyphenate.easeui.model.EaseEmojicon;
import com.hyphenate.easeui.model.EaseEmojiconGroupEntity;

public class EmojiconExampleGroupData {

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }

    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
}
