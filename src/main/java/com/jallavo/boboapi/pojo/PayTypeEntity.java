/*
 * Holds one payment option's type, title, limit, recharge value, logo and name as strings, and
 * getBillRate always returns 1.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class PayTypeEntity implements Serializable {
    public String payType;
    public String payTitle;
    public String payLimit;
    public String recharge;
    public String logo;
    public String payName;

    public int getBillRate() {
        return 1;
    }
}
