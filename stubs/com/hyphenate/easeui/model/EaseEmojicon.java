// Stand-in for the EaseUI library: one big-expression item.
package com.hyphenate.easeui.model;

public class EaseEmojicon {
    public enum Type {
        BIG_EXPRESSION
    }

    private int bigIcon;
    private String name;
    private String identityCode;

    /**
     * This stub drops all three arguments, whereas EaseUI's constructor stores the icon, text and
     * type.
     */
    public EaseEmojicon(int icon, String emojiText, Type type) {
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
