/*
 * Serializable order record: order and user ids, amount and paid amount, buy time, pay type, link,
 * third-party order id, and int codes for order type and status.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 *Describe： 订单实体类
 */

public class OrderEntity implements Serializable {

    /**
     * ORDER_TYPE_* match the orderType values, and ORDER_STATUS_* (0 unpaid, 1 success, 2 failed)
     * match status; both fields are plain ints, so other numbers are not rejected.
     */
    public static final int ORDER_TYPE_BUY = 1;
    public static final int ORDER_TYPE_RECHARTE = 2;
    public static final int ORDER_STATUS_NOTPAY = 0;
    public static final int ORDER_STATUS_SUCCESS = 1;
    public static final int ORDER_STATUS_FAILED = 2;
    public String orderId;//额外信息
    public String userId;
    public int amount;
    public int payAmount;
    public long buyTime;
    public int payType;
    public String linkUrl;
    public String thirdOrderId;
    public int orderType;//1 购买 2 充值方式
    public int status;
}
