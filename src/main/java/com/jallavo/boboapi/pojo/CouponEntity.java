/*
 * Serializable paged coupon response: a Page plus a list of CouponBean entries. Each level's
 * toString prints its own fields.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class CouponEntity implements Serializable {

    public Page page;

    /**
     * id : 6af2f944f58d12e76aac0ed33eca8733
     * amount : 1000
     * amountLimit : 6000
     * startTime : 1526228402
     * endTime : 1526228402
     * status : 0
     */

    public List<CouponBean> list;

    @Override
    public String toString() {
        return "CouponEntity{" +
                "page=" + page +
                ", list=" + list +
                '}';
    }

    /**
     * Every field is a String, amounts and times included, so callers must parse before doing
     * maths. Example: amount "1000" in fen is 10.00 yuan, and amountLimit "6000" is 60.00 yuan. An
     * amountLimit of "0" has to be checked before it is used as a bound.
     */
    public static class CouponBean implements Serializable {
        public String id;
        public String amount; //优惠券金额 单位：分 精确到分
        public String amountLimit; //所在区间金额   如果等于0  表示不设置上限
        public String startTime;
        public String endTime;
        public String status;  //优惠券的状态  0 未使用 1 已使用 2 已过期

        @Override
        public String toString() {
            return "CouponBean{" +
                    "id='" + id + '\'' +
                    ", amount='" + amount + '\'' +
                    ", amountLimit='" + amountLimit + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
