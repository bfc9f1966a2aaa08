/*
 * Holds one item with id, name, video and disconnect strings, plus an ordered list of ContentBean
 * entries that each pair text with a time string. toString prints content before disconnect rather
 * than in field order, and it nests each ContentBean's own output.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class TrickEntity implements Serializable {

    public String id;
    public String name;
    public String video;
    public String disconnect;
    public List<ContentBean> content;

    @Override
    public String toString() {
        return "TrickEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", video='" + video + '\'' +
                ", content=" + content +
                ", disconnect='" + disconnect + '\'' +
                '}';
    }

    public static class ContentBean implements Serializable{
        @Override
        public String toString() {
            return "ContentBean{" +
                    "content='" + content + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }

        public String content;
        public String time;
    }
}
