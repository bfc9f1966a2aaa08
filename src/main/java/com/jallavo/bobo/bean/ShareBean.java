package com.jallavo.bobo.bean;

import com.jallavo.boboapi.pojo.AddFriendItemEntity;

/**
 * One item of the share grid: a platform name and its icon.
 */
public class ShareBean extends AddFriendItemEntity {

    public ShareBean(String name, int icon) {
        super(icon, name);
    }
}
