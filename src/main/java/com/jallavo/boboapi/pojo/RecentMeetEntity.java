/*
 * Holds one page of recent meetings: page carries the paging data, and each list entry links a
 * meeting id to a user and a datetime string. Both toString methods nest, so printing the page
 * prints every entry along with its full user.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class RecentMeetEntity implements Serializable{

    public Page page;
    public List<ListBean> list;

    @Override
    public String toString() {
        return "RecentMeetEntity{" +
                "page=" + page +
                ", list=" + list +
                '}';
    }

    /**
     * Like RecentMeetEntity itself, ListBean implements Serializable.
     */
    public static class ListBean implements Serializable {

        public String id;
        public UserEntity user;
        public String datetime;

        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", user=" + user +
                    ", datetime='" + datetime + '\'' +
                    '}';
        }
    }


}
