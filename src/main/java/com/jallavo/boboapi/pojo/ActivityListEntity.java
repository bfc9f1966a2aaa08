/*
 * Serializable response body that keeps two lists side by side: activities as nested ListBean
 * records and adverts as AdvertEntity records.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class ActivityListEntity implements Serializable {
    //活动
    public List<ListBean> list;

    //广告
    public List<AdvertEntity> ad;

    /**
     * List.toString calls each element's own toString, so entries print through ListBean and
     * AdvertEntity.
     */
    @Override
    public String toString() {
        return "ActivityListEntity{" +
                "list=" + list +
                ", ad=" + ad +
                '}';
    }

    /**
     * Slim activity record: unlike ActivityAndAdEntity it has no type or click event, only display
     * data, and coin stays a String.
     */
    public static class ListBean implements Serializable {
        public String id;       //活动id
        public String name;     //活动名称
        public String img;      //活动图片
        public String coin;     //活动参与费用
        public String startTime;//活动开始时间

        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    ", coin='" + coin + '\'' +
                    ", startTime='" + startTime + '\'' +
                    '}';
        }
    }
}
