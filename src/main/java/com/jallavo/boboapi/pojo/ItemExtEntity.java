/*
 * Serializable extra item with an image, title, subtitle and nested event. Unlike
 * ConfigItemEntity, its event is its own EventBean type: a messageType string plus a DataBean that
 * holds only a url. Each level's toString prints its fields and then the nested level.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class ItemExtEntity implements Serializable {

    public String id;
    public String img;
    public String title;
    public String subTitle;
    public EventBean event;

    @Override
    public String toString() {
        return "ItemExtEntity{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", event=" + event +
                '}';
    }

    /**
     * messageType is a plain String, so any dispatch on it is a text comparison done by the
     * caller.
     */
    public static class EventBean implements Serializable {

        public String messageType;
        public DataBean data;

        @Override
        public String toString() {
            return "EventBean{" +
                    "messageType='" + messageType + '\'' +
                    ", data=" + data +
                    '}';
        }

        public static class DataBean implements Serializable {
            public String url;

            @Override
            public String toString() {
                return "DataBean{" +
                        "url='" + url + '\'' +
                        '}';
            }
        }
    }
}
