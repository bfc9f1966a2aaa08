// Stand-in for the EaseUI library: a group of emojicons of one type.
package com.hyphenate.easeui.model;

public class EaseEmojiconGroupEntity {
    private EaseEmojicon.Type type;

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}
