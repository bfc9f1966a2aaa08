/*
 * Serializable config item with an id, title, image, tap event, badge flag, description and sort
 * order.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class ConfigItemEntity implements Serializable {

    /**
     * SORT_ASC and SORT_DESC are the two sort values defined here; sort is a plain String, so
     * nothing in this class rejects other values.
     */
    public static final String SORT_ASC = "asc"; //TODO 正序
    public static final String SORT_DESC = "desc";//TODO 倒序

    public String id;   //唯一标识
    public String title; //标题
    public String img;   //图片地址
    public PushMessage event;   //TODO 推送事件
    public int badage;//是否显示小标红
    public String description;
    public String sort; //TODO 排序

    /**
     * Prints id, title, img, event and badage only; description and sort are left out.
     */
    @Override
    public String toString() {
        return "ConfigItemEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", event=" + event +
                ", badage=" + badage +
                '}';
    }
}
