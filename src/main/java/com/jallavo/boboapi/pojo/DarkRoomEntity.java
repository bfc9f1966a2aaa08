/*
 * Serializable restriction state, also carried inside JsonRetEntity; both fields are Strings, so
 * status is compared as text and liftedTime must be parsed before use as milliseconds.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class DarkRoomEntity implements Serializable{

    public String status; //===1表示在小黑屋内
    public String liftedTime; //小黑屋解禁的毫秒数

    @Override
    public String toString() {
        return "DarkRoomEntity{" +
                "status='" + status + '\'' +
                ", liftedTime='" + liftedTime + '\'' +
                '}';
    }
}
