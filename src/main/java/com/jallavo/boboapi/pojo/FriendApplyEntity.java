/*
 * Serializable paged list of friend applications; each ListBean holds the UserEntity involved plus
 * an id, a datetime and a status, all three as Strings.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class FriendApplyEntity implements Serializable {

    public Page page;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public UserEntity user;
        public String id;
        public String datetime;
        public String status;
    }
}
