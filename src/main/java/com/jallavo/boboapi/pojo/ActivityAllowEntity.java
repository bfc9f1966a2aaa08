package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * Describe：活动是否可以参加
 */
public class ActivityAllowEntity implements Serializable{
    /**
     * The status codes are strings, so compare them with equals, not ==.
     */
    public String status;//参加认证的状态  1 女 未认证 0 女 认证中 -1 男
}
