/*
 * Serializable result of a sent gift: a time, the updated free flag and free count, charm values
 * for the user and the target, and a disturbDate, all as Strings that callers parse as needed.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * Describe：礼物送出成功的实体类
 */

public class GiftSendSuccessEntity implements Serializable {
    public String time;
    public String free;
    public String freeCount;
    public String charmUser;
    public String charmTarget;
    public String disturbDate;

    /**
     * Prints all six fields, each in quotes.
     */
    @Override
    public String toString() {
        return "GiftSendSuccessEntity{" +
                "time='" + time + '\'' +
                ", free='" + free + '\'' +
                ", freeCount='" + freeCount + '\'' +
                ", charmUser='" + charmUser + '\'' +
                ", charmTarget='" + charmTarget + '\'' +
                ", disturbDate='" + disturbDate + '\'' +
                '}';
    }
}
