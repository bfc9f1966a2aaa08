package com.jallavo.bobo.bean;

/**
 * One item of the share grid: a platform name and its icon.
 */
public class ShareBean {

    private String name;
    private int icon;

    public ShareBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
