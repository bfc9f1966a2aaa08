/*
 * Serializable advert record: image, id, name, cache time, the PushMessage to act on when tapped,
 * and the last time it was shown. toString prints all six fields.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class AdvertEntity implements Serializable {

    public String img;
        public String id;
    public String name;     //名称
    public int cacheTime;   //缓存时间
    public PushMessage event;//点击后的操作
    public long lastAdvertShowTime;//上次显示的时间


    @Override
    public String toString() {
        return "AdvertEntity{" +
                "img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", cacheTime=" + cacheTime +
                ", event=" + event +
                ", lastAdvertShowTime=" + lastAdvertShowTime +
                '}';
    }
}
