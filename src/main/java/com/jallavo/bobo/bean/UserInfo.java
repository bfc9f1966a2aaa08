/*
 * Holds a name, an icon reference and a gender as plain mutable fields with getters and setters.
 * Each field stays null until set, so readers must cope with a missing name, icon or gender.
 */
package com.jallavo.bobo.bean;

/**
 * The third-party profile that pre-fills the complete-info form.
 */
public class UserInfo {

    public enum Gender {
        BOY, GIRL
    }

    private String userName;
    private String userIcon;
    private Gender userGender;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }
}
