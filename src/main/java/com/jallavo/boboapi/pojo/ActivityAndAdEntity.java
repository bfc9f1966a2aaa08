/*
 * Serializable record for an item that is either an activity or an advert, told apart by type. It
 * holds a click action as a PushMessage, display timing for adverts, and audience fields. toString
 * prints every field for logging.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * Describe：活动表实体类
 */
public class ActivityAndAdEntity implements Serializable {
    //0 全员;1 男 2 女 4 蹦迪房间
    public static final int SCREENCONDITION_ALL = 0;
    /**
     * MALE, FEMALE and QUICK are distinct bits (1, 2, 4), so they can be OR-ed together; for
     * example, MALE | QUICK gives 5. ALL is 0, with no bit set.
     */
    public static final int SCREENCONDITION_MALE = 0x01;
    public static final int SCREENCONDITION_FEMALE = 0x02;
    public static final int SCREENCONDITION_QUICK = 0x04;

    public String id;   //id
    public String name;  //名称
    public String img; //图片
    public String coin; //玉石
    public String startTime;//时间
    public PushMessage event;//点击后的操作
    public int cacheTime;//广告图片的展示时间,单位秒
    public long lastAdvertShowTime;//上次显示的时间

    public int type; //当前的活动是活动或广告 如果是活动返回的是0 如果是广告返回的是5 启动加搜索是1
    public int sex; //如果是广告的时候信息流展示的广告是0 1,全部展示, 2,男展示,3 女展示 0
    /**
     * signal is one comma-separated String, so the reader must split it before checking for a
     * single source code.
     */
    public String signal; //信号源 如果是广告的时候 搜索页广告展示的信号源  格式为逗号分割的，1代表北京的信号源，2代表所有信号源

    /**
     * String fields are printed in quotes and numbers and event without them; a null String prints
     * as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ActivityAndAdEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", coin='" + coin + '\'' +
                ", startTime='" + startTime + '\'' +
                ", event=" + event +
                ", cacheTime=" + cacheTime +
                ", lastAdvertShowTime=" + lastAdvertShowTime +
                ", type=" + type +
                ", sex=" + sex +
                ", signal='" + signal + '\'' +
                '}';
    }
}
