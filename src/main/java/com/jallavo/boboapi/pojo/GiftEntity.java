/*
 * Serializable gift record: id, name, image and gif, a corner badge code, coin price, time
 * strings, and free-gift state. Every field is a String, so codes such as corner "1" or free "1"
 * are compared as text, and freeCount must be parsed before arithmetic.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class GiftEntity implements Serializable {

    public String id;
    public String name;
    public String img;
    public String corner; //0 无角标 1 新 2 热
    public String coin;
    public String gif;
    public String time;
    public String playTime;
    public String free;  //是否为免费蹦恋礼物。0:不是 1:是
    public String freeCount;//剩余免费礼物数量


    /**
     * Prints gif before corner, not in declaration order.
     */
    @Override
    public String toString() {
        return "GiftEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", gif='" + gif + '\'' +
                ", corner='" + corner + '\'' +
                ", coin='" + coin + '\'' +
                ", time='" + time + '\'' +
                ", playTime='" + playTime + '\'' +
                ", free='" + free + '\'' +
                ", freeCount='" + freeCount + '\'' +
                '}';
    }
}
