/*
 * Serializable wrapper around one OrderEntity that describes a payment result.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class PayResultEntity implements Serializable {
    public OrderEntity order;
}
