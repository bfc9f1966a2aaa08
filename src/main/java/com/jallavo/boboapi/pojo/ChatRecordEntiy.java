/*
 * Serializable chat message record that holds sender and receiver, ids, type strings and a
 * timestamp around a PayLoad. The PayLoad keeps a free-form ext map and a list of BodiesBean
 * parts. Each BodiesBean has slots for text, for a file (url, filename, length, secret) and for a
 * location (lat, lng, addr). Each level's toString prints its own fields and hands the nested
 * level to that level's toString.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ChatRecordEntiy implements Serializable {
    public String type;
    public String from;
    public String msg_id;
    public String chat_type;
    public long timestamp;
    public String to;
    public PayLoad payload;

    @Override
    public String toString() {
        return "ChatRecordEntiy{" +
                "type='" + type + '\'' +
                ", from='" + from + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", chat_type='" + chat_type + '\'' +
                ", timestamp=" + timestamp +
                ", to='" + to + '\'' +
                ", payload=" + payload +
                '}';
    }

    public static class PayLoad implements Serializable {

        /**
         * The values are typed only as Object, so a reader must check or cast each entry before
         * use; a missing key gives null from Map.get.
         */
        public Map<String,Object> ext;
        public List<BodiesBean> bodies;

        @Override
        public String toString() {
            return "PayLoad{" +
                    "ext=" + ext +
                    ", bodies=" + bodies +
                    '}';
        }

        public static class BodiesBean implements Serializable {

            public String msg;
            public String type;
            public int length;
            public String url;
            public String filename;
            public String secret;
            /**
             * lat and lng are primitive doubles, so a body without coordinates reads as 0.0 rather
             * than null.
             */
            public double lat;
            public double lng;
            public String addr;

            @Override
            public String toString() {
                return "BodiesBean{" +
                        "msg='" + msg + '\'' +
                        ", type='" + type + '\'' +
                        ", length=" + length +
                        ", url='" + url + '\'' +
                        ", filename='" + filename + '\'' +
                        ", secret='" + secret + '\'' +
                        ", lat=" + lat +
                        ", lng=" + lng +
                        ", addr='" + addr + '\'' +
                        '}';
            }
        }
    }
}
